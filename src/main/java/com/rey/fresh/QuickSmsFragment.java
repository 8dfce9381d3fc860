/*
 * Edits the quick-send SMS that the hosting MainActivity reports as selected. A circular progress
 * bar sets a send time from 0 to 90, an edit box holds the message, one row asks the host to add
 * recipients, and another toggles confirmation. onCreateView binds the views and loads the SMS.
 * onResume adds cancel/ok items to the shared action bar and redraws the recipient, confirm and
 * missing-field state, and onPause removes those items. The time and confirm changes are written
 * to the shared SMS object as they happen, while ok validates, saves the message and reports
 * through a weakly held QuickSmsListener before going back.
 */
package com.rey.fresh;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrovia.fresh.MainActivity;
import com.alrovia.fresh.R;
import com.rey.actionbar.ActionBarHolder;
import com.rey.actionbar.ActionBarLayout;
import com.rey.actionbar.item.ActionBarCollapseItem;
import com.rey.actionbar.item.IActionBarItem;
import com.rey.fresh.db.SMS;
import com.rey.ui.CircularProgressBar;

import java.lang.ref.WeakReference;

public class QuickSmsFragment extends Fragment implements ActionBarLayout.ActionBarListener,
		View.OnClickListener, CircularProgressBar.OnProgressChangedListener {

	/**
	 * Key under which newInstance stores the mode; onCreateView reads it back with true as the
	 * default.
	 */
	private static final String ARG_ADD_MODE = "ADD_MODE";

	private ActionBarLayout layout_ab;
	private IActionBarItem[] ab_items;

	/**
	 * Passes the add/edit flag through fragment arguments, so it is still there when the framework
	 * re-creates the fragment.
	 */
	public static QuickSmsFragment newInstance(boolean addMode) {
		QuickSmsFragment fragment = new QuickSmsFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_ADD_MODE, addMode);
		fragment.setArguments(args);
		return fragment;
	}

	private ScrollView sv;
	private CircularProgressBar cpb_time;
	private TextView tv_time;
	private LinearLayout ll_add_recipient;
	private TextView tv_add_text;
	private TextView tv_add_hint;
	private EditText et_msg;
	private View v_add_recipient_border;
	private LinearLayout ll_confirm;
	private TextView tv_confirm_title;
	private TextView tv_confirm_info;
	private SMS sms;

	/**
	 * True when adding a new quick SMS; it chooses the action bar title and the ok label.
	 * onCreateView overwrites it whenever arguments exist.
	 */
	private boolean addMode = true;

	/**
	 * Held weakly so the fragment does not keep the activity alive; every use checks both the
	 * reference and its target.
	 */
	private WeakReference<QuickSmsListener> listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_quick_sms, container, false);
		sv = (ScrollView) v.findViewById(R.id.quick_sms_sv);
		cpb_time = (CircularProgressBar) v.findViewById(R.id.quick_sms_cpb_time);
		tv_time = (TextView) v.findViewById(R.id.quick_sms_tv_time);
		ll_add_recipient = (LinearLayout) v.findViewById(R.id.quick_sms_ll_add_recipient);
		tv_add_text = (TextView) v.findViewById(R.id.row_add_recipient_tv_text);
		tv_add_hint = (TextView) v.findViewById(R.id.row_add_recipient_tv_hint);
		et_msg = (EditText) v.findViewById(R.id.quick_sms_et_msg);
		v_add_recipient_border = v.findViewById(R.id.row_add_recipient_border);
		ll_confirm = (LinearLayout) v.findViewById(R.id.quick_sms_ll_confirm);
		tv_confirm_title = (TextView) ll_confirm.findViewById(R.id.input_tv_title);
		tv_confirm_info = (TextView) ll_confirm.findViewById(R.id.input_tv_info);
		
		cpb_time.setOnProgressChangedListener(this);
		// Shows the bar's default progress only until the SMS values replace it a few lines below.
		tv_time.setText(String.valueOf(Math.round(cpb_time.getProgress() * 90.0F)));
		ll_add_recipient.setOnClickListener(this);
		ll_confirm.setOnClickListener(this);
		
		// The host must be a MainActivity that has a selected SMS, or this cast or the calls below
		// fail.
		sms = ((MainActivity) getActivity()).getSelectedSms();
		tv_time.setText(String.valueOf(sms.getQuickSendTime()));
		// This is the inverse of onProgressChanged: a time of 45 becomes progress 0.5.
		cpb_time.setProgress(sms.getQuickSendTime() / 90.0F);
		et_msg.setText(sms.getMessage());
		et_msg.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
		// Together with the multi-line flag, disabling horizontal scrolling and a 100-line cap,
		// this lets long text wrap while the keyboard offers a Done action.
		et_msg.setSingleLine(true);
		et_msg.setMaxLines(100);
		et_msg.setHorizontallyScrolling(false);
		et_msg.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// keep the scroll view from stealing touches while the progress bar is dragged
		cpb_time.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// The bar handles the event first, and the scroll view is blocked only if the bar
				// consumed the down event.
				boolean handle = v.onTouchEvent(event);
				switch(action){
				case MotionEvent.ACTION_DOWN:{ // 按下
					if(handle && sv != null){
						sv.requestDisallowInterceptTouchEvent(true);
					}
					break;
				}
				case MotionEvent.ACTION_UP:{ // 放開
					if(sv != null){
						sv.requestDisallowInterceptTouchEvent(false);
					}
					break;
				}
				}
				return handle;
			}
		});

		// build in arguments to variables
		if (getArguments() != null) {
			addMode = getArguments().getBoolean(ARG_ADD_MODE, true);
		}

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host does not implement the interface, listener stays null and every callback
		// below is skipped.
		if (activity instanceof QuickSmsListener) {
			listener = new WeakReference<QuickSmsListener>(
					(QuickSmsListener) activity);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The action bar layout is looked up once and then cached for the life of the fragment.
		if (layout_ab == null) {
			if (getActivity() instanceof ActionBarHolder) {
				layout_ab = ((ActionBarHolder) getActivity())
						.getActionBarLayout();
			}
		}

		if (layout_ab != null) {
			layout_ab.setTitleText(
					getString(addMode ? R.string.add_quick_sms
							: R.string.edit_quick_sms), null);
			// Items are added on every resume and removed in onPause, so the two must stay paired
			// or duplicate items pile up.
			ab_items = layout_ab.addItemFromXml(R.menu.menu_quick_sms);
			for (IActionBarItem item : ab_items) {
				// Only the choice item holds the cancel and ok rows, and the cast assumes it is an
				// ActionBarCollapseItem.
				if (item.getItemID() == R.id.ab_choice) {
					View v = ((ActionBarCollapseItem) item).getContentView();
					LinearLayout ll_cancel = (LinearLayout) v.findViewById(R.id.choice_ll_cancel);
					LinearLayout ll_ok = (LinearLayout) v.findViewById(R.id.choice_ll_ok);
					TextView tv_ok = (TextView) v.findViewById(R.id.choice_tv_ok);
					if(!addMode){
						tv_ok.setText(getString(R.string.update));
					}
					ll_cancel.setOnClickListener(this);
					ll_ok.setOnClickListener(this);
				}
			}
			layout_ab.registerActionBarListener(this);
		}
		
		
		// set info
		if(sms.getRecipientsCount() == 0){
			// Runs on every resume, so recipients added while the fragment was paused appear when
			// it returns.
			tv_add_hint.setVisibility(View.VISIBLE);
			tv_add_text.setVisibility(View.GONE);
		}else{
			tv_add_hint.setVisibility(View.GONE);
			tv_add_text.setVisibility(View.VISIBLE);
			tv_add_text.setText(sms.getAllRecipientNames());
		}
		
		// The missing flags persist on the SMS after a failed ok, so the red markers reappear
		// after a resume.
		v_add_recipient_border.setVisibility(sms.missing_recipient ? View.VISIBLE : View.GONE);
		tv_confirm_title.setText(getString(R.string.confirm_hint));
		tv_confirm_info.setText(getString(sms.isConfirm() ? R.string.confirm_yes : R.string.confirm_no));
		
		et_msg.setBackgroundResource(sms.missing_msg ? R.drawable.bg_row_filter_red_border : R.drawable.bg_row_filter);
		int padding = getResources().getDimensionPixelSize(R.dimen.row_message_padding);
		// Padding is set again after the background change, because a new background drawable can
		// replace the view's padding.
		et_msg.setPadding(padding, padding, padding, padding);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (layout_ab != null) {
			// remove items generated by menu_quick_sms
			layout_ab.removeActionBarItems(ab_items);
			// unregister in order to free itself and ab_items
			layout_ab.unregisterActionBarListener(this);
			// Cleared so that the next onResume builds a fresh array.
			ab_items = null;
		}
	}

	/**
	 * Has effect only until onCreateView, which replaces the value whenever arguments are set.
	 */
	public void setAddMode(boolean addMode) {
		this.addMode = addMode;
	}

	@Override
	public void onProgressChanged(float old_progress, float new_progress) {
		// Maps progress to whole units of 0 to 90, e.g. 0.5 gives 45 and 1.0 gives 90.
		sms.setQuickSendTime(Math.round(90.0F * new_progress));
		tv_time.setText(String.valueOf(sms.getQuickSendTime()));
	}
	
	@Override
	public void onClick(View v) {
		// Cancel reports false and leaves without copying the edit box text into the SMS.
		if(v.getId() == R.id.choice_ll_cancel){
			if (listener != null && listener.get() != null) {
				listener.get().quickSmsResult(false, addMode);
			}
			
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before leaving, so it does not stay open over the previous
			// screen.
			imm.hideSoftInputFromWindow(et_msg.getWindowToken(), 0);
			
			getActivity().onBackPressed();
		}else if(v.getId() == R.id.choice_ll_ok){
			
			// check recipients
			if(sms.getRecipientsCount() == 0){
				v_add_recipient_border.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), getString(R.string.missing_recipient), Toast.LENGTH_SHORT).show();
				sms.missing_recipient = true;
			}else{
				v_add_recipient_border.setVisibility(View.GONE);
			}
			
			// check message
			String msg = et_msg.getText().toString();
			if (TextUtils.isEmpty(msg)) {
				et_msg.setBackgroundResource(R.drawable.bg_row_filter_red_border);
				Toast.makeText(getActivity(), getString(R.string.missing_msg), Toast.LENGTH_SHORT).show();
				sms.missing_msg = true;
			}else{
				sms.missing_msg = false;
				et_msg.setBackgroundResource(R.drawable.bg_row_filter);
				// The message is stored only when it is non-empty.
				sms.setMessage(msg);
			}

			int padding = getResources().getDimensionPixelSize(R.dimen.row_message_padding);
			et_msg.setPadding(padding, padding, padding, padding);

			// go back
			if(!sms.hasMissingField()){
				if (listener != null && listener.get() != null) {
					listener.get().quickSmsResult(true, addMode);
				}
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_msg.getWindowToken(), 0);
				
				getActivity().onBackPressed();
			}
			
		}else if(v.getId() == R.id.quick_sms_ll_add_recipient){
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_msg.getWindowToken(), 0);
			
			if (listener != null && listener.get() != null) {
				listener.get().addRecipient();
			}
		}else if(v.getId() == R.id.quick_sms_ll_confirm){
			// The toggle takes effect on the SMS at once, before ok or cancel.
			sms.setConfirm(!sms.isConfirm());
			tv_confirm_info.setText(getString(sms.isConfirm() ? R.string.confirm_yes : R.string.confirm_no));
		}
	}

	/**
	 * Host contract: quickSmsResult is called with true from ok and with false from cancel, along
	 * with the current mode; addRecipient is called when the recipient row is clicked.
	 */
	public interface QuickSmsListener {
		public void quickSmsResult(boolean confirmed, boolean addMode);

		public void addRecipient();
	}

	/**
	 * Left empty, because the action bar's cancel and ok rows are handled in onClick.
	 */
	@Override
	public void actionBarItemClicked(int id, IActionBarItem item) {

	}

	@Override
	public void contextualModeChanged(boolean mode) {

	}

}
