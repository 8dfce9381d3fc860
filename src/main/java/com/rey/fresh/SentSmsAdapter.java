/*
 * Backs a list of sent SMS rows that are loaded from a content provider, sorted newest first,
 * narrowed by a type or date filter, and deleted by swiping with an undo delay. Each query result
 * is merged off the UI thread with the SMS objects already held, so rows keep their animation
 * state; rows new to the result grow in and rows gone from it shrink out. Each row's height and
 * alpha follow its progress field: 0 is collapsed, 1 is full height, and -1 or 2 mark a row whose
 * grow or shrink animation should start when it is next bound. One Animation on the host view
 * drives progress for all rows, and rows that are deleting and have fully collapsed are removed
 * when it ends. The row list, the filter type and the filtered index list are static, so they
 * outlive any one adapter instance.
 */
package com.rey.fresh;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrovia.fresh.R;
import com.rey.fresh.db.ContentProviderHelper;
import com.rey.fresh.db.FreshContentProvider;
import com.rey.fresh.db.SMS;
import com.rey.slidemenu.SlideMenu;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public class SentSmsAdapter extends BaseAdapter implements SlideMenu.OnStateChangedListener, View.OnClickListener, ContentProviderHelper.QueryCallback {

	/**
	 * Delay in ms between a swipe opening a row's menu and the row being deleted, giving time to
	 * undo.
	 */
	private static final int UNDO_DURATION = 3000;
	/**
	 * Animation length scales between these two bounds with the share of rows that must change;
	 * see AdapterAnimation.
	 */
	private static final int ANIM_MAX_DURATION = 1000;
	private static final int ANIM_MIN_DURATION = 200;
	private Context mContext;
	private LayoutInflater mInflater;
	private int rowHeight;
	private CustomHandler handler;
	private DataChangeObserver observer;
	/**
	 * Kept in descending send date order by addSms.
	 */
	private static ArrayList<SMS> items;
	private boolean dataLoaded = false;
	private WeakReference<SentSmsAdapterListener> listener;
	private Interpolator interpolator = new LinearInterpolator();
	private AsyncTask<?, ?, ?> queryTask;
	private View animView;
	private static int filter = 0;
	private boolean animating = false;
	/**
	 * Ascending indexes into items of the rows that pass the current filter; only filled while the
	 * filter is not FILTER_NONE.
	 */
	private static ArrayList<Integer> list_filter = new ArrayList<Integer>();
	private SimpleDateFormat format_date = new SimpleDateFormat("dd/MM/yy", Locale.US);
	private SimpleDateFormat format_time = new SimpleDateFormat("HH:mm", Locale.US);

	public static final int FILTER_NONE = 0;
	public static final int FILTER_QUICK = 1;
	public static final int FILTER_BIRTHDAY = 2;
	public static final int FILTER_ANNIVERSARY = 3;
	public static final int FILTER_SOCIAL = 4;
	public static final int FILTER_BIRTHDAY_ANNIVERSARY = 5;
	public static final int FILTER_BIRTHDAY_SOCIAL = 6;
	public static final int FILTER_ANNIVERSARY_SOCIAL = 7;
	public static final int FILTER_TODAY = 8;
	public static final int FILTER_THIS_WEEK = 9;
	public static final int FILTER_THIS_MONTH = 10;
	public static final int FILTER_THIS_YEAR = 11;

	public SentSmsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		rowHeight = mContext.getResources().getDimensionPixelSize(R.dimen.row_height);
		// The static list survives from an earlier adapter, so it counts as loaded and
		// onLoadSentSmsCompleted is not fired again.
		if (items == null) {
			items = new ArrayList<SMS>();
			dataLoaded = false;
		}
		else
			dataLoaded = true;
		queryData();
		handler = new CustomHandler(this);
		observer = new DataChangeObserver(this);
		// The observer requeries whenever the provider notifies on this URI; releaseResource must
		// be called to unregister it.
		context.getContentResolver().registerContentObserver(FreshContentProvider.SENT_SMS_URI, false, observer);
	}

	public void setAnimationView(View view) {
		animView = view;
	}

	public void releaseResource() {
		mContext.getContentResolver().unregisterContentObserver(observer);
		listener = null;
		format_date = null;
		format_time = null;
	}

	/**
	 * Cancels any query or merge still running so only the latest result is applied.
	 */
	protected void queryData() {
		if (queryTask != null)
			queryTask.cancel(true);
		queryTask = ContentProviderHelper.asyncQuery(mContext, FreshContentProvider.SENT_SMS_ALL_URI, this);
	}

	@Override
	public void queryCompleted(Cursor cursor, Uri uri) {
		// The merge runs on a background thread, and the lists are swapped in onPostExecute on the
		// UI thread.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			ArrayList<SMS> new_items = new ArrayList<SMS>();
			ArrayList<Integer> new_list_filter = new ArrayList<Integer>();
			// Copied here, on the UI thread, so rows the UI thread removes meanwhile do not shift
			// the indexes read below.
			ArrayList<SMS> old_items = new ArrayList<SMS>(items);

			@Override
			protected Void doInBackground(Void... params) {
				if (cursor != null && cursor.moveToFirst()) {
					int index_id = cursor.getColumnIndex("_id");
					int index_recipients = cursor.getColumnIndex("recipients");
					int index_message = cursor.getColumnIndex("message");
					int index_sms_type = cursor.getColumnIndex("sms_type");
					int index_send_date = cursor.getColumnIndex("send_date");
					// Ids of the rows held before this query; each one found in the cursor is
					// overwritten with -1, so the ones left are rows that are no longer stored.
					int[] prev_id = new int[old_items.size()];
					for (int i = 0; i < prev_id.length; i++) {
						prev_id[i] = old_items.get(i).getId();
					}
					do {
						int id = cursor.getInt(index_id);
						SMS sms = null;
						for (int i = 0, count = old_items.size(); i < count; i++) {
							if (old_items.get(i).getId() == id) {
								sms = old_items.get(i);
								// An existing SMS object is reused and updated in place, so its
								// filtered, progress and animation values carry over.
								try {
									sms.clearAllRecipients().addRecipients(cursor.getString(index_recipients));
								} catch (JSONException e) {
								}
								sms.setMessage(cursor.getString(index_message)).setSmsType(cursor.getInt(index_sms_type)).setSendDate(cursor.getLong(index_send_date));
								addSms(sms, false, new_items, new_list_filter, filter);
								for (int j = 0; j < prev_id.length; j++) {
									if (prev_id[j] == id) {
										prev_id[j] = -1;
										break;
									}
								}
								break;
							}
						}
						// No held row has this id: it is new, and addSms gives it progress -1 so
						// it grows in when bound.
						if (sms == null) {
							sms = new SMS();
							try {
								sms.addRecipients(cursor.getString(index_recipients));
							} catch (JSONException e) {
							}
							sms.setId(id).setMessage(cursor.getString(index_message)).setSmsType(cursor.getInt(index_sms_type)).setSendDate(cursor.getLong(index_send_date));
							addSms(sms, true, new_items, new_list_filter, filter);
						}
					} while (cursor.moveToNext());
					// Rows gone from the cursor stay in the list, marked deleting with progress 2
					// so getView starts their collapse and removeAllDeletedSms drops them
					// afterwards.
					for (int i = 0; i < prev_id.length; i++) {
						if (prev_id[i] >= 0) {
							SMS sms = old_items.get(i);
							addSms(sms, false, new_items, new_list_filter, filter);
							sms.deleting = true;
							sms.animation = true;
							sms.progress = 2;
						}
					}
				}
				if (cursor != null)
					cursor.close();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				items = new_items;
				list_filter = new_list_filter;
				notifyDataSetChanged();
				// The first-load callback fires only on the first result; the total fires after
				// every merge.
				if (listener != null && listener.get() != null && !dataLoaded)
					listener.get().onLoadSentSmsCompleted();
				if (listener != null && listener.get() != null)
					listener.get().onTotalSentSmsChanged(new_items.size());
				dataLoaded = true;
				queryTask = null;
			}
		};
		task.execute();
		queryTask = task;
	}

	/**
	 * Inserts before the first row with an older send date, so equal dates keep their arrival
	 * order. Example: dates [50, 30, 10] and list_filter [0, 2]; a row dated 20 goes in at index
	 * 2, the filter entry 2 becomes 3, and 2 is inserted in front of it, giving [0, 2, 3].
	 */
	private void addSms(SMS sms, boolean isNew, ArrayList<SMS> items, ArrayList<Integer> list_filter, int filter) {
		for (int i = 0, size = items.size(); i < size; i++) {
			SMS temp = items.get(i);
			if (sms.getSendDate() > temp.getSendDate()) {
				items.add(i, sms);
				// Filter indexes from i on move down one row, and i goes in before them.
				int j = list_filter.size();
				while (j > 0 && list_filter.get(j - 1) >= i) {
					j--;
					list_filter.set(j, list_filter.get(j) + 1);
				}
				if (isFiltered(sms, filter)) {
					if (filter != FILTER_NONE)
						list_filter.add(j, i);
					sms.filtered = true;
					// A new row that passes starts at -1 so getView starts its grow animation; an
					// existing row that passes is shown at full height.
					sms.progress = isNew ? -1 : 1;
					sms.animation = isNew;
				}
				else {
					sms.filtered = false;
					sms.progress = 0;
					sms.animation = false;
				}
				return;
			}
		}
		// Older than every row, or the list is empty: appended at the end.
		items.add(sms);
		if (isFiltered(sms, filter)) {
			if (filter != FILTER_NONE)
				list_filter.add(items.size() - 1);
			sms.filtered = true;
			sms.progress = isNew ? -1 : 1;
			sms.animation = isNew;
		}
		else {
			sms.filtered = false;
			sms.progress = 0;
			sms.animation = false;
		}
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	public void setListener(SentSmsAdapterListener listener) {
		if (listener == null)
			this.listener = null;
		else
			this.listener = new WeakReference<SentSmsAdapterListener>(listener);
	}

	/**
	 * Rebuilds list_filter for the new type and flips each row's filtered flag, counting rows
	 * whose height must change; the animation runs only if at least one does.
	 */
	public void setFilter(int type) {
		if (filter != type) {
			filter = type;
			int count = 0;
			list_filter.clear();
			for (int i = 0, size = items.size(); i < size; i++) {
				SMS sms = items.get(i);
				if (isFiltered(sms, type)) {
					if (filter != FILTER_NONE)
						list_filter.add(i);
					if (sms.filtered) {
						// A row already marked filtered still counts when it is not yet at full
						// height.
						if (sms.progress != 1)
							count++;
					}
					else {
						sms.filtered = true;
						count++;
					}
				}
				else {
					if (!sms.filtered) {
						if (sms.progress != 0)
							count++;
					}
					else {
						sms.filtered = false;
						count++;
					}
				}
			}
			if (count > 0)
				startAnimation();
		}
	}

	public int getFilter() {
		return filter;
	}

	// sms types: 0 quick, 1 birthday, 2 anniversary, 3 social
	private boolean isFiltered(SMS sms, int type) {
		boolean result = true;
		switch (type) {
		case FILTER_NONE:
			break;
		case FILTER_QUICK:
			if (sms.getSmsType() != 0)
				result = false;
			break;
		case FILTER_BIRTHDAY:
			if (sms.getSmsType() != 1 && sms.getSmsType() != 0)
				result = false;
			break;
		case FILTER_ANNIVERSARY:
			if (sms.getSmsType() != 2 && sms.getSmsType() != 0)
				result = false;
			break;
		case FILTER_SOCIAL:
			if (sms.getSmsType() != 3 && sms.getSmsType() != 0)
				result = false;
			break;
		case FILTER_BIRTHDAY_ANNIVERSARY:
			if (sms.getSmsType() == 3)
				result = false;
			break;
		case FILTER_BIRTHDAY_SOCIAL:
			if (sms.getSmsType() == 2)
				result = false;
			break;
		case FILTER_ANNIVERSARY_SOCIAL:
			if (sms.getSmsType() == 1)
				result = false;
			break;
		case FILTER_TODAY:
			if (sms.getSendDate() < getTodayFirstTime())
				result = false;
			break;
		case FILTER_THIS_WEEK:
			if (sms.getSendDate() < getWeekFirstTime())
				result = false;
			break;
		case FILTER_THIS_MONTH:
			if (sms.getSendDate() < getMonthFirstTime())
				result = false;
			break;
		case FILTER_THIS_YEAR:
			if (sms.getSendDate() < getYearFirstTime())
				result = false;
			break;
		}
		return result;
	}

	public boolean isAnimating() {
		return animating;
	}

	private long getTodayFirstTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	private long getWeekFirstTime() {
		Calendar cal = Calendar.getInstance();
		// With Sunday first: a Wednesday the 15th has DAY_OF_WEEK 4, so the date becomes 15 + 1 -
		// 4 = 12, the Sunday. With Monday first: the same Wednesday gives 15 + 2 - 4 = 13, and
		// Sunday the 19th counts as 8, giving 19 + 2 - 8 = 13. Calendar is lenient by default, so
		// a day below 1 rolls back into the previous month.
		int index = cal.get(Calendar.DAY_OF_WEEK);
		int date = cal.get(Calendar.DATE);
		if (cal.getFirstDayOfWeek() == Calendar.SUNDAY)
			cal.set(Calendar.DATE, date + 1 - index);
		else
			cal.set(Calendar.DATE, date + 2 - (index == Calendar.SUNDAY ? index + 7 : index));
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	private long getMonthFirstTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	private long getYearFirstTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * Batch delete of every row marked deleting, run in the background. It also drops the pending
	 * undo-delay message of every row, so none of them is deleted a second time on its own.
	 */
	public void removeAllDeletingItems() {
		AsyncTask<Void, Void, SMS[]> task = new AsyncTask<Void, Void, SMS[]>() {
			@Override
			protected SMS[] doInBackground(Void... params) {
				ArrayList<SMS> deletedItems = new ArrayList<SMS>();
				for (int i = items.size() - 1; i >= 0; i--) {
					SMS sms = items.get(i);
					if (sms.deleting)
						deletedItems.add(sms);
					handler.removeMessages(sms.getId());
				}
				if (!deletedItems.isEmpty()) {
					SMS[] result = new SMS[deletedItems.size()];
					deletedItems.toArray(result);
					// Builds a selection such as "_id IN (7, 3)"; ids are added from the last row
					// to the first.
					String selection = "_id IN (";
					for (int i = 0; i < result.length; i++) {
						if (i == result.length - 1)
							selection += result[i].getId() + ")";
						else
							selection += result[i].getId() + ", ";
					}
					// Uses the non-notifying URI so the delete does not set off the content
					// observer's requery; the rows are removed by the animation instead.
					ContentProviderHelper.delete(mContext, FreshContentProvider.SENT_SMS_NO_NOTIFY_URI, selection, null);
					FreshBroadcastReceiver.scheduleNextTask(mContext);
					return result;
				}
				else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(SMS[] result) {
				// Progress 2 makes getView start the collapse animation for these rows once the
				// list is redrawn.
				if (result != null) {
					for (int i = 0; i < result.length; i++) {
						result[i].deleting = true;
						result[i].animation = true;
						result[i].progress = 2f;
						notifyDataSetInvalidated();
					}
				}
			}
		};
		task.execute();
	}

	/**
	 * Called when the animation ends; drops rows that are deleting and have collapsed to 0. It
	 * walks backwards so removing a row does not shift the indexes still to be visited.
	 */
	protected void removeAllDeletedSms() {
		int memosize = items.size();
		for (int i = memosize - 1; i >= 0; i--) {
			SMS sms = items.get(i);
			if (sms.deleting && sms.progress == 0) {
				items.remove(i);
				if (filter != FILTER_NONE) {
					// The cast makes this remove the entry equal to i rather than the entry at
					// position i.
					list_filter.remove((Integer) i);
					// Filter indexes after i move up one row.
					for (int j = 0, size = list_filter.size(); j < size; j++)
						if (list_filter.get(j) > i)
							list_filter.set(j, list_filter.get(j) - 1);
				}
			}
		}
		notifyDataSetChanged();
		// The listener hears of a new total only when some row was actually removed.
		if (memosize != items.size())
			if (listener != null && listener.get() != null)
				listener.get().onTotalSentSmsChanged(items.size());
	}

	/**
	 * Deletes one row after its undo delay. The non-notifying URI avoids a requery, and progress 2
	 * starts its collapse on the next bind.
	 */
	protected void deleteItem(SMS sms) {
		String selection = "_id = " + sms.getId();
		ContentProviderHelper.asyncDelete(mContext, FreshContentProvider.SENT_SMS_NO_NOTIFY_URI, selection, null);
		FreshBroadcastReceiver.scheduleNextTask(mContext);
		sms.deleting = true;
		sms.animation = true;
		sms.progress = 2;
		notifyDataSetInvalidated();
	}

	public int getTotalSms() {
		return items.size();
	}

	@Override
	public int getCount() {
		// While the animation runs, every row is counted so rows fading out of the filter can
		// still be drawn at their shrinking height.
		return animating || filter == FILTER_NONE ? items.size() : list_filter.size();
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			// An out-of-range position yields null instead of throwing.
			o = animating || filter == FILTER_NONE ? items.get(position) : items.get(list_filter.get(position));
		} catch (Exception e) {
			o = null;
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private String getFormatedTime(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		// A send time from today shows as HH:mm; anything earlier shows as dd/MM/yy.
		return cal.getTimeInMillis() >= getTodayFirstTime() ? format_time.format(cal.getTime()) : format_date.format(cal.getTime());
	}

	/**
	 * Does nothing until setAnimationView has supplied a view to run the animation on. Any
	 * animation already running is cleared and replaced, and the new one is sized from the rows'
	 * current progress.
	 */
	private void startAnimation() {
		if (animView != null) {
			animView.clearAnimation();
			Animation anim = new AdapterAnimation();
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					animating = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animating = false;
					removeAllDeletedSms();
				}
			});
			animView.startAnimation(anim);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		View v = convertView;
		SMS sms = (SMS) getItem(position);
		if (sms != null) {
			Holder holder;
			if (v == null) {
				v = mInflater.inflate(R.layout.row_sms, null);
				holder = new Holder();
				holder.sm = (SlideMenu) v.findViewById(R.id.row_sms_sm);
				holder.ll_info = (LinearLayout) v.findViewById(R.id.row_sms_ll_info);
				holder.ll_undo = (LinearLayout) v.findViewById(R.id.row_sms_ll_undo);
				holder.iv_icon = (ImageView) v.findViewById(R.id.row_sms_iv_icon);
				holder.tv_recipients = (TextView) v.findViewById(R.id.row_sms_tv_recipients);
				holder.tv_time = (TextView) v.findViewById(R.id.row_sms_tv_time);
				holder.tv_msg = (TextView) v.findViewById(R.id.row_sms_tv_msg);
				v.setTag(holder);
				holder.sm.setOnStateChangedListener(this);
				holder.ll_info.setOnClickListener(this);
				holder.ll_undo.setOnClickListener(this);
			}
			else {
				holder = (Holder) v.getTag();
			}
			switch (sms.getSmsType()) {
			case 0:
				holder.iv_icon.setImageResource(R.drawable.circle_quick);
				break;
			case 1:
				holder.iv_icon.setImageResource(R.drawable.circle_birthday);
				break;
			case 2:
				holder.iv_icon.setImageResource(R.drawable.circle_anniversary);
				break;
			case 3:
				holder.iv_icon.setImageResource(R.drawable.circle_social);
				break;
			}
			holder.tv_recipients.setText(sms.getAllRecipientNames());
			holder.tv_time.setText(getFormatedTime(sms.getSendDate()));
			holder.tv_msg.setText(sms.getMessage());
			// Stored so the click and slide callbacks can find this row's SMS again through the
			// view tag.
			holder.position = position;
			if (sms.deleting) {
				holder.sm.openLeftMenu(false);
				if (sms.animation) {
					// Progress 2 marks a pending collapse: the row is set to full height and the
					// shared animation then shrinks it towards 0.
					if (sms.progress > 1) {
						sms.progress = 1;
						startAnimation();
					}
					else if (sms.progress == 0) {
						sms.animation = false;
					}
				}
			}
			else {
				holder.sm.closeLeftMenu(false);
				if (sms.animation) {
					// Progress -1 marks a pending grow: the row starts collapsed and the animation
					// raises it towards 1.
					if (sms.progress < 0) {
						sms.progress = 0;
						startAnimation();
					}
					else if (sms.progress == 1) {
						sms.animation = false;
					}
				}
			}
			ViewGroup.LayoutParams params = holder.sm.getLayoutParams();
			// Height follows progress, so 0.5 gives half of rowHeight and 0 hides the row; alpha
			// follows the same value.
			params.height = (int) (rowHeight * sms.progress);
			holder.sm.setLayoutParams(params);
			ChangeAlphaAnimation.changeAlpha(holder.sm, sms.progress);
			view = v;
		}
		return view;
	}

	@Override
	public void onStateChanged(View v, int old_state, int new_state) {
		// states 1 and 2 schedule the deletion after the undo delay, states 3 and 0 cancel it
		if (new_state == 1 || new_state == 2) {
			// The SlideMenu's parent is the inflated row root, which carries the Holder tag.
			Holder holder = (Holder) ((View) v.getParent()).getTag();
			SMS sms = (SMS) getItem(holder.position);
			if (!sms.deleting) {
				sms.deleting = true;
				handler.removeMessages(sms.getId());
				// The message's what is the SMS id, so each row has its own pending delete that
				// can be removed by id.
				Message msg = handler.obtainMessage(sms.getId());
				msg.obj = sms;
				handler.sendMessageDelayed(msg, UNDO_DURATION);
			}
		}
		else if (new_state == 3 || new_state == 0) {
			Holder holder = (Holder) ((View) v.getParent()).getTag();
			SMS sms = (SMS) getItem(holder.position);
			// A row already shrinking because it is being deleted cannot be restored here.
			if (sms.deleting && !sms.animation) {
				sms.deleting = false;
				handler.removeMessages(sms.getId());
			}
		}
	}

	@Override
	public void onOffsetChanged(float offsetX, float offsetY, int state) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.row_sms_ll_undo) {
			// The undo and info layouts sit two levels below the row root that holds the tag.
			Holder holder = (Holder) ((View) v.getParent().getParent()).getTag();
			holder.sm.closeLeftMenu(true);
			SMS sms = (SMS) getItem(holder.position);
			sms.deleting = false;
		}
		else if (v.getId() == R.id.row_sms_ll_info) {
			Holder holder = (Holder) ((View) v.getParent().getParent()).getTag();
			SMS sms = (SMS) getItem(holder.position);
			if (listener != null && listener.get() != null)
				listener.get().onSentSmsClicked(sms);
		}
	}

	static class Holder {
		SlideMenu sm;
		LinearLayout ll_info, ll_undo;
		ImageView iv_icon;
		TextView tv_recipients, tv_time, tv_msg;
		int position;
	}

	/**
	 * Holds the adapter through a WeakReference, so a pending delayed message does not keep the
	 * adapter reachable.
	 */
	static class CustomHandler extends Handler {
		WeakReference<SentSmsAdapter> ref;

		public CustomHandler(SentSmsAdapter adapter) {
			ref = new WeakReference<SentSmsAdapter>(adapter);
		}

		@Override
		public void handleMessage(Message msg) {
			if (ref != null && ref.get() != null)
				ref.get().deleteItem((SMS) msg.obj);
			// Clears any other message still queued under the same id so the row is deleted once.
			removeMessages(msg.what);
		}
	}

	static class DataChangeObserver extends ContentObserver {
		WeakReference<SentSmsAdapter> ref;

		public DataChangeObserver(SentSmsAdapter adapter) {
			// The Handler binds to the looper of the thread that builds the observer, and onChange
			// is delivered there.
			super(new Handler());
			ref = new WeakReference<SentSmsAdapter>(adapter);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			if (ref != null && ref.get() != null)
				ref.get().queryData();
			System.out.println("Data changed! ");
		}
	}

	public interface SentSmsAdapterListener {
		public void onLoadSentSmsCompleted();

		public void onSentSmsClicked(SMS sms);

		public void onTotalSentSmsChanged(int total);
	}

	private class AdapterAnimation extends Animation {

		/**
		 * Counts rows whose progress still has to move and clamps animating rows into 0..1, so the
		 * 2 and -1 markers cannot skew the interpolation. Duration is 200 + 800 * count / rows in
		 * integer ms: 3 moving rows out of 12 give 200 + 200 = 400.
		 */
		public AdapterAnimation() {
			setInterpolator(interpolator);
			int count = 0;
			for (int i = items.size() - 1; i >= 0; i--) {
				SMS sms = items.get(i);
				if (sms.animation) {
					count++;
					sms.progress = Math.max(0, Math.min(1, sms.progress));
				}
				else {
					if (sms.filtered) {
						if (sms.progress != 1)
							count++;
					}
					else {
						if (sms.progress != 0)
							count++;
					}
				}
			}
			int duration = ((ANIM_MAX_DURATION - ANIM_MIN_DURATION) * count / items.size()) + ANIM_MIN_DURATION;
			setDuration(duration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// The grow and shrink steps are applied to the values left by the previous frame, and
			// both reach their end exactly at time 1: shrinking rows reach 0 and growing rows
			// reach 1.
			for (int i = items.size() - 1; i >= 0; i--) {
				SMS sms = items.get(i);
				if (sms.animation) {
					if (sms.deleting)
						sms.progress = Math.max(0, sms.progress * (1 - interpolatedTime));
					else
						sms.progress = Math.min(1, sms.progress + ((1 - sms.progress) * interpolatedTime));
				}
				else {
					if (sms.filtered) {
						if (sms.progress != 1)
							sms.progress = Math.min(1, sms.progress + ((1 - sms.progress) * interpolatedTime));
					}
					else {
						if (sms.progress != 0)
							sms.progress = Math.max(0, sms.progress * (1 - interpolatedTime));
					}
				}
			}
			notifyDataSetInvalidated();
		}
	}
}
