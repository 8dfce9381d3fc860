/*
 * Shows scheduled and sent SMS in two lists inside a slide menu, and below them either an "add"
 * row or a filter bar. SmsAdapter and SentSmsAdapter report loading and total changes through
 * listener callbacks; the fragment uses the scheduled total and the slide-menu state to decide
 * which bottom layout is visible. Both adapters share one integer filter code: 0 means no filter,
 * 1 to 7 come from the three type buttons on pager page 0, and 8 to 11 come from the time pages 1
 * to 4. Requests to add or edit messages go to the host activity. Action-bar items are added in
 * onResume and removed in onPause.
 */
package com.rey.fresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrovia.fresh.R;
import com.rey.actionbar.ActionBarHolder;
import com.rey.actionbar.ActionBarLayout;
import com.rey.actionbar.item.IActionBarItem;
import com.rey.fresh.db.SMS;
import com.rey.slidemenu.SlideMenu;

import java.lang.ref.WeakReference;
import java.util.Random;

public class ListFragment extends Fragment implements ActionBarLayout.ActionBarListener, View.OnClickListener, SmsAdapter.SmsAdapterListener, SentSmsAdapter.SentSmsAdapterListener, SlideMenu.OnStateChangedListener {
	/**
	 * Callbacks the host activity must implement to receive add and edit requests; onAttach
	 * connects it only if the activity implements this interface.
	 */
	public interface ListFragmentListener {
		public void addQuickSms();
		public void addScheduledSms();
		public void editSms(SMS sms);
	}
	/**
	 * Stays null when the host activity does not implement ListFragmentListener, so every call
	 * site checks both the reference and its referent before forwarding.
	 */
	private WeakReference<ListFragmentListener> listener;
	private ActionBarLayout layout_ab;		
	/**
	 * Items added in onResume; kept here so onPause can remove exactly those items, and set back
	 * to null afterwards.
	 */
	private IActionBarItem[] ab_items;
	private TextView tv_scheduled;
	private TextView tv_sent;
	private ListView lv_sms;
	private SlideMenu sm;
	private SmsAdapter adapter_sms;
	private LinearLayout ll_waitting_sms;
	private ListView lv_sent_sms;
	private SentSmsAdapter adapter_sent_sms;
	private LinearLayout ll_waitting_sent_sms;
	private LinearLayout ll_add;
	private TextView tv_add;	
	private RelativeLayout rl_filter;
	private ImageButton ib_prev;
	private ImageButton ib_next;
	private ViewPager vp_filter;	
	/**
	 * The three type buttons live on pager page 0 and are set by FilterPagerAdapter; they are null
	 * whenever that page is not instantiated.
	 */
	private LinearLayout ll_filter_birthday;
	private LinearLayout ll_filter_anniversary;
	private LinearLayout ll_filter_event;
	
	/**
	 * Threshold for the filter bar: with 4 scheduled messages the add row is shown, and from 5 on
	 * the filter bar replaces it.
	 */
	private static int MIN_SMS = 5;
	/**
	 * Alpha used to dim a type button that is not part of the current type filter.
	 */
	private static final float MIN_ALPHA = 0.2f;
	
    public static ListFragment newInstance() {
        return new ListFragment();
    }

    public ListFragment() {
    }

    @SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	// Wiring is done in three steps: each adapter is given its list as animation view and this
    	// fragment as listener, the bottom layout is chosen, and then the filter pager and click
    	// listeners are set up.
    	View v = inflater.inflate(R.layout.fragment_list, container,false);
    	tv_scheduled = (TextView) v.findViewById(R.id.list_tv_scheduled);
    	tv_sent = (TextView) v.findViewById(R.id.list_tv_sent);
    	sm = (SlideMenu) v.findViewById(R.id.list_sm);
    	lv_sms = (ListView) v.findViewById(R.id.list_lv_sms);
    	ll_waitting_sms = (LinearLayout) v.findViewById(R.id.list_ll_waitting_sms);
    	lv_sent_sms = (ListView) v.findViewById(R.id.list_lv_sent_sms);
    	ll_waitting_sent_sms = (LinearLayout) v.findViewById(R.id.list_ll_waitting_sent_sms);
    	ll_add = (LinearLayout) v.findViewById(R.id.list_ll_add);
    	tv_add = (TextView) v.findViewById(R.id.row_add_tv_text);
    	rl_filter = (RelativeLayout) v.findViewById(R.id.list_rl_filter);
    	ib_prev = (ImageButton) v.findViewById(R.id.filter_ib_prev);
    	ib_next =  (ImageButton) v.findViewById(R.id.filter_ib_next);
    	vp_filter = (ViewPager) v.findViewById(R.id.filter_vp_filter);
    	
    	sm.setOnStateChangedListener(this);
    	
    	adapter_sms = new SmsAdapter(getActivity());
    	adapter_sms.setAnimationView(lv_sms);
    	adapter_sms.setListener(this);
    	lv_sms.setAdapter(adapter_sms);
    	// The waiting layout is used as empty view only while data is still loading;
    	// onLoadSmsCompleted removes it again.
    	if(!adapter_sms.isDataLoaded()) {
    		lv_sms.setEmptyView(ll_waitting_sms);
    	}
    	
    	adapter_sent_sms = new SentSmsAdapter(getActivity());
    	adapter_sent_sms.setAnimationView(lv_sent_sms);
    	adapter_sent_sms.setListener(this);
    	lv_sent_sms.setAdapter(adapter_sent_sms);
    	if(!adapter_sent_sms.isDataLoaded()) {
    		lv_sent_sms.setEmptyView(ll_waitting_sent_sms);
    	}
    	
    	//adjust layout for scheduled sms and filter
    	switchFilterLayout(adapter_sms.getTotalSms()>=MIN_SMS, false);
    	
    	//filter view
    	FilterPagerAdapter filterAdapter = new FilterPagerAdapter();
    	vp_filter.setAdapter(filterAdapter);
    	vp_filter.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				vp_filterPageSelected(position);
			}
    		
    	});
    	
    	tv_scheduled.setOnClickListener(this);
    	tv_sent.setOnClickListener(this);
    	ib_prev.setOnClickListener(this);
    	ib_next.setOnClickListener(this);
    	ll_add.setOnClickListener(this);
    	
    	return v;
	}
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// Any other activity leaves listener null, and add or edit requests are then ignored.
    	if (activity instanceof ListFragmentListener) {
			listener = new WeakReference<ListFragmentListener>((ListFragmentListener) activity);
		}
    }
    
	@Override
	public void onResume() {
		super.onResume();
		//init action bar
		if(layout_ab==null && getActivity() instanceof ActionBarHolder)
			layout_ab = ((ActionBarHolder)getActivity()).getActionBarLayout();
		if(layout_ab!=null) {
			// set title
        	layout_ab.setTitle(R.drawable.logo, null, null);

	    	// set action bar items
	    	ab_items = layout_ab.addItemFromXml(R.menu.menu_list);
	        
	        //register the listener
	        layout_ab.registerActionBarListener(this);
		}
	}

	@Override
    public void onPause() {
    	super.onPause();
    	if(layout_ab!=null) {
    		layout_ab.removeActionBarItems(ab_items);
            layout_ab.unregisterActionBarListener(this);
            ab_items = null;
    	}
    }

	@Override
	public void onDestroyView() {
		// Lets both adapters free their resources once the views they were bound to are gone.
		super.onDestroyView();
		//release resource used by sms adapter
		adapter_sms.releaseResource();
		adapter_sent_sms.releaseResource();
	}

	@SuppressWarnings("deprecation")
	private void switchFilterLayout(boolean show, boolean animation) {
		if(animation) {
			if(show) {
				// The layout that fades out is set to GONE only in onAnimationEnd, so during the
				// fade both layouts are visible.
				if(rl_filter.getVisibility()==View.GONE) {
					changeFilter(0);
					//show filter animator
					AlphaAnimation anim_in = new AlphaAnimation(0.0f, 1.0f); 
					anim_in.setDuration(300);					
					rl_filter.clearAnimation();
					rl_filter.setVisibility(View.VISIBLE);
			        rl_filter.startAnimation(anim_in);
			        //hide add button animator
			        AlphaAnimation anim_out = new AlphaAnimation(1.0f, 0.0f); 
			        anim_out.setDuration(300);
			        anim_out.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {}

						@Override
						public void onAnimationRepeat(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation) {
							ll_add.setVisibility(View.GONE);				
						}
			        	
			        });
			        ll_add.clearAnimation();
			        ll_add.startAnimation(anim_out);	
				}
			} else {
				// The hide test uses ll_add here but rl_filter in the non-animated branch. Both
				// stay in step because each switch changes the two views together.
				if(ll_add.getVisibility()==View.GONE) {
					// The hint is refreshed before the add row fades in, so it matches the current
					// scheduled total.
					setHintText(adapter_sms.getTotalSms());
					changeFilter(0);
					//show add button animator
					AlphaAnimation anim_in = new AlphaAnimation(0.0f, 1.0f); 
			        anim_in.setDuration(300);
			        ll_add.clearAnimation();
			        ll_add.setVisibility(View.VISIBLE);
			        ll_add.startAnimation(anim_in);
			        //hide filter animator
					AlphaAnimation anim_out = new AlphaAnimation(1.0f, 0.0f); 
					anim_out.setDuration(300);					
					anim_out.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {}

						@Override
						public void onAnimationRepeat(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation) {
							rl_filter.setVisibility(View.GONE);
						}
						
					});
					rl_filter.clearAnimation();
			        rl_filter.startAnimation(anim_out);
				}	
			}	
		} else {
			if(show) {
				if(rl_filter.getVisibility()==View.GONE) {
					ll_add.setVisibility(View.GONE);
					rl_filter.setVisibility(View.VISIBLE);
					changeFilter(0);
				}
			} else {
				if(rl_filter.getVisibility()==View.VISIBLE) {
					setHintText(adapter_sms.getTotalSms());
					ll_add.setVisibility(View.VISIBLE);
					rl_filter.setVisibility(View.GONE);
					changeFilter(0);
				}	
			}
		}
	}
	
	/**
	 * With no scheduled messages the fixed no-SMS hint is shown. Otherwise one of the first three
	 * entries of the hint_add array is picked at random on each call.
	 */
	private void setHintText(int count) {
		if(count==0) {
			tv_add.setText(getString(R.string.hint_no_sms));
		} else {
			if(tv_add !=null) {
				String[] hints = getResources().getStringArray(R.array.hint_add);
				Random random = new Random();
		        int index = Math.abs(random.nextInt())%3;
		        tv_add.setText(hints[index]);	    	    
			}
		}
	}
	
	@Override
	public void actionBarItemClicked(int id, IActionBarItem item) {
		//this function will be active only when fragment is in front
		if(id==R.id.ab_bt_quick_sms) {
			//clear all item on delete mode
			adapter_sms.removeAllDeletingItems();
			adapter_sent_sms.removeAllDeletingItems();
			if(listener!=null && listener.get()!=null) {
				listener.get().addQuickSms();
			}
		} else if(id==R.id.ab_bt_schedule_sms) {
			//clear all item on delete mode
			adapter_sms.removeAllDeletingItems();
			if(listener!=null && listener.get()!=null) {
				listener.get().addScheduledSms();
			}
		}
		
	}

	@Override
	public void contextualModeChanged(boolean started) {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// The filter_type ids come from the page-0 buttons that FilterPagerAdapter registers
			// with this fragment.
			case R.id.list_tv_scheduled:
				tv_scheduledClicked();
				break;
			case R.id.list_tv_sent:
				tv_sentClicked();
				break;
			case R.id.list_ll_add:
				//clear all item on delete mode
				adapter_sms.removeAllDeletingItems();
				adapter_sent_sms.removeAllDeletingItems();
				ll_addClicked();
				break;
			case R.id.filter_ib_prev:
				ib_prevClicked();
				break;
			case R.id.filter_ib_next:
				ib_nextClicked();
				break;
			case R.id.filter_type_ll_birthday:
				ll_filter_birthdayClicked();
				break;
			case R.id.filter_type_ll_anniversary:
				ll_filter_anniversaryClicked();
				break;
			case R.id.filter_type_ll_social:
				ll_filter_eventClicked();
				break;
		}
	}
	
	/* Menu event*/
	//event of switch screen button
	private void tv_scheduledClicked() {
		sm.closeRightMenu(true);
	}

	//event of switch screen button
	private void tv_sentClicked() {
		sm.openRightMenu(true);
	}

	//add scheduled message
	private void ll_addClicked() {
		if(listener!=null && listener.get()!=null) {
			listener.get().addScheduledSms();
		}
	}

	//filter
	private void ib_prevClicked() {
		int cur = vp_filter.getCurrentItem();
		if(cur>0) {
			vp_filter.setCurrentItem(cur-1, true);
		}
	}
	
	private void ib_nextClicked() {
		int cur = vp_filter.getCurrentItem();
		// 4 is the last page index, because FilterPagerAdapter.getCount returns 5.
		if(cur<4) {
			vp_filter.setCurrentItem(cur+1, true);
		}
	}
	
	/**
	 * The sent list always takes the new code. The scheduled list takes it only when the code is 0
	 * or there are at least MIN_SMS scheduled messages. Example: with 3 scheduled messages, filter
	 * 2 chosen on the sent side filters only the sent list. The switch then dims the type buttons:
	 * codes 0 and 8 to 11 leave all three bright, 1 dims all three, and 2 to 7 keep the matching
	 * subset bright.
	 */
	private void changeFilter(int filter) {
		if(filter==0 || adapter_sms.getTotalSms()>=MIN_SMS) {
			adapter_sms.setFilter(filter);	
		}
		adapter_sent_sms.setFilter(filter);
		
		//dim the type buttons according to the selected filter
		switch(filter) {
		case 0:
		case 8:
		case 9:
		case 10:
		case 11:
			ChangeAlphaAnimation.changeAlpha(ll_filter_birthday,1);
			ChangeAlphaAnimation.changeAlpha(ll_filter_anniversary,1);
			ChangeAlphaAnimation.changeAlpha(ll_filter_event,1);
			break;
		case 1:
			ChangeAlphaAnimation.changeAlpha(ll_filter_birthday,MIN_ALPHA);
			ChangeAlphaAnimation.changeAlpha(ll_filter_anniversary,MIN_ALPHA);
			ChangeAlphaAnimation.changeAlpha(ll_filter_event,MIN_ALPHA);
			break;
		case 2:
			ChangeAlphaAnimation.changeAlpha(ll_filter_birthday,1);
			ChangeAlphaAnimation.changeAlpha(ll_filter_anniversary,MIN_ALPHA);
			ChangeAlphaAnimation.changeAlpha(ll_filter_event,MIN_ALPHA);
			break;
		case 3:
			ChangeAlphaAnimation.changeAlpha(ll_filter_birthday,MIN_ALPHA);
			ChangeAlphaAnimation.changeAlpha(ll_filter_anniversary,1);
			ChangeAlphaAnimation.changeAlpha(ll_filter_event,MIN_ALPHA);
			break;
		case 4:
			ChangeAlphaAnimation.changeAlpha(ll_filter_birthday,MIN_ALPHA);
			ChangeAlphaAnimation.changeAlpha(ll_filter_anniversary,MIN_ALPHA);
			ChangeAlphaAnimation.changeAlpha(ll_filter_event,1);
			break;
		case 5:
			ChangeAlphaAnimation.changeAlpha(ll_filter_birthday,1);
			ChangeAlphaAnimation.changeAlpha(ll_filter_anniversary,1);
			ChangeAlphaAnimation.changeAlpha(ll_filter_event,MIN_ALPHA);
			break;
		case 6:
			ChangeAlphaAnimation.changeAlpha(ll_filter_birthday,1);
			ChangeAlphaAnimation.changeAlpha(ll_filter_anniversary,MIN_ALPHA);
			ChangeAlphaAnimation.changeAlpha(ll_filter_event,1);
			break;
		case 7:
			ChangeAlphaAnimation.changeAlpha(ll_filter_birthday,MIN_ALPHA);
			ChangeAlphaAnimation.changeAlpha(ll_filter_anniversary,1);
			ChangeAlphaAnimation.changeAlpha(ll_filter_event,1);
			break;
		default:
			break;
		}
	}
	
	private void ll_filter_birthdayClicked() {
		// Reads the sent adapter's filter because it always holds the latest code, while the
		// scheduled adapter may have skipped it. Each case toggles the birthday button's
		// brightness in the code table of changeFilter. For example, 0 (all bright) goes to 7
		// (anniversary and event bright), and 1 (all dim) goes to 2 (birthday only). Time codes 8
		// to 11 fall to default and change nothing.
		switch(adapter_sent_sms.getFilter()) {
		case 0:
			changeFilter(7);
			break;
		case 1:
			changeFilter(2);
			break;
		case 2:
			changeFilter(1);
			break;
		case 3:
			changeFilter(5);
			break;
		case 4:
			changeFilter(6);
			break;
		case 5:
			changeFilter(3);
			break;
		case 6:
			changeFilter(4);
			break;
		case 7:
			changeFilter(0);
			break;
		default:
			break;
		}
	}
	
	private void ll_filter_anniversaryClicked() {
		// Same toggle for the anniversary button. For example, 4 (event only) goes to 7
		// (anniversary and event), and 6 (birthday and event) goes back to 0.
		switch(adapter_sent_sms.getFilter()) {
		case 0:
			changeFilter(6);
			break;
		case 1:
			changeFilter(3);
			break;
		case 2:
			changeFilter(5);
			break;
		case 3:
			changeFilter(1);
			break;
		case 4:
			changeFilter(7);
			break;
		case 5:
			changeFilter(2);
			break;
		case 6:
			changeFilter(0);
			break;
		case 7:
			changeFilter(4);
			break;
		default:
			break;
		}
	}
	
	private void ll_filter_eventClicked() {
		// Same toggle for the event button. For example, 2 (birthday only) goes to 6 (birthday and
		// event), and 5 (birthday and anniversary) goes to 0.
		switch(adapter_sent_sms.getFilter()) {
		case 0:
			changeFilter(5);
			break;
		case 1:
			changeFilter(4);
			break;
		case 2:
			changeFilter(6);
			break;
		case 3:
			changeFilter(7);
			break;
		case 4:
			changeFilter(1);
			break;
		case 5:
			changeFilter(0);
			break;
		case 6:
			changeFilter(2);
			break;
		case 7:
			changeFilter(3);
			break;
		default:
			break;
		}
	}

	/*Scheduled sms events*/
	@Override
	public void onLoadSmsCompleted() {
		// Runs once the scheduled data exists, so the hint reflects the real total. The loading
		// placeholder is then detached so the list no longer falls back to it.
		setHintText(adapter_sms.getTotalSms());
		lv_sms.setEmptyView(null);
		ll_waitting_sms.setVisibility(View.GONE);
	}

	@Override
	public void onTotalSmsChanged(int total) {
		// Acts only in slide-menu states 0, 7 and 8. States 0 and 7 are also those in which
		// onStateChanged highlights the scheduled label; in other states the bar is left as it is.
		if(sm.getState()==0 || sm.getState()==7 || sm.getState()==8)
			switchFilterLayout(total>=MIN_SMS, true);
	}

	@Override
	public void onSmsClicked(SMS sms) {
		if(listener!=null && listener.get()!=null) {
			listener.get().editSms(sms);
		}
	}
	
	/*Sent sms events*/
	@Override
	public void onLoadSentSmsCompleted() {
		lv_sent_sms.setEmptyView(null);
		ll_waitting_sent_sms.setVisibility(View.GONE);
	}

	@Override
	public void onTotalSentSmsChanged(int total) {
		//nothing to do
	}

	@Override
	public void onSentSmsClicked(SMS sms) {
		//nothing to do
	}
	
	/*Slide menu events*/
	@Override
	public void onStateChanged(View v, int old_state, int new_state) {
		// States 5 and 6 highlight the sent label and always show the filter bar. States 0 and 7
		// highlight the scheduled label and go back to the add row only if fewer than MIN_SMS
		// messages are scheduled.
		if(new_state==6 || new_state==5) {
			//textview to switch screen
	    	tv_scheduled.setTextColor(getResources().getColor(R.color.text_indicator_gray));
		    tv_sent.setTextColor(getResources().getColor(R.color.text_indicator_blue));
		    //filter layout
		    switchFilterLayout(true, true);
		} else if(new_state==0 || new_state==7) {
	    	//textview to switch screen
			tv_scheduled.setTextColor(getResources().getColor(R.color.text_indicator_blue));
	    	tv_sent.setTextColor(getResources().getColor(R.color.text_indicator_gray));
	    	//filter layout
	    	if(adapter_sms.getTotalSms()<MIN_SMS)
	    		switchFilterLayout(false, true);
	    }
	}

	@Override
	public void onOffsetChanged(float x, float y, int state) {
		//don't need to do nothing
	}
	
	/**
	 * Delete mode is cleared on both lists before any filter change. Prev and next stop being
	 * clickable at pages 0 and 4. Page 0 resets to code 0, and pages 1 to 4 map to time codes 8 to
	 * 11.
	 */
	private void vp_filterPageSelected(int position) {
		//clear all item on delete mode
		adapter_sms.removeAllDeletingItems();
		adapter_sent_sms.removeAllDeletingItems();
		
		ib_prev.setClickable(position>0);
		ib_next.setClickable(position<4);
		switch(position) {
		case 0:
			changeFilter(0);
			break;
		case 1:
			changeFilter(8);
			break;
		case 2:
			changeFilter(9);
			break;
		case 3:
			changeFilter(10);
			break;
		case 4:
			changeFilter(11);
			break;
		}
	}
	
	/**
	 * Five pages: page 0 holds the three type buttons, and pages 1 to 4 show a time-range label
	 * each.
	 */
	class FilterPagerAdapter extends PagerAdapter {

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(View collection, int position) {
			View v;
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			if(position==0) {
				// Page 0 stores its buttons in the fragment's fields. This is how changeFilter and
				// onClick reach them while the page exists.
				v = inflater.inflate(R.layout.row_filter_type, null);
				//filter button
				ll_filter_birthday = (LinearLayout) v.findViewById(R.id.filter_type_ll_birthday);
				ll_filter_anniversary = (LinearLayout) v.findViewById(R.id.filter_type_ll_anniversary);
				ll_filter_event = (LinearLayout) v.findViewById(R.id.filter_type_ll_social);
				//event
				ll_filter_birthday.setOnClickListener(ListFragment.this);
				ll_filter_anniversary.setOnClickListener(ListFragment.this);
				ll_filter_event.setOnClickListener(ListFragment.this);
			} else {
				v = inflater.inflate(R.layout.row_filter_time, null);
				TextView tv_text = (TextView) v.findViewById(R.id.filter_time_tv);
				switch(position) {
				case 1:
					tv_text.setText(R.string.today);
					break;
				case 2:
					tv_text.setText(R.string.this_week);
					break;
				case 3:
					tv_text.setText(R.string.this_month);
					break;
				case 4:
					tv_text.setText(R.string.this_year);
					break;
				}
			}
			((ViewPager) collection).addView(v);
			return v;
		}
		
		@Override
		public int getCount() {
			return 5;
		}
		
		@Override
		public void destroyItem(View collection, int position, Object view) {
			// Releasing page 0 removes the click listeners and nulls the shared fields, so they
			// never point at a view the pager has removed.
			if(position==0) {
				//set null for all listener
				ll_filter_birthday.setOnClickListener(null);
				ll_filter_anniversary.setOnClickListener(null);
				ll_filter_event.setOnClickListener(null);
				ll_filter_birthday = null;
				ll_filter_anniversary = null;
				ll_filter_event = null;
			}
			
			((ViewPager) collection).removeView((View) view);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the page's view itself, because instantiateItem returns v, so
			// identity comparison is enough.
			return view==object;
		}
	}
}
