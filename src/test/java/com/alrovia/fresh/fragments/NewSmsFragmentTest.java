/*
 * Robolectric tests for the SMS form reached from MainActivity, covering new messages, edits,
 * refusals, unreadable contacts and recreation. Setup serves three fixed contact rows under the
 * ContactsContract authority and makes RxJava's io scheduler run work inline. It also registers a
 * Recorder on Bus that keeps every posted Event. The tests type into the contacts chip view, set
 * dates through the DatePickerFragment dialog, choose spinner positions and press the done menu
 * item. They then check SmsDatabase, the recorded events and which fragment fills R.id.content.
 * tearDown unregisters the recorder and resets RxJava plugins, so handlers do not carry over to
 * other tests.
 */
package com.alrovia.fresh.fragments;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alrovia.fresh.R;
import com.alrovia.fresh.activities.MainActivity;
import com.alrovia.fresh.events.Bus;
import com.alrovia.fresh.events.Event;
import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.utils.DateFormatUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSmsFragmentTest {

    /** The phone's contacts: Alice with one number, Bob with two. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is contact id, display name, number; Bob has two rows sharing id 2, one per
         * number.
         */
        private static final Object[][] ROWS = {{1L, "Alice Smith", "555-0101"},
                {2L, "Bob Jones", "555-0202"}, {2L, "Bob Jones", "555-0203"}};

        /**
         * Ignores the selection, arguments and sort order and returns all three rows on every
         * query, so the narrowing to 3 and then 2 choices seen in the tests does not happen here.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Maps each requested column by name: "contact_id" gives index 0,
                    // "display_name" gives 1, and any other column gives the number at 2. For
                    // example, {"display_name", another column} yields {"Alice Smith", "555-0101"}
                    // for the first row.
                    values[i] = row[projection[i].equals("contact_id") ? 0 : projection[i].equals("display_name") ? 1 : 2];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Returning true reports the provider as created; the write and type methods below do
         * nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Contacts that cannot be read, as when the permission is taken back. */
    public static class DeniedContacts extends Contacts {
        /**
         * Every query throws, whatever the projection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            throw new SecurityException("Permission denial");
        }
    }

    public static class Recorder {
        public final List<Event> events = new ArrayList<>();

        /**
         * Called by the EventBus for each posted Event, appending it so the tests can check both
         * the count and the order.
         */
        @Subscribe public void onEvent(Event event) {
            events.add(event);
        }
    }

    /**
     * JUnit makes a new test instance per test, so this list starts empty in each one.
     */
    private final Recorder recorder = new Recorder();
    /**
     * The controller is kept so formInputSurvivesRecreation can recreate the activity, after which
     * activity is reassigned.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before public void setUp() {
        // Trampoline runs io-scheduled work on the calling thread at once, so contact loading has
        // finished by the time the next idle returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // formOpensWithNoContactsWhenTheyCannotBeRead registers DeniedContacts under this same
        // authority afterwards.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        Bus.register(recorder);
    }

    @After public void tearDown() {
        Bus.unregister(recorder);
        // Clears both the io scheduler handler and any error handler a test installed.
        RxJavaPlugins.reset();
    }

    @Test public void schedulesSmsChosenInTheForm() {
        View form = openForm();
        this.<EditText>find(form, R.id.editMessage).setText("Happy birthday");
        // By index, child 1 of the chip view is the text input and child 2 holds the suggestion
        // rows; child 0 holds chosen chips, as later tests read it.
        ViewGroup chips = find(form, R.id.inputContacts);
        ((EditText) chips.getChildAt(1)).setText("555");
        // "555" matches all three numbers, so three suggestions appear.
        assertEquals(3, ((ViewGroup) chips.getChildAt(2)).getChildCount());
        ((EditText) chips.getChildAt(1)).setText("bob");
        ViewGroup choices = (ViewGroup) chips.getChildAt(2);
        // "bob" leaves Bob's two numbers; row 1 is 555-0203, and clicking it makes that number the
        // only recipient.
        assertEquals(2, choices.getChildCount());
        assertEquals("555-0203", ((TextView) choices.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
        choices.getChildAt(1).performClick();
        idle();

        // Three days ahead at 10:30:00.000. Seconds and milliseconds are zeroed because the picker
        // sets only date, hour and minute, so the saved date can equal this one exactly.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 3);
        date.set(Calendar.HOUR_OF_DAY, 10);
        date.set(Calendar.MINUTE, 30);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        pick(form, R.id.textDate, date);
        assertEquals(DateFormatUtils.getDateFormat().format(date.getTime()), this.<TextView>find(form, R.id.textDate).getText().toString());

        Spinner repeat = find(form, R.id.spinnerRepeat);
        // The end-date row is shown for WEEKLY and hidden for NEVER; the test switches both ways
        // and leaves WEEKLY selected before picking the end date.
        select(repeat, SMS.REPEAT_TYPE_WEEKLY);
        assertEquals(View.VISIBLE, form.findViewById(R.id.layoutEndDate).getVisibility());
        select(repeat, SMS.REPEAT_TYPE_NEVER);
        assertEquals(View.GONE, form.findViewById(R.id.layoutEndDate).getVisibility());
        select(repeat, SMS.REPEAT_TYPE_WEEKLY);
        // End date is the send date plus one month, picked through the same dialog.
        Calendar end = (Calendar) date.clone();
        end.add(Calendar.MONTH, 1);
        pick(form, R.id.textEndDate, end);

        shadowOf(activity).clickMenuItem(R.id.itemDone);
        idle();

        assertEquals(1, SmsDatabase.get().size());
        SMS sms = SmsDatabase.get().get(0);
        assertEquals("Happy birthday", sms.realmGet$message());
        assertEquals(date.getTime(), sms.realmGet$sendDate());
        // On first save the next send date equals the chosen send date.
        assertEquals(date.getTime(), sms.realmGet$nextSendDate());
        assertEquals(SMS.REPEAT_TYPE_WEEKLY, sms.realmGet$repeatType());
        assertEquals(end.getTime(), sms.realmGet$endDate());
        assertEquals(1, sms.realmGet$recipients().size());
        assertEquals("555-0203", sms.realmGet$recipients().get(0).realmGet$number());
        // Exactly one event is posted, and it is SMS_SCHEDULED.
        assertEquals(1, recorder.events.size());
        assertEquals(Event.SMS_SCHEDULED, recorder.events.get(0));
        // After saving, the back stack is empty and MainFragment fills R.id.content again.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(form() instanceof MainFragment);
    }

    @Test public void emptyMessageOrNoRecipientIsRefusedWithItsToast() {
        View form = openForm();
        // Message and recipients are both empty here, and the toast names the missing message, so
        // the message is checked first. Once text is entered, the recipients error follows.
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        idle();
        assertEquals(activity.getString(R.string.error_no_message), ShadowToast.getTextOfLatestToast());

        this.<EditText>find(form, R.id.editMessage).setText("Hi");
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        idle();
        assertEquals(activity.getString(R.string.error_no_recipients), ShadowToast.getTextOfLatestToast());

        // Neither refusal stores anything or posts an event, and the form stays open.
        assertEquals(0, SmsDatabase.get().size());
        assertTrue(recorder.events.isEmpty());
        assertTrue(form() instanceof NewSmsFragment);
    }

    @Test public void tappingScheduledSmsEditsAndReplacesIt() {
        Calendar send = Calendar.getInstance();
        send.add(Calendar.DAY_OF_MONTH, 2);
        send.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) send.clone();
        end.add(Calendar.MONTH, 2);
        SMS stored = new SMS();
        stored.realmSet$message("Old text");
        stored.realmSet$sendDate(send.getTime());
        stored.realmSet$endDate(end.getTime());
        stored.realmSet$repeatType(SMS.REPEAT_TYPE_MONTHLY);
        stored.realmSet$remindType(SMS.REMIND_TYPE_1DAY);
        stored.realmSet$confirm(true);
        stored.realmGet$recipients().add(new Recipient(1, "Alice Smith", "555-0101"));
        SmsDatabase.add(stored);

        start();
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The first child fragment of MainFragment is taken as the ScheduledFragment to reach its
        // list.
        RecyclerView list = ((ScheduledFragment) main.getChildFragmentManager().getFragments().get(0)).getRecyclerView();
        // Tapping the row at adapter position 0 opens EditSmsFragment for the stored SMS.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        assertTrue(form() instanceof EditSmsFragment);
        View form = form().getView();
        EditText message = find(form, R.id.editMessage);
        assertEquals("Old text", message.getText().toString());
        // Child 0 of the chip view holds chosen chips; one chip stands for Alice.
        assertEquals(1, ((ViewGroup) ((ViewGroup) find(form, R.id.inputContacts)).getChildAt(0)).getChildCount());
        assertEquals(DateFormatUtils.getDateFormat().format(send.getTime()), this.<TextView>find(form, R.id.textDate).getText().toString());
        assertEquals(DateFormatUtils.getDateFormat().format(end.getTime()), this.<TextView>find(form, R.id.textEndDate).getText().toString());
        // The spinner positions are compared directly with the REPEAT_ and REMIND_ type constants,
        // so each constant's value is its item position.
        assertEquals(SMS.REPEAT_TYPE_MONTHLY, this.<Spinner>find(form, R.id.spinnerRepeat).getSelectedItemPosition());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layoutEndDate).getVisibility());
        assertEquals(SMS.REMIND_TYPE_1DAY, this.<Spinner>find(form, R.id.spinnerRemind).getSelectedItemPosition());
        assertTrue(this.<SwitchCompat>find(form, R.id.switchConfirm).isChecked());

        message.setText("New text");
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        idle();

        assertEquals(1, SmsDatabase.get().size());
        SMS sms = SmsDatabase.get().get(0);
        // The same id as the stored SMS and a count of 1 show that the edit replaced the record
        // instead of adding a second one.
        assertEquals(stored.realmGet$id(), sms.realmGet$id());
        assertEquals("New text", sms.realmGet$message());
        assertEquals(send.getTime(), sms.realmGet$sendDate());
        assertEquals("555-0101", sms.realmGet$recipients().get(0).realmGet$number());
        assertTrue(form() instanceof MainFragment);
    }

    @Test public void formOpensWithNoContactsWhenTheyCannotBeRead() {
        // Queries now throw SecurityException, and any error reaching RxJava's global handler is
        // collected in errors.
        Robolectric.setupContentProvider(DeniedContacts.class, ContactsContract.AUTHORITY);
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);

        ViewGroup chips = find(openForm(), R.id.inputContacts);
        ((EditText) chips.getChildAt(1)).setText("a");

        // No suggestions appear and no error reaches the global handler, so the failed read ends
        // with an empty contact list.
        assertEquals(0, ((ViewGroup) chips.getChildAt(2)).getChildCount());
        assertTrue(errors.isEmpty());
    }

    @Test public void formInputSurvivesRecreation() {
        View form = openForm();
        this.<EditText>find(form, R.id.editMessage).setText("Kept");
        chooseContact(form, "alice");

        // recreate() replaces the activity instance; controller.get() returns the new one, and the
        // form view must be found again.
        controller.recreate();
        activity = controller.get();
        idle();

        form = form().getView();
        assertEquals("Kept", this.<EditText>find(form, R.id.editMessage).getText().toString());
        ViewGroup chips = (ViewGroup) ((ViewGroup) find(form, R.id.inputContacts)).getChildAt(0);
        assertEquals(1, chips.getChildCount());
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        idle();
        // The chip chosen before recreation is still used as the recipient when saving, with
        // Alice's number.
        assertEquals("555-0101", SmsDatabase.get().get(0).realmGet$recipients().get(0).realmGet$number());
    }

    /**
     * Sets controller and activity; each test calls this or openForm before any helper that reads
     * activity.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private View openForm() {
        start();
        // The schedule menu item opens NewSmsFragment in R.id.content, which the assertion below
        // checks.
        shadowOf(activity).clickMenuItem(R.id.itemSchedule);
        idle();
        assertTrue(form() instanceof NewSmsFragment);
        return form().getView();
    }

    /**
     * Returns whatever fills R.id.content: MainFragment, NewSmsFragment or EditSmsFragment in
     * these tests.
     */
    private Fragment form() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Types the filter, then clicks the first suggestion row under child 2 of the chip view.
     */
    private void chooseContact(View form, String filter) {
        ViewGroup chips = find(form, R.id.inputContacts);
        ((EditText) chips.getChildAt(1)).setText(filter);
        ((ViewGroup) chips.getChildAt(2)).getChildAt(0).performClick();
        idle();
    }

    private ViewGroup openPicker(View form, int id) {
        form.findViewById(id).performClick();
        idle();
        // The dialog is looked up by its class name as tag. In its view, child 0 is the
        // DatePicker, child 1 the TimePicker and child 2 the button row.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(
                com.alrovia.fresh.dialogs.DatePickerFragment.class.getName());
        return (ViewGroup) dialog.getView();
    }

    /**
     * Two stages on the same dialog: set the date and confirm, then set hour and minute and
     * confirm again. Seconds are not set here.
     */
    private void pick(View form, int id, Calendar date) {
        ViewGroup picker = openPicker(form, id);
        ((DatePicker) picker.getChildAt(0)).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        pressOk(picker);
        ((TimePicker) picker.getChildAt(1)).setHour(date.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) picker.getChildAt(1)).setMinute(date.get(Calendar.MINUTE));
        pressOk(picker);
    }

    private void pressOk(ViewGroup picker) {
        ((ViewGroup) picker.getChildAt(2)).getChildAt(1).performClick();
        idle();
    }

    private static void select(Spinner spinner, int position) {
        // Idling after the selection lets the posted selection callback run, so layout changes
        // such as the end-date row are visible.
        spinner.setSelection(position);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
