/*
 * Hosts the app's screens as fragments inside the content frame of a custom action bar layout. The
 * list screen is added once on first creation, and the add and edit screens replace it on the back
 * stack with slide animations. While the back stack is non-empty, the title acts as a back button.
 * Back on the root screen opens an exit dialog. selectedSms is the one draft the editor fragments
 * work on: add or edit sets it, the fragments read it through getSelectedSms, and the result
 * callbacks save it to the content provider. The callbacks then reschedule the next task and clear
 * the draft. The draft is kept across activity recreation through the saved state.
 */
package com.alrovia.fresh;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.FrameLayout;

import com.rey.actionbar.ActionBarHolder;
import com.rey.actionbar.ActionBarLayout;
import com.rey.actionbar.item.IActionBarItem;
import com.rey.fresh.AddRecipientsFragment;
import com.rey.fresh.ExitDialog;
import com.rey.fresh.FreshBroadcastReceiver;
import com.rey.fresh.ListFragment;
import com.rey.fresh.QuickSmsFragment;
import com.rey.fresh.RecipientAdapter;
import com.rey.fresh.ScheduleSmsFragment;
import com.rey.fresh.ads.InterstitialAd;
import com.rey.fresh.ads.MoPubBanner;
import com.rey.fresh.db.ContentProviderHelper;
import com.rey.fresh.db.FreshContentProvider;
import com.rey.fresh.db.SMS;

import java.util.Calendar;

import org.json.JSONException;

/**
 * The main activity holder for all the fragments holder
 */
public class MainActivity extends FragmentActivity implements ActionBarHolder, ActionBarLayout.ActionBarListener, ListFragment.ListFragmentListener, QuickSmsFragment.QuickSmsListener, ScheduleSmsFragment.ScheduleSmsListener {
	/**
	 * Default delay, in minutes, given to a new quick SMS.
	 */
	private static final int DEFAULT_QUICK_TIME = 45;
	private static final String TAG_LIST = "LIST";
	private static final String TAG_ADD_RECIPIENT = "ADD_RECIPIENT";
	private static final String TAG_QUICK_SMS = "QUICK_SMS";
	private static final String TAG_SCHEDULE_SMS = "SCHEDULE_SMS";
	private static final String ARG_SMS = "SMS";

	private MoPubBanner banner;
	private InterstitialAd interstitial;
	private ActionBarLayout layout_ab;
	private FrameLayout layout_content;
	private FragmentManager fragmentManager;
	/**
	 * Draft being added or edited. It is null outside an edit session, after either result
	 * callback.
	 */
	private SMS selectedSms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);

		banner = (MoPubBanner) findViewById(R.id.banner);
		layout_ab = (ActionBarLayout) findViewById(R.id.main_abl);
		layout_content = layout_ab.getLayoutContent();

		fragmentManager = getSupportFragmentManager();

		layout_ab.setTitle(R.drawable.logo, null, null);
		// Starting state for the title; the listener below keeps it in step with the back stack
		// afterwards.
		layout_ab.setTitleClickable(fragmentManager.getBackStackEntryCount() > 0);
		layout_ab.registerActionBarListener(this);

		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				layout_ab.setTitleClickable(fragmentManager.getBackStackEntryCount() > 0);
			}
		});
		// Only a fresh start adds the list fragment. On recreation the fragment manager restores
		// the fragments, and only the draft needs restoring here.
		if (savedInstanceState == null)
			showFragment(getListFragment(), TAG_LIST, true, 0, 0, 0, 0);
		else
			selectedSms = savedInstanceState.getParcelable(ARG_SMS);
		RecipientAdapter.preLoadData(getApplicationContext());

		banner.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
		banner.loadAd();
		interstitial = InterstitialAd.loadAd(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(ARG_SMS, selectedSms);
	}

	@Override
	public void onBackPressed() {
		// An empty back stack means the list screen is showing, so back asks whether to exit
		// instead of closing at once.
		if (fragmentManager.getBackStackEntryCount() == 0)
			ExitDialog.show(this, interstitial);
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (banner != null)
			banner.destroy();
		if (interstitial != null)
			interstitial.destroy();
		super.onDestroy();
	}

	protected void showFragment(Fragment fragment, String tag, boolean addNew, int enter, int exit, int popEnter, int popExit) {
		// A fragment already on screen is left alone, so repeated clicks do not stack duplicate
		// transactions.
		if (!fragment.isVisible()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// addNew puts the fragment in directly, with no animation and no back-stack entry.
			// This is used for the root list. Every other path replaces the content and can be
			// popped with the pop animations.
			if (addNew)
				transaction.add(layout_content.getId(), fragment, tag);
			else {
				transaction.setCustomAnimations(enter, exit, popEnter, popExit);
				transaction.replace(layout_content.getId(), fragment, tag);
				transaction.addToBackStack(null);
			}
			transaction.commit();
		}
	}

	protected ListFragment getListFragment() {
		ListFragment fragment = (ListFragment) fragmentManager.findFragmentByTag(TAG_LIST);
		if (fragment == null)
			fragment = ListFragment.newInstance();
		return fragment;
	}

	protected Fragment getQuickSmsFragment(boolean addMode) {
		// An existing fragment found by tag is reused with its mode reset, so it is never created
		// twice under the same tag.
		QuickSmsFragment fragment = (QuickSmsFragment) fragmentManager.findFragmentByTag(TAG_QUICK_SMS);
		if (fragment == null)
			fragment = QuickSmsFragment.newInstance(addMode);
		else
			fragment.setAddMode(addMode);
		return fragment;
	}

	protected Fragment getScheduleSmsFragment(boolean addMode) {
		ScheduleSmsFragment fragment = (ScheduleSmsFragment) fragmentManager.findFragmentByTag(TAG_SCHEDULE_SMS);
		if (fragment == null)
			fragment = ScheduleSmsFragment.newInstance(addMode);
		else
			fragment.setAddMode(addMode);
		return fragment;
	}

	protected Fragment getAddRecipientsFragment() {
		AddRecipientsFragment fragment = (AddRecipientsFragment) fragmentManager.findFragmentByTag(TAG_ADD_RECIPIENT);
		if (fragment == null)
			fragment = AddRecipientsFragment.newInstance();
		else
			fragment.setFilter(null);
		return fragment;
	}

	@Override
	public ActionBarLayout getActionBarLayout() {
		return layout_ab;
	}

	@Override
	public void actionBarItemClicked(int id, IActionBarItem item) {
		// The title is clickable only while the back stack is non-empty, so this click acts as
		// back.
		if (id == R.id.ab_bt_title)
			onBackPressed();
	}

	@Override
	public void contextualModeChanged(boolean mode) {

	}

	/**
	 * @return The SMS object that is being edited
	 */
	public SMS getSelectedSms() {
		return selectedSms;
	}

	/**
	 * @param sms
	 *            The SMS object that is being edited
	 */
	public void setSelectedSms(SMS sms) {
		selectedSms = sms;
	}

	@Override
	public void addQuickSms() {
		// Type 0 marks a quick SMS. editSms relies on this to route type 0 to the quick editor and
		// every other type to the schedule editor.
		setSelectedSms(new SMS().setSmsType(0).setQuickSendTime(DEFAULT_QUICK_TIME));
		showFragment(getQuickSmsFragment(true), TAG_QUICK_SMS, false, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void addScheduledSms() {
		setSelectedSms(new SMS());
		showFragment(getScheduleSmsFragment(true), TAG_SCHEDULE_SMS, false, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void editSms(SMS sms) {
		// The editor works on the object returned by duplicate(), not on the instance passed in
		// from the list.
		setSelectedSms(sms.duplicate());
		if (sms.getSmsType() == 0)
			showFragment(getQuickSmsFragment(false), TAG_QUICK_SMS, false, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		else
			showFragment(getScheduleSmsFragment(false), TAG_SCHEDULE_SMS, false, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void addRecipient() {
		showFragment(getAddRecipientsFragment(), TAG_ADD_RECIPIENT, false, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void quickSmsResult(boolean ok, boolean addMode) {
		if (ok) {
			Calendar cal = Calendar.getInstance();
			// quickSendTime is in minutes. Example: at 10:15:30 with 45, the target is 11:00:30,
			// and zeroing seconds gives 11:00:00.
			cal.setTimeInMillis((selectedSms.getQuickSendTime() * 60 * 1000) + System.currentTimeMillis());
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			// Only a delay of zero can land before now after seconds are dropped. For example,
			// 10:15:30 truncates to 10:15:00, which is bumped to 10:16:00.
			if (cal.getTimeInMillis() < System.currentTimeMillis())
				cal.setTimeInMillis(cal.getTimeInMillis() + 60000);
			final int hour = cal.get(Calendar.HOUR_OF_DAY);
			final int minute = cal.get(Calendar.MINUTE);
			// Send time is stored as minutes since midnight, so 11:00 becomes 660.
			selectedSms.setSendTime((hour * 60) + minute);
			selectedSms.setSendDate(cal.getTimeInMillis());
			selectedSms.calculateNextTaskDate();
			if (addMode)
				addSelectedSms();
			else
				updateSelectedSms();
			// Reschedules after every save so the next pending task reflects the new or changed
			// message.
			FreshBroadcastReceiver.scheduleNextTask(getApplicationContext());
		}
		// The draft is cleared whether the user confirmed or cancelled.
		selectedSms = null;
	}

	@Override
	public void scheduleSmsResult(boolean ok, boolean addMode) {
		if (ok) {
			// Turns the editor's date and time fields into the stored send and end timestamps
			// before computing the next task date.
			selectedSms.setSendDate(selectedSms.getActualSendDateTime()).setEndDate(selectedSms.getActualEndDateTime());
			selectedSms.calculateNextTaskDate();
			if (addMode)
				addSelectedSms();
			else
				updateSelectedSms();
			FreshBroadcastReceiver.scheduleNextTask(getApplicationContext());
		}
		selectedSms = null;
	}

	/**
	 * Insert {@link #selectedSms} into Content Provider
	 */
	private void addSelectedSms() {
		ContentValues values = new ContentValues();
		try {
			// If the recipients cannot be serialized, the row is written without them. The same
			// holds for updateSelectedSms.
			values.put("recipients", selectedSms.getAllRecipients());
		} catch (JSONException e) {
		}
		values.put("message", selectedSms.getMessage());
		values.put("sms_type", selectedSms.getSmsType());
		values.put("send_date", selectedSms.getSendDate());
		values.put("send_time", selectedSms.getSendTime());
		values.put("repeat_type", selectedSms.getRepeatType());
		values.put("end_date", selectedSms.getEndDate());
		values.put("reminder_type", selectedSms.getReminderType());
		values.put("next_send_date", selectedSms.getNextSendDate());
		values.put("next_remind_date", selectedSms.getNextRemindDate());
		// The confirm flag is stored as 1 or 0.
		values.put("confirm", selectedSms.isConfirm() ? 1 : 0);
		ContentProviderHelper.asyncInsert(this, FreshContentProvider.SMS_URI, values);
	}

	/**
	 * Update SMS in Content Provider
	 */
	private void updateSelectedSms() {
		ContentValues values = new ContentValues();
		try {
			values.put("recipients", selectedSms.getAllRecipients());
		} catch (JSONException e) {
		}
		values.put("message", selectedSms.getMessage());
		values.put("sms_type", selectedSms.getSmsType());
		values.put("send_date", selectedSms.getSendDate());
		values.put("send_time", selectedSms.getSendTime());
		values.put("repeat_type", selectedSms.getRepeatType());
		values.put("end_date", selectedSms.getEndDate());
		values.put("reminder_type", selectedSms.getReminderType());
		values.put("next_send_date", selectedSms.getNextSendDate());
		values.put("next_remind_date", selectedSms.getNextRemindDate());
		values.put("confirm", selectedSms.isConfirm() ? 1 : 0);

		// Matches the one row with this draft's id. The values mirror addSelectedSms, so every
		// editable column is overwritten.
		String selection = "_id = " + selectedSms.getId();
		ContentProviderHelper.asyncUpdate(this, FreshContentProvider.SMS_URI, values, selection, null, null);
	}
}
