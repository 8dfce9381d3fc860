/*
 * Shows a dialog that picks a value on up to three vertical wheels: a date (month, day and year
 * wheels), a time of day (hour and minute), or an index into a repeat or remind list. newInstance
 * packs the title, mode, value and minimum into the arguments, and onCreateView binds the views
 * and passes them to setMode, which sets wheel visibility, weights, adapters and starting
 * positions. In the date modes the shared Calendar tracks the selection, and onScrollingFinished
 * keeps the month and day wheels within the minimum date. OK sends a mode-dependent long to a
 * weakly held listener, Cancel sends false and -1, and both dismiss the dialog.
 */
package com.rey.fresh;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.AbstractWheelAdapter;

import com.alrovia.fresh.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class WheelDialogFragment extends DialogFragment implements View.OnClickListener, OnWheelScrollListener {
	
	public static final int MODE_PICK_SEND_DATE = 0;
	public static final int MODE_PICK_END_DATE = 1;
	public static final int MODE_PICK_TIME = 2;
	public static final int MODE_PICK_REPEAT = 3;
	public static final int MODE_PICK_REMIND = 4;
	
	private static final String ARG_TITLE = "title";
	private static final String ARG_MODE = "mode";
	private static final String ARG_VALUE = "value";
	private static final String ARG_MIN = "min";
	
	/**
	 * The meaning of value depends on mode: epoch milliseconds for the date modes, minutes since
	 * midnight for the time mode, and a list index for the repeat and remind modes. min is read
	 * only by the date modes, where zero or less means the current moment.
	 */
	public static WheelDialogFragment newInstance(String title, int mode, long value, long min) {
		WheelDialogFragment fragment = new WheelDialogFragment();
		Bundle args = new Bundle();
	    args.putString(ARG_TITLE, title);
	    args.putInt(ARG_MODE, mode);
	    args.putLong(ARG_VALUE, value);
	    args.putLong(ARG_MIN, min);
	    fragment.setArguments(args);
	    return fragment;
	}
	
	public WheelDialogFragment() {
    }
	
	private TextView tv_title;
	private Button bt_cancel, bt_ok;
	private LinearLayout ll_wheel_1, ll_wheel_2, ll_wheel_3;
	private ImageButton ib_wheel_1_up, ib_wheel_1_down, ib_wheel_2_up, ib_wheel_2_down, ib_wheel_3_up, ib_wheel_3_down;
	private WheelVerticalView wvv_wheel_1, wvv_wheel_2, wvv_wheel_3;
	
	/**
	 * adapter_1_min lists only the months from min_month onward, so while it is on the month
	 * wheel, the item index is the month minus min_month.
	 */
	private AbstractWheelAdapter adapter_1, adapter_2, adapter_3, adapter_1_min;
	
	/**
	 * In the date modes this holds the date being picked; onScrollingFinished changes its fields
	 * and OK returns its milliseconds. The min_ fields are the earliest allowed date, split into
	 * calendar fields.
	 */
	private Calendar cal;
	private int min_month, min_day, min_year;
	
	/**
	 * Starts at -1, which matches no mode constant, so the first setMode call always configures
	 * the wheels.
	 */
	private int mode = -1;
	
	/**
	 * A weak reference, so the dialog does not keep the listener alive; if it has been collected,
	 * callbacks are silently skipped.
	 */
	private WeakReference<WheelDialogListener> listener;
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window's own title bar because the layout has its own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_wheel, container, false);
        
        tv_title 		= (TextView) v.findViewById(R.id.wheel_tv_title);
        bt_cancel 		= (Button) v.findViewById(R.id.wheel_bt_cancel);
        bt_ok 			= (Button) v.findViewById(R.id.wheel_bt_ok);
        
        ll_wheel_1 		= (LinearLayout) v.findViewById(R.id.wheel_ll_1);
            ib_wheel_1_up 	= (ImageButton) ll_wheel_1.findViewById(R.id.wheel_ib_up);
            ib_wheel_1_down = (ImageButton) ll_wheel_1.findViewById(R.id.wheel_ib_down);
            wvv_wheel_1 	= (WheelVerticalView) ll_wheel_1.findViewById(R.id.wheel_wvv);
        ll_wheel_2 		= (LinearLayout) v.findViewById(R.id.wheel_ll_2);
            ib_wheel_2_up 	= (ImageButton) ll_wheel_2.findViewById(R.id.wheel_ib_up);
            ib_wheel_2_down = (ImageButton) ll_wheel_2.findViewById(R.id.wheel_ib_down);
            wvv_wheel_2 	= (WheelVerticalView) ll_wheel_2.findViewById(R.id.wheel_wvv);
        ll_wheel_3 		= (LinearLayout) v.findViewById(R.id.wheel_ll_3);
        	ib_wheel_3_up 	= (ImageButton) ll_wheel_3.findViewById(R.id.wheel_ib_up);
        	ib_wheel_3_down = (ImageButton) ll_wheel_3.findViewById(R.id.wheel_ib_down);
        	wvv_wheel_3 	= (WheelVerticalView) ll_wheel_3.findViewById(R.id.wheel_wvv);
    	
    	// Without arguments the mode stays -1 and the wheels stay empty until setMode is called
    	// directly.
    	if(getArguments() != null) {
    		tv_title.setText(getArguments().getString(ARG_TITLE));
    		setMode(getArguments().getInt(ARG_MODE), getArguments().getLong(ARG_VALUE), getArguments().getLong(ARG_MIN));
    	}
        
    	ib_wheel_1_up.setOnClickListener(this);
    	ib_wheel_1_down.setOnClickListener(this);
    	ib_wheel_2_up.setOnClickListener(this);
    	ib_wheel_2_down.setOnClickListener(this);
    	ib_wheel_3_up.setOnClickListener(this);
    	ib_wheel_3_down.setOnClickListener(this);
    	bt_cancel.setOnClickListener(this);
    	bt_ok.setOnClickListener(this);
        
        return v;
    }
	
	public void setListener(WheelDialogListener listener) {
		if(listener == null)
			this.listener = null;
		else
			this.listener = new WeakReference<WheelDialogListener>(listener);
	}
	
	/**
	 * The whole body is skipped when the mode is unchanged, so a second call with the same mode
	 * and a new value does not move the wheels. It reads the view fields, so it needs onCreateView
	 * to have run first.
	 */
	public void setMode(int mode, long value, long min) {
		
		if(this.mode != mode) {
			this.mode = mode;
			switch(mode) {
			case MODE_PICK_SEND_DATE:
			case MODE_PICK_END_DATE:
			{
				ll_wheel_2.setVisibility(View.VISIBLE);
				ll_wheel_3.setVisibility(View.VISIBLE);
				ll_wheel_1.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params;
				params = (LinearLayout.LayoutParams) ll_wheel_1.getLayoutParams();
				params.weight = 1.25f;
				ll_wheel_1.setLayoutParams(params);
				params = (LinearLayout.LayoutParams) ll_wheel_2.getLayoutParams();
				params.weight = 0.5f;
				ll_wheel_2.setLayoutParams(params);
				params = (LinearLayout.LayoutParams) ll_wheel_3.getLayoutParams();
				params.weight = 1.25f;
				ll_wheel_3.setLayoutParams(params);
				
				// The start date is the later of value and min, or of value and now when min is
				// zero or less. For example, with min on 10 March and value on 1 January of the
				// same year, the wheels open on 10 March.
				cal = Calendar.getInstance();
				if(min > 0)
					cal.setTimeInMillis(min);
				min_day = cal.get(Calendar.DAY_OF_MONTH);
				min_month = cal.get(Calendar.MONTH);
				min_year = cal.get(Calendar.YEAR);
				if(value > cal.getTimeInMillis())
					cal.setTimeInMillis(value);
				
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				int year = cal.get(Calendar.YEAR);
				
				String months[] = getResources().getStringArray(R.array.months);
				// Keeps months.length - min_month names; with min_month 2 (March) and twelve names
				// this gives ten entries, March to December.
				String months_min[] = new String[months.length - min_month];
				for(int i=0;i<months_min.length;i++)
					months_min[i] = months[min_month + i];
				adapter_1 = new TextAdapter(getActivity(), months);
				adapter_1_min = new TextAdapter(getActivity(), months_min);
				wvv_wheel_1.setViewAdapter(year == min_year ? adapter_1_min : adapter_1);
				wvv_wheel_1.setCyclic(false);
				
				// The day range starts at min_day only when the shown year and month are the
				// minimum's. Otherwise it starts at 1, and it always ends at the actual length of
				// cal's month.
				adapter_2 = new NumberAdapter(getActivity(), (year == min_year && month == min_month ? min_day : 1), cal.getActualMaximum(Calendar.DAY_OF_MONTH), true);
				wvv_wheel_2.setViewAdapter(adapter_2);
				wvv_wheel_2.setCyclic(false);
				
				// The year wheel runs from the minimum year to 9999, so its index is the year
				// minus min_year.
				adapter_3 = new NumberAdapter(getActivity(), min_year, 9999, false);
				wvv_wheel_3.setViewAdapter(adapter_3);
				wvv_wheel_3.setCyclic(false);
				
				// Each wheel position is an offset from its adapter's first item. For example, May
				// (month 4) in the minimum year with min_month 2 is item 2.
				wvv_wheel_1.setCurrentItem(year == min_year ? month - min_month : month);
				wvv_wheel_2.setCurrentItem(day - ((NumberAdapter) adapter_2).getMin());
				wvv_wheel_3.setCurrentItem(year - min_year);
				
				// Scroll listeners are added only in the date modes, and only these modes use
				// onScrollingFinished.
				wvv_wheel_1.addScrollingListener(this);
				wvv_wheel_2.addScrollingListener(this);
				wvv_wheel_3.addScrollingListener(this);
			} break;
			case MODE_PICK_TIME:
			{
				ll_wheel_2.setVisibility(View.VISIBLE);
				ll_wheel_3.setVisibility(View.GONE);
				ll_wheel_1.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params;
				params = (LinearLayout.LayoutParams) ll_wheel_1.getLayoutParams();
				params.weight = 1;
				ll_wheel_1.setLayoutParams(params);
				params = (LinearLayout.LayoutParams) ll_wheel_2.getLayoutParams();
				params.weight = 1;
				ll_wheel_2.setLayoutParams(params);
				
				adapter_1 = new NumberAdapter(getActivity(), 0, 23, true);
				wvv_wheel_1.setViewAdapter(adapter_1);
				wvv_wheel_1.setCyclic(true);
				
				adapter_2 = new NumberAdapter(getActivity(), 0, 59, true);
				wvv_wheel_2.setViewAdapter(adapter_2);
				wvv_wheel_2.setCyclic(true);
				
				// value is read as minutes since midnight, so 570 gives hour 9 and minute 30. A
				// part outside its wheel's range falls back to item 0.
				int hour = (int) value / 60, minute = (int) value % 60;
				if(hour >= 0 && hour < adapter_1.getItemsCount())
					wvv_wheel_1.setCurrentItem(hour);
				else
					wvv_wheel_1.setCurrentItem(0);
				if(minute >= 0 && minute < adapter_2.getItemsCount())
					wvv_wheel_2.setCurrentItem(minute);
				else
					wvv_wheel_2.setCurrentItem(0);
			} break;
			case MODE_PICK_REPEAT:
			{
				ll_wheel_2.setVisibility(View.GONE);
				ll_wheel_3.setVisibility(View.GONE);
				ll_wheel_1.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params;
				params = (LinearLayout.LayoutParams) ll_wheel_1.getLayoutParams();
				params.weight = 3;
				ll_wheel_1.setLayoutParams(params);
				
				adapter_1 = new TextAdapter(getActivity(), getResources().getStringArray(R.array.repeat_mode));
				wvv_wheel_1.setViewAdapter(adapter_1);
				wvv_wheel_1.setCyclic(true);
				
				// An index outside the list falls back to the first entry.
				if(value >= 0 && value < adapter_1.getItemsCount())
					wvv_wheel_1.setCurrentItem((int)value);
				else
					wvv_wheel_1.setCurrentItem(0);
			} break;
			case MODE_PICK_REMIND: {
				ll_wheel_2.setVisibility(View.GONE);
				ll_wheel_3.setVisibility(View.GONE);
				ll_wheel_1.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params;
				params = (LinearLayout.LayoutParams) ll_wheel_1.getLayoutParams();
				params.weight = 3;
				ll_wheel_1.setLayoutParams(params);

				adapter_1 = new TextAdapter(getActivity(), getResources().getStringArray(R.array.remind_mode));
				wvv_wheel_1.setViewAdapter(adapter_1);
				wvv_wheel_1.setCyclic(true);

				if(value >= 0 && value < adapter_1.getItemsCount())
					wvv_wheel_1.setCurrentItem((int)value);
				else
					wvv_wheel_1.setCurrentItem(0);
			}
			}
		}
	}
	
	public int getMode() {
		return mode;
	}
	
	@Override
	public void onClick(View v) {
		// Each arrow press moves its wheel by one item, animated over 500 ms.
		if(v == ib_wheel_1_up)
			wvv_wheel_1.scroll(+1, 500);
		else if(v == ib_wheel_1_down)
			wvv_wheel_1.scroll(-1, 500);
		else if(v == ib_wheel_2_up)
			wvv_wheel_2.scroll(+1, 500);
		else if(v == ib_wheel_2_down)
			wvv_wheel_2.scroll(-1, 500);
		else if(v == ib_wheel_3_up)
			wvv_wheel_3.scroll(+1, 500);
		else if(v == ib_wheel_3_down)
			wvv_wheel_3.scroll(-1, 500);
		else if(v == bt_cancel) {
			// Cancel reports ok as false with -1 as the value.
			if(listener != null && listener.get() != null)
				listener.get().onWheelDialogReturn(this, false, -1);
			dismiss();
		} else if(v == bt_ok) {
			
			switch(mode) {
			case MODE_PICK_SEND_DATE:
			case MODE_PICK_END_DATE: {
				// Only date fields of cal are ever changed, so the returned milliseconds keep the
				// time of day of the starting date.
				if(listener != null && listener.get() != null)
					listener.get().onWheelDialogReturn(this, true, cal.getTimeInMillis());
			} break;
			case MODE_PICK_TIME: {
				if(listener != null && listener.get() != null)
					listener.get().onWheelDialogReturn(this, true, wvv_wheel_1.getCurrentItem()*60 + wvv_wheel_2.getCurrentItem());
			} break;
			case MODE_PICK_REPEAT: {
				if(listener != null && listener.get() != null)
					listener.get().onWheelDialogReturn(this, true, wvv_wheel_1.getCurrentItem());
			} break;
				case MODE_PICK_REMIND: {
					if(listener != null && listener.get() != null)
						listener.get().onWheelDialogReturn(this, true, wvv_wheel_1.getCurrentItem());
				} break;
			}
			
			dismiss();
		}
	}
	
	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		// All three fields are rebuilt from the wheels, and then only the wheel that stopped is
		// acted on.
		if(mode == MODE_PICK_SEND_DATE || mode == MODE_PICK_END_DATE) {
			int year = wvv_wheel_3.getCurrentItem() + ((NumberAdapter) adapter_3).getMin();
			// The month index is offset by min_month whenever the shorter month list is on the
			// wheel.
			int month = wvv_wheel_1.getViewAdapter() == adapter_1 ? wvv_wheel_1.getCurrentItem() : (wvv_wheel_1.getCurrentItem() + min_month);
			int day = wvv_wheel_2.getCurrentItem() + ((NumberAdapter) adapter_2).getMin();
				
			if(wheel == wvv_wheel_2) { // the day has been changed
				// Only the day changed, so the month and the day range stay valid.
				cal.set(Calendar.DAY_OF_MONTH, day);
			} else if(wheel == wvv_wheel_3) { // the year has been changed
				if (year == min_year) {
					// On returning to the minimum year, a month earlier than the minimum month is
					// raised to it.
					month = Math.max(month, min_month);
					wvv_wheel_1.setViewAdapter(adapter_1_min);
					wvv_wheel_1.setCurrentItem(month - min_month);
				} else {
					wvv_wheel_1.setViewAdapter(adapter_1);
					wvv_wheel_1.setCurrentItem(month);
				}
				cal.set(Calendar.YEAR, year);

				// The day is set to 1 before the month changes; otherwise a lenient Calendar would
				// roll a date such as 31 January into March on a move to February.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.MONTH, month);

				// The same adapter instance gets a new range and is set on the wheel again so the
				// wheel picks up the new item count.
				NumberAdapter adapter_2 = (NumberAdapter) this.adapter_2;
				adapter_2.setRange((year == min_year && month == min_month ? min_day : 1), cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				wvv_wheel_2.setViewAdapter(adapter_2);

				// Clamps the old day into the new range. For example, day 31 on a move to April
				// (30 days) becomes 30, and a day before min_day in the minimum month becomes
				// min_day.
				day = Math.max(adapter_2.getMin(), Math.min(adapter_2.getMax(), day));
				cal.set(Calendar.DAY_OF_MONTH, day);
				wvv_wheel_2.setCurrentItem(day - adapter_2.getMin());
			} else if(wheel == wvv_wheel_1) { // the month has been changed
				// Same day-first order as the year branch, for the same roll-over reason.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.MONTH, month);

				NumberAdapter adapter_2 = (NumberAdapter) this.adapter_2;
				adapter_2.setRange((year == min_year && month == min_month ? min_day : 1), cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				wvv_wheel_2.setViewAdapter(adapter_2);

				// Same clamp as the year branch, for example day 31 becomes 29 in a leap-year
				// February.
				day = Math.max(adapter_2.getMin(), Math.min(adapter_2.getMax(), day));
				cal.set(Calendar.DAY_OF_MONTH, day);
				wvv_wheel_2.setCurrentItem(day - adapter_2.getMin());
			}
		}
	}
	
	/**
	 * Shows one string per row and reuses convertView when the wheel supplies one.
	 */
	static class TextAdapter extends AbstractWheelAdapter {
		
		private LayoutInflater inflater;
		private String[] items;
		
        public TextAdapter(Context context, String[] items) {
			super();
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null)
                v = inflater.inflate(R.layout.tv_wheel, null);
            ((TextView) v).setText(items[index]);
            return v;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }
	}
	
	/**
	 * Shows the consecutive integers from min to max inclusive, where item index i shows min + i.
	 */
	static class NumberAdapter extends AbstractWheelAdapter {
        
		private LayoutInflater inflater;
		private int min, max;
		private boolean autoFill;
		
        public NumberAdapter(Context context, int min, int max, boolean autoFill) {
			super();
			inflater = LayoutInflater.from(context);
			this.min = min;
			this.max = max;
			this.autoFill = autoFill;
		}

		@Override
		public int getItemsCount() {
			// Inclusive count: a range of 1 to 31 gives 31 items.
			return max-min+1;
		}
		
		public int getMin() { return min; }
		public int getMax() { return max; }
		
		public void setMin(int min) { this.min = min; }
		public void setMax(int max) { this.max = max; }
		/**
		 * Changes only the stored bounds; the wheel redraws once the adapter is set on it again.
		 */
		public void setRange(int min, int max) { this.min = min; this.max = max; }

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) v = inflater.inflate(R.layout.tv_wheel, null);
			int value = min + index;
			// autoFill adds a leading zero below ten, so 5 shows as "05" on the day, hour and
			// minute wheels.
			if(autoFill && value < 10)
				((TextView) v).setText("0" + value);
			else
				((TextView) v).setText(""+value);
			return v;
		}
	}
	
	/**
	 * ok is false only on Cancel, and then the value is -1; otherwise the value is encoded per
	 * mode as in newInstance.
	 */
	public interface WheelDialogListener {		
		public void onWheelDialogReturn(WheelDialogFragment dialog, boolean ok, long value);
	}

}
