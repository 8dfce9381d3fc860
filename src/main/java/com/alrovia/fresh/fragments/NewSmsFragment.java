/*
 * Shows the form for composing a scheduled SMS: message, recipients chosen from device contacts,
 * send date, optional end date, remind and repeat modes, and a confirm switch. The instance is
 * retained, so the dates and the loaded contact list survive view recreation, while the bound
 * views are rebuilt each time. The pickers write dates through setDate and setEndDate. The done
 * menu item turns the current form into an SMS through getSMS, then validates, stores, schedules
 * and announces it on the bus before closing. EditSmsFragment prefills the form by overriding
 * these hooks.
 */
package com.alrovia.fresh.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.annimon.stream.Stream;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.alrovia.fresh.R;
import com.alrovia.fresh.adapters.SpinnerAdapter;
import com.alrovia.fresh.dialogs.DatePickerFragment;
import com.alrovia.fresh.events.Bus;
import com.alrovia.fresh.events.Event;
import com.alrovia.fresh.fragments.bases.BaseFragment;
import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.models.InvalidSmsException;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.utils.DateFormatUtils;
import com.alrovia.fresh.utils.DatePickerOptions;
import com.alrovia.fresh.utils.InputUtils;
import com.alrovia.fresh.utils.SmsValidator;
import com.alrovia.fresh.widgets.RecipientsChipsInput;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.mirrajabi.rxcontacts.Contact;
import ir.mirrajabi.rxcontacts.RxContacts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class NewSmsFragment extends BaseFragment {

    private static final SimpleDateFormat DATE_FORMAT = DateFormatUtils.getDateFormat();

    @BindView(R.id.editMessage) EditText mEditMessage;
    @BindView(R.id.inputContacts) RecipientsChipsInput mInputContacts;
    @BindView(R.id.layoutEndDate) View mLayoutEndDate;
    @BindView(R.id.spinnerRemind) Spinner mSpinnerRemind;
    @BindView(R.id.spinnerRepeat) Spinner mSpinnerRepeat;
    @BindView(R.id.switchConfirm) SwitchCompat mSwitchConfirm;
    @BindView(R.id.textDate) TextView mTextDate;
    @BindView(R.id.textEndDate) TextView mTextEndDate;

    /**
     * Filled on the main thread as contacts arrive. The list is handed to the chips widget in
     * onViewCreated and again when the fetch ends.
     */
    private List<Recipient> mContacts = new ArrayList<>();
    private Unbinder mUnbinder;
    private Disposable mContactsDisposable;
    /**
     * Both dates start at the default, so a new form always shows a date. EditSmsFragment replaces
     * these values in onCreate.
     */
    private Date mDate = getDefaultDate();
    private Date mEndDate = getDefaultDate();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps mDate, mEndDate and mContacts across configuration changes,
        // so the contact fetch is not started again.
        setRetainInstance(true);

        // Contacts are read on an io thread and delivered one at a time on the main thread; the
        // widget gets the full list once the fetch completes, or what arrived if it fails.
        mContactsDisposable = RxContacts.fetch(getContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnComplete(this::onContactsLoaded)
                .subscribe(this::onContactFetched, throwable -> onContactsLoaded());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops contact delivery, so no further contacts reach this fragment after destruction.
        mContactsDisposable.dispose();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_sms, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sms, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // closeList must run before unbind, because unbinding clears the bound view fields.
        mInputContacts.closeList();
        mUnbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemDone) {
            // getSMS reads the bound views directly, which holds here because menu clicks only
            // happen while the view exists.
            onScheduleSMS(getSMS());
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        // Binding must come before the widget setup below. setDate also updates its labels only
        // once the text views are bound.
        mUnbinder = ButterKnife.bind(this, view);

        // Covers contacts that finished loading before this view existed. If loading is still
        // running, onContactsLoaded hands the list over again later.
        mInputContacts.setFilterableList(mContacts);
        mSpinnerRemind.setAdapter(SpinnerAdapter.newInstance(context, R.array.remind_modes));
        mSpinnerRepeat.setAdapter(SpinnerAdapter.newInstance(context, R.array.repeat_modes));
        mSpinnerRepeat.setOnItemSelectedListener(mRepeatListener);

        // Shows the stored dates after every view creation, including values set before any view
        // was bound.
        setDate(mDate);
        setEndDate(mEndDate);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.buttonDate)
    public void showDatePicker() {
        SublimeOptions options = new DatePickerOptions()
                .setDateTime(mDate)
                .setMinDate(new Date())
                .setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER | SublimeOptions.ACTIVATE_TIME_PICKER);
        DatePickerFragment.show(getActivity(), options, this::setDate);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.buttonEndDate)
    public void showEndDatePicker() {
        SublimeOptions options = new DatePickerOptions()
                .setDateTime(mEndDate)
                .setMinDate(mDate)
                .setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER | SublimeOptions.ACTIVATE_TIME_PICKER);
        DatePickerFragment.show(getActivity(), options, this::setEndDate);
    }

    @SuppressWarnings("WeakerAccess")
    protected void onContactFetched(@NonNull Contact contact) {
        // A contact with several numbers yields one Recipient per number, so two numbers give two
        // entries. A contact with no numbers adds nothing.
        Stream.of(contact.getPhoneNumbers())
                .map(value -> new Recipient(contact, value))
                .forEach(mContacts::add);
    }

    protected void onContactsLoaded() {
        // The fetch can finish while no view is bound. In that case onViewCreated hands the list
        // over instead.
        if (mInputContacts != null) {
            mInputContacts.setFilterableList(mContacts);
        }
    }

    protected void onScheduleSMS(@NonNull SMS sms) {
        Context context = getContext();
        try {
            // An invalid SMS throws before anything is stored, so the form stays open and a toast
            // is shown.
            SmsValidator.validate(sms);
            SmsDatabase.addAndSchedule(context, sms);
            // Posted only after addAndSchedule has returned without throwing, telling bus
            // subscribers that a new SMS was scheduled.
            Bus.post(Event.SMS_SCHEDULED);
            finish();
        }
        catch (InvalidSmsException e) {
            e.showToast(context);
        }
    }

    private void finish() {
        // The keyboard is hidden while the message field is still on screen, before the back stack
        // is popped.
        InputUtils.hideKeyboard(mEditMessage);
        popBackStack();
    }

    @NonNull
    private String getDateString(Date date) {
        // A null date shows a placeholder string instead of a formatted date.
        if (date == null) {
            return getString(R.string.no_date_set);
        }
        else {
            return DATE_FORMAT.format(date);
        }
    }

    @NonNull
    protected Date getDefaultDate() {
        // Returns one hour ahead with the seconds field zeroed; called at 14:37:52 it yields 15:37
        // with seconds 0. This method runs from field initializers, so it executes during
        // construction, before onCreate.
        return new DateTime().plusHours(1).withSecondOfMinute(0).toDate();
    }

    @NonNull
    protected List<Recipient> getRecipients() {
        // Returns an empty list when no view is bound, for example after onDestroyView.
        if (mInputContacts == null) {
            return Collections.emptyList();
        }
        else {
            return mInputContacts.getSelectedRecipients();
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void setDate(@NonNull Date date) {
        // The date is always stored, but the label is updated only while bound. onViewCreated
        // shows it later otherwise.
        mDate = date;

        if (mTextDate != null) {
            mTextDate.setText(getDateString(date));
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void setEndDate(@NonNull Date date) {
        mEndDate = date;

        if (mTextEndDate != null) {
            mTextEndDate.setText(getDateString(date));
        }
    }

    @NonNull
    public SMS getSMS() {
        // Builds a fresh SMS on each call. Spinner positions are stored directly as the remind and
        // repeat types.
        SMS sms = new SMS();
        sms.realmSet$confirm(mSwitchConfirm.isChecked());
        sms.realmSet$endDate(mEndDate);
        sms.realmSet$message(mEditMessage.getText().toString());
        sms.realmSet$remindType(mSpinnerRemind.getSelectedItemPosition());
        sms.realmSet$repeatType(mSpinnerRepeat.getSelectedItemPosition());
        sms.realmSet$sendDate(mDate);
        // Recipients are appended to the list the SMS already holds instead of replacing it.
        sms.realmGet$recipients().addAll(getRecipients());
        return sms;
    }

    /**
     * Attached to the repeat spinner in onViewCreated.
     */
    private final AdapterView.OnItemSelectedListener mRepeatListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Never repeating hides the end-date row; any other repeat mode shows it.
            mLayoutEndDate.setVisibility((position > SMS.REPEAT_TYPE_NEVER) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
}
