/*
 * Keeps a list of scheduled SMS records read from a content provider and shows them as sliding
 * rows that grow, shrink and fade as rows are added, filtered or deleted. A background query feeds
 * queryCompleted, which merges the cursor with the current rows in a second background task and
 * swaps in the result, sorted by next send date, on the UI thread. Each row's progress is both its
 * height fraction and its alpha, and an animation on the view given to setAnimationView steps it
 * toward its target. Swiping a row open starts a delayed delete, and a content observer requeries
 * after any provider change.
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

/**
 * Row progress values are -1 for a row waiting to grow, 0 for hidden, 1 for full height and 2 for
 * a row waiting to shrink. getView turns -1 or 2 into 0 or 1 and starts the animation, which then
 * drives the value to 1 or 0.
 */
public class SmsAdapter extends BaseAdapter implements
		SlideMenu.OnStateChangedListener, View.OnClickListener,
		ContentProviderHelper.QueryCallback {

	/**
	 * Types 0 to 3 map to the quick, birthday, anniversary and social icons in getView. The date
	 * filters compare the plain send date against the end of the current day, week, month or year.
	 */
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

	/**
	 * Delay in milliseconds between a row's menu opening and the delete being sent to the
	 * provider.
	 */
	private static final int UNDO_DURATION = 3000;
	/**
	 * Animation length grows linearly from the minimum to the maximum with the share of rows that
	 * must change.
	 */
	private static final int ANIM_MIN_DURATION = 200;
	private static final int ANIM_MAX_DURATION = 1000;

	/**
	 * True once a query has finished, or when the shared static list already existed at
	 * construction.
	 */
	private boolean dataLoaded = false;

	private int rowHeight;
	/**
	 * Indexes into items of rows that pass the current filter, kept in ascending order and left
	 * empty while the filter is FILTER_NONE.
	 */
	private static ArrayList<Integer> list_filter = new ArrayList<Integer>();
	private static int filter = FILTER_NONE;
	/**
	 * Static and shared by every instance, so a new adapter reuses rows loaded by an earlier one.
	 */
	private static ArrayList<SMS> items;

	private WeakReference<SmsAdapterListener> listener;

	private Context mContext;
	private LayoutInflater mInflater;
	private Interpolator interpolator = new LinearInterpolator();
	private DataChangeObserver observer;
	private CustomHandler handler;
	private View animView;
	private boolean animating = false;
	private SimpleDateFormat format_date = new SimpleDateFormat("dd/MM/yy",
			Locale.US);
	private SimpleDateFormat format_time = new SimpleDateFormat("HH:mm",
			Locale.US);

	/**
	 * Holds the running query and then the merge task so a new queryData call can cancel whichever
	 * is in flight.
	 */
	private AsyncTask<?, ?, ?> queryTask;

	public SmsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		rowHeight = mContext.getResources().getDimensionPixelSize(
				R.dimen.row_height);

		// An existing shared list counts as loaded, so the first-load callback is not fired again
		// for a new adapter.
		if (items == null) {
			items = new ArrayList<SMS>();
			dataLoaded = false;
		} else {
			dataLoaded = true;
		}

		queryData();

		// The handler and the observer are built on the constructing thread, so their callbacks
		// run on that thread's looper.
		handler = new CustomHandler(this);
		observer = new DataChangeObserver(this);
		context.getContentResolver().registerContentObserver(
				FreshContentProvider.SMS_URI, false, observer);
	}

	public void setAnimationView(View view) {
		this.animView = view;
	}

	/**
	 * After this call format_time and format_date are null, so the adapter must not bind rows
	 * again.
	 */
	public void releaseResource() {
		mContext.getContentResolver().unregisterContentObserver(observer);
		this.listener = null;
		this.format_date = null;
		this.format_time = null;
	}

	protected void queryData() {
		if (queryTask != null) {
			queryTask.cancel(true);
		}
		queryTask = ContentProviderHelper.asyncQuery(mContext,
				FreshContentProvider.SMS_ALL_URI, this);
	}

	/**
	 * Copies cursor rows into SMS objects off the UI thread, reusing an existing object when its
	 * next send date has not moved later. Only onPostExecute touches the shared lists, replacing
	 * them in one step.
	 */
	@Override
	public void queryCompleted(Cursor cursor, Uri uri) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			ArrayList<SMS> new_items = new ArrayList<SMS>();
			ArrayList<Integer> new_list_filter = new ArrayList<Integer>();
			// Copied here, on the UI thread, so rows the UI thread removes meanwhile do not shift
			// the indexes read below.
			ArrayList<SMS> old_items = new ArrayList<SMS>(items);

			@Override
			protected Void doInBackground(Void... params) {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int index_id = cursor.getColumnIndex("_id");
						int index_recipients = cursor
								.getColumnIndex("recipients");
						int index_message = cursor.getColumnIndex("message");
						int index_sms_type = cursor.getColumnIndex("sms_type");
						int index_send_date = cursor.getColumnIndex("send_date");
						int index_send_time = cursor.getColumnIndex("send_time");
						int index_repeat_type = cursor
								.getColumnIndex("repeat_type");
						int index_end_date = cursor.getColumnIndex("end_date");
						int index_reminder_type = cursor
								.getColumnIndex("reminder_type");
						int index_next_send_date = cursor
								.getColumnIndex("next_send_date");
						int index_next_remind_date = cursor
								.getColumnIndex("next_remind_date");
						int index_confirm = cursor.getColumnIndex("confirm");

						// Ids of the rows before the merge; a slot set to -1 marks a row the
						// cursor still holds, and any slot left non-negative becomes a row to
						// animate out.
						int[] prev_id = new int[old_items.size()];
						for (int i = 0; i < prev_id.length; i++) {
							prev_id[i] = old_items.get(i).getId();
						}

						do {
							int id = cursor.getInt(index_id);
							SMS sms = null;
							final int count = old_items.size();
							for (int i = 0; i < count; i++) {
								if (old_items.get(i).getId() == id) {
									sms = old_items.get(i);
									long memo_send_date = sms.getNextSendDate();
									long new_send_date = cursor
											.getLong(index_next_send_date);
									// An unchanged or earlier next send date keeps the same object
									// and row, so its height and state carry over without a new
									// grow animation.
									if (memo_send_date >= new_send_date) {
										for (int j = 0; j < prev_id.length; j++) {
											if (prev_id[j] == id) {
												prev_id[j] = -1;
												break;
											}
										}
									} else {
										// A later next send date gives the row a fresh object. The
										// old one gets a negated id so it still leaves as a
										// separate row, while its prev_id slot, still holding the
										// positive id, sends it through the removal loop below.
										sms.setId(-id);
										sms = new SMS();
										sms.setId(id);
									}

									try {
										sms.clearAllRecipients().addRecipients(
												cursor.getString(index_recipients));
									} catch (JSONException e) {
									}
									sms.setMessage(cursor.getString(index_message))
											.setSmsType(cursor.getInt(index_sms_type))
											.setSendDate(cursor.getLong(index_send_date))
											.setSendTime(cursor.getInt(index_send_time))
											.setRepeatType(cursor.getInt(index_repeat_type))
											.setEndDate(cursor.getLong(index_end_date))
											.setReminderType(cursor.getInt(index_reminder_type))
											.setNextSendDate(new_send_date)
											.setNextRemindDate(cursor.getLong(index_next_remind_date))
											.setConfirm(cursor.getInt(index_confirm) == 1);

									// Only the replacement object grows in; a reused object keeps
									// full height if it passes the filter.
									boolean addNew = memo_send_date < new_send_date;
									addSms(sms, addNew, new_items, new_list_filter,
											filter);
									break;
								}
							}

							// No earlier row had this id, so the row is new and grows in.
							if (sms == null) {
								sms = new SMS();
								try {
									sms.addRecipients(cursor.getString(index_recipients));
								} catch (JSONException e) {
								}
								sms.setId(id)
										.setMessage(cursor.getString(index_message))
										.setSmsType(cursor.getInt(index_sms_type))
										.setSendDate(cursor.getLong(index_send_date))
										.setSendTime(cursor.getInt(index_send_time))
										.setRepeatType(cursor.getInt(index_repeat_type))
										.setEndDate(cursor.getLong(index_end_date))
										.setReminderType(cursor.getInt(index_reminder_type))
										.setNextSendDate(cursor.getLong(index_next_send_date))
										.setNextRemindDate(cursor.getLong(index_next_remind_date))
										.setConfirm(cursor.getInt(index_confirm) == 1);

								addSms(sms, true, new_items, new_list_filter, filter);
							}
						} while (cursor.moveToNext());

						// Previous items not matched by the cursor are kept and animated out
						for (int i = 0; i < prev_id.length; i++) {
							if (prev_id[i] >= 0) {
								SMS sms = old_items.get(i);
								addSms(sms, false, new_items, new_list_filter, filter);

								// Progress 2 makes the next getView set 1 and start the shrink,
								// and the row is dropped when the animation ends at 0.
								sms.deleting = true;
								sms.animation = true;
								sms.progress = 2;
							}
						}
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Replacing both lists together on the UI thread keeps items and list_filter
				// consistent for getCount and getItem.
				items = new_items;
				list_filter = new_list_filter;

				notifyDataSetChanged();

				// onLoadSmsCompleted fires only for the first load, while onTotalSmsChanged fires
				// after every merge.
				if (listener != null && listener.get() != null && !dataLoaded) {
					listener.get().onLoadSmsCompleted();
				}

				if (listener != null && listener.get() != null) {
					listener.get().onTotalSmsChanged(new_items.size());
				}
				dataLoaded = true;
				queryTask = null;
			}

		};
		task.execute();

		queryTask = task;
	}

	/**
	 * Inserts a row in order of next send date, adds its index to list_filter when it passes the
	 * filter, and sets its starting progress. Rows with equal dates keep arrival order because the
	 * test is strict; for example, dates 5, 8, 8 and a new 8 give 5, 8, 8, 8 with the new row
	 * last.
	 */
	private void addSms(SMS sms, boolean isNew, ArrayList<SMS> items,
			ArrayList<Integer> list_filter, int filter) {
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			SMS temp = items.get(i);
			if (sms.getNextSendDate() < temp.getNextSendDate()) {
				items.add(i, sms);

				// Filter indexes from i on move down one row, and i goes in before them.
				int j = list_filter.size();
				while (j > 0 && list_filter.get(j - 1) >= i) {
					j--;
					list_filter.set(j, list_filter.get(j) + 1);
				}
				if (isFiltered(sms, filter)) {
					if (filter != FILTER_NONE) {
						list_filter.add(j, i);
					}

					sms.filtered = true;
					// A new passing row starts at -1 to grow in, while a passing row that was
					// already shown starts at full height.
					sms.progress = isNew ? -1 : 1;
					sms.animation = isNew;
				} else {
					sms.filtered = false;
					sms.progress = 0;
					sms.animation = false;
				}

				return;
			}
		}

		// No later date was found, so the row goes last and its index is the last one.
		items.add(sms);

		if (isFiltered(sms, filter)) {
			if (filter != FILTER_NONE) {
				list_filter.add(items.size() - 1);
			}

			sms.filtered = true;
			sms.progress = isNew ? -1 : 1;
			sms.animation = isNew;
		} else {
			sms.filtered = false;
			sms.progress = 0;
			sms.animation = false;
		}
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	public void setListener(SmsAdapterListener listener) {
		if (listener == null) {
			this.listener = null;
		} else {
			this.listener = new WeakReference<SmsAdapterListener>(listener);
		}
	}

	/**
	 * Rebuilds list_filter for the new filter, flags each row as passing or not, and counts the
	 * rows whose progress must move. Rows only change height through the animation, so with no row
	 * to move the animation is not started.
	 */
	public void setFilter(int filter) {
		if (SmsAdapter.filter != filter) {
			SmsAdapter.filter = filter;
			int count = 0;
			list_filter.clear();
			int size = items.size();
			for (int i = 0; i < size; i++) {
				SMS sms = items.get(i);
				if (isFiltered(sms, filter)) {
					if (SmsAdapter.filter != FILTER_NONE) {
						list_filter.add(i);
					}
					// A passing row counts when it is not yet at full height, for example one
					// mid-shrink at 0.4.
					if (sms.filtered) {
						if (sms.progress != 1) {
							count++;
						}
					} else {
						sms.filtered = true;
						count++;
					}
				} else {
					if (sms.filtered) {
						sms.filtered = false;
						count++;
					} else {
						if (sms.progress != 0) {
							count++;
						}
					}
				}
			}

			if (count > 0) {
				startAnimation();
			}
		}
	}

	public int getFilter() {
		return filter;
	}

	/**
	 * Returns whether a row passes the filter. FILTER_NONE and any unknown value let every row
	 * through.
	 */
	private boolean isFiltered(SMS sms, int filterType) {
		boolean isFiltered = true;
		switch (filterType) {
		// Type 0 rows pass each single-type filter as well as the quick one.
		case FILTER_QUICK:
			isFiltered = sms.getSmsType() == 0;
			break;
		case FILTER_BIRTHDAY:
			isFiltered = sms.getSmsType() == 1 || sms.getSmsType() == 0;
			break;
		case FILTER_ANNIVERSARY:
			isFiltered = sms.getSmsType() == 2 || sms.getSmsType() == 0;
			break;
		case FILTER_SOCIAL:
			isFiltered = sms.getSmsType() == 3 || sms.getSmsType() == 0;
			break;
		case FILTER_BIRTHDAY_ANNIVERSARY:
			isFiltered = sms.getSmsType() != 3;
			break;
		case FILTER_BIRTHDAY_SOCIAL:
			isFiltered = sms.getSmsType() != 2;
			break;
		case FILTER_ANNIVERSARY_SOCIAL:
			isFiltered = sms.getSmsType() != 1;
			break;
		// Each date filter also passes every row whose send date is already past.
		case FILTER_TODAY:
			isFiltered = sms.getSendDate() <= getTodayLastTime();
			break;
		case FILTER_THIS_WEEK:
			isFiltered = sms.getSendDate() <= getWeekLastTime();
			break;
		case FILTER_THIS_MONTH:
			isFiltered = sms.getSendDate() <= getMonthLastTime();
			break;
		case FILTER_THIS_YEAR:
			isFiltered = sms.getSendDate() <= getYearLastTime();
			break;
		}

		return isFiltered;
	}

	public boolean isAnimating() {
		return animating;
	}

	private long getTodayLastTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);

		return cal.getTimeInMillis();
	}

	private long getWeekLastTime() {
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. For example, Wednesday the 10th gives
		// 10 + 7 - 4 = 13, the Saturday. A date past the month end rolls into the next month
		// because Calendar is lenient. A Monday-first week counts Sunday as 8, so it ends that day.
		int currentDay = cal.get(Calendar.DAY_OF_WEEK);
		int currentDate = cal.get(Calendar.DATE);
		if (cal.getFirstDayOfWeek() == Calendar.SUNDAY) {
			cal.set(Calendar.DATE, currentDate + 7 - currentDay);
		} else {
			cal.set(Calendar.DATE, currentDate + 7 - (currentDay == Calendar.SUNDAY ? currentDay + 7 : currentDay) + 1);
		}

		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);

		return cal.getTimeInMillis();
	}

	private long getMonthLastTime() {
		Calendar cal = Calendar.getInstance();
		// getActualMaximum gives the length of the current month, so February gives 28 or 29 and
		// April gives 30.
		cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);

		return cal.getTimeInMillis();
	}

	private long getYearLastTime() {
		Calendar cal = Calendar.getInstance();
		// Month and day are set together as December 31 of the current year, the year's last day
		// in a Gregorian calendar.
		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		cal.set(Calendar.DATE, 31);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);

		return cal.getTimeInMillis();
	}

	/**
	 * Deletes in one provider call every row flagged as deleting, then starts its shrink on the UI
	 * thread. Pending undo timers for those ids are dropped, since the rows are already gone from
	 * the provider.
	 */
	public void removeAllDeletingItems() {
		AsyncTask<Void, Void, SMS[]> task = new AsyncTask<Void, Void, SMS[]>() {

			@Override
			protected SMS[] doInBackground(Void... params) {
				ArrayList<SMS> deletedItems = new ArrayList<SMS>();
				int i;
				for (i = items.size() - 1; i >= 0; i--) {
					SMS sms = items.get(i);
					// Rows with negated ids were already replaced by a merge and hold no provider
					// row of their own.
					if (sms.deleting && sms.getId() > 0) {
						deletedItems.add(sms);
						handler.removeMessages(sms.getId());
					}
				}
				if (!deletedItems.isEmpty()) {
					SMS[] result = new SMS[deletedItems.size()];
					deletedItems.toArray(result);

					// The loop runs from the end of the list, so rows with ids 4 then 7 in list
					// order give "_id IN (7, 4)".
					String selection = "_id IN ("; //$NON-NLS-1$
					for (i = 0; i < result.length; i++) {
						if (i == result.length - 1) {
							selection += result[i].getId() + ")"; //$NON-NLS-1$
						} else {
							selection += result[i].getId() + ", "; //$NON-NLS-1$
						}
					}
					ContentProviderHelper.delete(mContext,
							FreshContentProvider.SMS_NO_NOTIFY_URI, selection,
							null);

					FreshBroadcastReceiver.scheduleNextTask(mContext);
					return result;
				} else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(SMS[] result) {
				if (result != null) {
					// Setting progress 2 lets getView start the shrink for each row on its next
					// bind.
					for (int i = 0; i < result.length; i++) {
						result[i].deleting = true;
						result[i].animation = true;
						result[i].progress = 2;

						notifyDataSetInvalidated();
					}
				}
			}

		};
		task.execute();
	}

	/**
	 * Drops rows whose shrink has reached 0, walking backward so removals do not shift the indexes
	 * still to visit.
	 */
	protected void removeAllDeletedSms() {
		int memosize = items.size();
		for (int i = memosize - 1; i >= 0; i--) {
			SMS sms = items.get(i);
			if (sms.deleting && sms.progress == 0) {
				items.remove(i);

				if (filter != FILTER_NONE) {
					// Integer.valueOf makes this remove the entry whose value is i, not the entry
					// at position i.
					list_filter.remove(Integer.valueOf(i));
					// Filter indexes after i move up one row.
					for (int j = 0; j < list_filter.size(); j++) {
						if (list_filter.get(j) > i) {
							list_filter.set(j, list_filter.get(j) - 1);
						}
					}
				}
			}
		}

		notifyDataSetChanged();

		// Listeners hear of a change in total only when at least one row was removed.
		if (memosize != items.size()) {
			if (listener != null && listener.get() != null) {
				listener.get().onTotalSmsChanged(items.size());
			}
		}
	}

	/**
	 * Sends the single delete without waiting for it, then starts the shrink. Its id was taken
	 * from the row, so a negated id matches no provider row.
	 */
	protected void deleteItem(SMS sms) {
		String selection = "_id = " + sms.getId(); //$NON-NLS-1$
		ContentProviderHelper.asyncDelete(mContext,
				FreshContentProvider.SMS_NO_NOTIFY_URI, selection, null);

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
		// While animating every row is counted so rows leaving the filter can shrink in place;
		// afterward only passing rows are counted.
		if (animating || filter == FILTER_NONE) {
			return items.size();
		}
		return list_filter.size();
	}

	@Override
	public Object getItem(int position) {
		try {
			// A position outside the list gives null, and getView then returns null for it.
			if (animating || filter == FILTER_NONE) {
				return items.get(position);
			}
			return items.get(list_filter.get(position));
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private String getFormatedTime(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		// Dates up to the end of today, past ones included, show the time of day and later dates
		// show the date; for example, 09:30 today shows "09:30" and next Friday shows "dd/MM/yy".
		if (cal.getTimeInMillis() <= getTodayLastTime()) {
			return format_time.format(cal.getTime());
		}
		return format_date.format(cal.getTime());
	}

	/**
	 * With no view set through setAnimationView nothing animates, and rows keep whatever progress
	 * they have.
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
					// Rows that shrank to 0 while deleting are removed only after the animation
					// ends, so positions stay fixed while it runs.
					animating = false;
					removeAllDeletedSms();
				}
			});

			animView.startAnimation(anim);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		SMS sms = (SMS) getItem(position);
		if (sms == null) {
			return null;
		}

		Holder holder;
		if (v == null) {
			v = mInflater.inflate(R.layout.row_sms, null);

			holder = new Holder();
			holder.sm = (SlideMenu) v.findViewById(R.id.row_sms_sm);
			holder.ll_info = (LinearLayout) v.findViewById(R.id.row_sms_ll_info);
			holder.ll_undo = (LinearLayout) v.findViewById(R.id.row_sms_ll_undo);
			holder.iv_icon = (ImageView) v.findViewById(R.id.row_sms_iv_icon);
			holder.tv_recipients = (TextView) v
					.findViewById(R.id.row_sms_tv_recipients);
			holder.tv_time = (TextView) v.findViewById(R.id.row_sms_tv_time);
			holder.tv_msg = (TextView) v.findViewById(R.id.row_sms_tv_msg);

			v.setTag(holder);

			holder.sm.setOnStateChangedListener(this);
			holder.ll_info.setOnClickListener(this);
			holder.ll_undo.setOnClickListener(this);
		} else {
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
		holder.tv_time.setText(getFormatedTime(sms.getNextSendDate()));
		holder.tv_msg.setText(sms.getMessage());

		holder.position = position;

		// Rows that are deleting with a positive id keep their slide menu open so the undo panel
		// stays shown; negated-id rows skip this because they are only leaving.
		if (sms.deleting) {
			if (sms.getId() > 0) {
				holder.sm.openLeftMenu(false);
			}
			if (sms.animation) {
				// Progress 2 is the start signal for a shrink; resetting it to 1 keeps the next
				// bind from starting the animation again.
				if (sms.progress > 1) {
					sms.progress = 1;
					startAnimation();
				} else if (sms.progress == 0) {
					sms.animation = false;
				}
			}
		} else {
			holder.sm.closeLeftMenu(false);
			if (sms.animation) {
				if (sms.progress < 0) {
					sms.progress = 0;
					startAnimation();
				} else if (sms.progress == 1) {
					sms.animation = false;
				}
			}
		}

		// Height and alpha both follow progress, so a row at 0.5 is half the row height and half
		// transparent.
		ViewGroup.LayoutParams params = holder.sm.getLayoutParams();
		params.height = (int) (rowHeight * sms.progress);
		holder.sm.setLayoutParams(params);

		ChangeAlphaAnimation.changeAlpha(holder.sm, sms.progress);

		return v;
	}

	@Override
	public void onStateChanged(View v, int old_state, int new_state) {
		// States 1 and 2 start a delete timer keyed by the row's id, and states 0 and 3 cancel it
		// unless the row is already animating away. The SlideMenu's parent is the inflated row,
		// which carries the Holder tag.
		if (new_state == 1 || new_state == 2) {
			Holder holder = (Holder) ((View) v.getParent()).getTag();
			SMS sms = (SMS) getItem(holder.position);
			if (!sms.deleting) {
				sms.deleting = true;
				handler.removeMessages(sms.getId());
				// The message carries the row itself, so handleMessage can delete it without
				// looking it up by position.
				Message msg = handler.obtainMessage(sms.getId());
				msg.obj = sms;
				handler.sendMessageDelayed(msg, UNDO_DURATION);
			}
		} else if (new_state == 3 || new_state == 0) {
			Holder holder = (Holder) ((View) v.getParent()).getTag();
			SMS sms = (SMS) getItem(holder.position);
			if (sms.deleting && !sms.animation) {
				sms.deleting = false;
				handler.removeMessages(sms.getId());
			}
		}
	}

	@Override
	public void onOffsetChanged(float offset, float height, int focus) {
	}

	/**
	 * Runs deleteItem when an undo timer expires; the weak reference lets the adapter be collected
	 * while a message is still queued.
	 */
	static class CustomHandler extends Handler {
		WeakReference<SmsAdapter> ref;

		public CustomHandler(SmsAdapter reference) {
			ref = new WeakReference<SmsAdapter>(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			if (ref != null && ref.get() != null) {
				ref.get().deleteItem((SMS) msg.obj);
			}
			removeMessages(msg.what);
		}
	}

	/**
	 * Reports all SMS changes, this app's own included, by starting a new query; the weak
	 * reference keeps a registered observer from holding the adapter.
	 */
	static class DataChangeObserver extends ContentObserver {
		WeakReference<SmsAdapter> ref;

		public DataChangeObserver(SmsAdapter reference) {
			// The Handler makes onChange run on the looper of the thread that built the observer.
			super(new Handler());
			this.ref = new WeakReference<SmsAdapter>(reference);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			if (ref != null && ref.get() != null) {
				ref.get().queryData();
			}
			System.out.println("Data changed! "); //$NON-NLS-1$
		}
	}

	/**
	 * Cached row views plus the last position bound, which click and slide callbacks use to find
	 * their row.
	 */
	static class Holder {
		int position;
		SlideMenu sm;
		LinearLayout ll_info, ll_undo;
		ImageView iv_icon;
		TextView tv_recipients, tv_time, tv_msg;
	}

	/**
	 * Drives row progress from frame to frame while it runs. It computes nothing visual itself and
	 * only invalidates the list so getView redraws each row at its new height and alpha.
	 */
	private class AdapterAnimation extends Animation {

		public AdapterAnimation() {
			setInterpolator(interpolator);

			int count = 0;
			for (int i = items.size() - 1; i >= 0; i--) {
				SMS sms = items.get(i);
				if (sms.animation) {
					count++;
					// Rows waiting at -1 or 2 are clamped to 0 or 1 so their interpolation starts
					// from a real height.
					sms.progress = Math.max(0, Math.min(1, sms.progress));
				} else {
					if (sms.filtered) {
						if (sms.progress != 1) {
							count++;
						}
					} else {
						if (sms.progress != 0) {
							count++;
						}
					}
				}
			}

			// For example, 3 of 10 rows changing gives 3 * 800 / 10 + 200 = 440 ms.
			int duration = count
					* (ANIM_MAX_DURATION - ANIM_MIN_DURATION)
					/ items.size() + ANIM_MIN_DURATION;

			setDuration(duration);
		}

		@Override
		protected void applyTransformation(float factor, Transformation trans) {
			// Each frame moves progress toward its target by the fraction already elapsed, so the
			// change compounds and reaches exactly 0 or 1 when factor reaches 1.
			for (int i = items.size() - 1; i >= 0; i--) {
				SMS sms = items.get(i);
				if (sms.animation) {
					if (sms.deleting) {
						// A shrink from 1 reaches 0.5 at factor 0.5 and 0.5 * 0.4 = 0.2 at factor
						// 0.6.
						sms.progress = Math.max(0, sms.progress
								* (1 - factor));
					} else {
						sms.progress = Math.min(1, sms.progress
								+ (1 - sms.progress) * factor);
					}
				} else {
					if (sms.filtered) {
						if (sms.progress != 1) {
							sms.progress = Math.min(1, sms.progress
									+ (1 - sms.progress) * factor);
						}
					} else {
						if (sms.progress != 0) {
							sms.progress = Math.max(0, sms.progress
									* (1 - factor));
						}
					}
				}
			}

			notifyDataSetInvalidated();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.row_sms_ll_undo) {
			// The undo and info layouts sit two levels below the row view that holds the Holder
			// tag.
			Holder holder = (Holder) ((View) v.getParent().getParent()).getTag();
			holder.sm.closeLeftMenu(true);
			((SMS) getItem(holder.position)).deleting = false;
		} else if (v.getId() == R.id.row_sms_ll_info) {
			Holder holder = (Holder) ((View) v.getParent().getParent()).getTag();
			SMS sms = (SMS) getItem(holder.position);
			if (listener != null && listener.get() != null) {
				listener.get().onSmsClicked(sms);
			}
		}
	}

	/**
	 * Callbacks for the screen that owns the list: a row tap, the first finished load and each
	 * change in the total row count.
	 */
	public interface SmsAdapterListener {
		public void onSmsClicked(SMS sms);
		public void onLoadSmsCompleted();
		public void onTotalSmsChanged(int total);
	}

}
