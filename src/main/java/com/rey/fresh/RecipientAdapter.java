/*
 * Builds a list of contact phone numbers and lets the user pick recipients from it. Loading starts
 * either from preLoadData or from the first constructor call, through an asynchronous contacts
 * query whose cursor arrives in queryCompleted. In both cases a background task runs one phone
 * query per contact and swaps the finished list in on the main thread. The adapter shows either
 * the whole list or the positions stored by the filter. Row clicks and the bulk selection methods
 * change each Recipient's selected flag and a shared counter, which is reported to a weakly held
 * listener.
 */
package com.rey.fresh;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrovia.fresh.R;
import com.rey.fresh.db.ContentProviderHelper;
import com.rey.fresh.db.Recipient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One row per phone number of each contact that has a number. The list, selection count and load
 * state are static, so every instance shares them.
 */
public class RecipientAdapter extends BaseAdapter implements View.OnClickListener,
		ContentProviderHelper.QueryCallback {

	// shared data
	private static ArrayList<Recipient> items = new ArrayList<Recipient>();
	/**
	 * Set when a load starts and cleared once its results are installed. Together with the
	 * empty-list check, this stops a second load from starting while one runs; a load that finds
	 * no contacts leaves the list empty, so a later construction loads again.
	 */
	private static boolean loadingData = false;
	/**
	 * The most recently constructed adapter; preLoadData refreshes only this one when it finishes.
	 */
	private static RecipientAdapter instance = null;
	public interface AdapterListener {
		void onSelectionChanged(int count);
		void onLoadDataCompleted();
	}

	// view
	private Context mContext;
	private LayoutInflater mInflater;

	// add-ons
	private static int totalSelected = 0;
	/**
	 * Lower-cased filter text, or null when no filter is set; list_filter holds the indexes in
	 * items of the rows that match it.
	 */
	private String mFilter = null;
	private ArrayList<Integer> list_filter = new ArrayList<Integer>();

	// listener
	WeakReference<AdapterListener> listener_selection;

	public RecipientAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		// Starts a load only when nothing is loaded and no load is running; the result arrives in
		// queryCompleted.
		if (items.isEmpty() && !loadingData) {
			String[] projection = new String[] {
					ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME };
			String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER
					+ " > 0";
			String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
			ContentProviderHelper.asyncQuery(mContext,
					ContactsContract.Contacts.CONTENT_URI, projection,
					selection, null, sortOrder, this);

			loadingData = true;
		}

		instance = this;
	}

	public static void preLoadData(final Context context) {
		if (items.isEmpty() && !loadingData) {
			loadingData = true;

			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

				// Rows are collected in a local list and installed only in onPostExecute, so the
				// main thread never sees a half-built list.
				ArrayList<Recipient> items = new ArrayList<Recipient>();

				@Override
				protected Void doInBackground(Void... params) {
					String[] projection = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME };
					String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " > 0";
					String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
					// One query lists the contacts, then one query per contact lists its numbers,
					// so a contact with three numbers yields three rows with the same name.
					Cursor cursor = ContentProviderHelper.query(context, ContactsContract.Contacts.CONTENT_URI, projection, selection, null, sortOrder);

					if (cursor != null && cursor.moveToFirst()) {
						int index_id = cursor.getColumnIndex(ContactsContract.Contacts._ID);
						int index_name = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

						String[] projection1 = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER };
						selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
						do {
							String id = cursor.getString(index_id);
							String name = cursor.getString(index_name);

							Cursor pCur = ContentProviderHelper.query(context,
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									projection1, selection, new String[] { id }, null);

							if (pCur != null && pCur.moveToFirst()) {
								int index_number = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

								do {
									String number = pCur.getString(index_number);
									items.add(new Recipient(name, number));
								} while (pCur.moveToNext());
							}
							// Each phone cursor is closed even when it held no rows.
							if (pCur != null) {
								pCur.close();
							}

						} while (cursor.moveToNext());
					}
					if (cursor != null) {
						cursor.close();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Runs on the main thread, where replacing the shared list cannot race with
					// drawing.
					RecipientAdapter.items = items;
					loadingData = false;
					
					if (instance != null) {
						// Filter indexes point into the old list and must be rebuilt.
						if (instance.mFilter != null) {
							// setFilter does nothing when the value is unchanged, so clearing
							// mFilter first makes it rebuild the indexes against the new list.
							String filter = instance.mFilter;
							instance.mFilter = null; // force filter to reset
							instance.setFilter(filter);
						} else {
							instance.notifyDataSetChanged();
						}

						if (instance.listener_selection != null
								&& instance.listener_selection.get() != null) {
							instance.listener_selection.get().onLoadDataCompleted();
						}
					}
				}
			};
			task.execute();
		}
	}

	/**
	 * Receives the contacts cursor from the asynchronous query started in the constructor. It does
	 * the same per-contact phone lookup as preLoadData, but refreshes this adapter instead of the
	 * static instance.
	 */
	@Override
	public void queryCompleted(final Cursor cursor, Uri uri) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			ArrayList<Recipient> items = new ArrayList<Recipient>();

			@Override
			protected Void doInBackground(Void... params) {
				if (cursor != null && cursor.moveToFirst()) {
					int index_id = cursor.getColumnIndex(ContactsContract.Contacts._ID);
					int index_name = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

					String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER };
					String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
					do {
						String id = cursor.getString(index_id);
						String name = cursor.getString(index_name);

						Cursor pCur = ContentProviderHelper.query(mContext,
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								projection, selection, new String[] { id }, null);

						if (pCur != null && pCur.moveToFirst()) {
							int index_number = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

							do {
								String number = pCur.getString(index_number);

								Recipient recipient = new Recipient(name, number);
								// Every freshly loaded row starts unselected.
								recipient.selected = false;

								items.add(recipient);
							} while (pCur.moveToNext());
						}
						if (pCur != null) {
							pCur.close();
						}

					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				RecipientAdapter.items = items;
				if (mFilter != null) {
					String filter = mFilter;
					mFilter = null; // force filter to reset
					setFilter(filter);
				} else {
					notifyDataSetChanged();
				}
				
				loadingData = false;

				if (listener_selection != null
						&& listener_selection.get() != null) {
					listener_selection.get().onLoadDataCompleted();
				}
			}
		};
		task.execute();
	}

	/**
	 * Passing null removes the listener; otherwise it is held weakly.
	 */
	public void setOnSelectionChangedListener(AdapterListener listener) {
		if (listener == null) {
			listener_selection = null;
		} else {
			listener_selection = new WeakReference<RecipientAdapter.AdapterListener>(
					listener);
		}
	}

	/**
	 * Rebuilds only when the filter actually changes, including a change between null and
	 * non-null. An empty string counts as no filter.
	 */
	public void setFilter(String filter) {
		if ((mFilter == null && filter != null)
				|| (mFilter != null && filter == null)
				|| ((mFilter != null && filter != null) && !mFilter.equals(filter))) {

			list_filter.clear();

			if (TextUtils.isEmpty(filter)) {
				mFilter = null;
			} else {
				// Matching ignores case, e.g. "Jo" over Anna, John and Joe gives indexes 1 and 2,
				// and getCount returns 2.
				mFilter = filter.toLowerCase();

				int size = items.size();
				for (int i = 0; i < size; i++) {
					if (items.get(i).getName().toLowerCase().contains(mFilter)) {
						list_filter.add(i);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	public void clearAllSelected() {
		// Clears every row, including those hidden by the filter.
		for (int i = items.size() - 1; i >= 0; i--) {
			items.get(i).selected = false;
		}

		// The listener is notified only when the count really changes.
		if (totalSelected != 0) {
			totalSelected = 0;

			if (listener_selection != null
					&& listener_selection.get() != null) {
				listener_selection.get().onSelectionChanged(totalSelected);
			}
		}
	}
	
	public void setAllSelected() {
		// Selects every row regardless of the filter.
		for (int i = items.size() - 1; i >= 0; i--) {
			items.get(i).selected = true;
		}

		if (totalSelected != items.size()) {
			totalSelected = items.size();

			if (listener_selection != null
					&& listener_selection.get() != null) {
				listener_selection.get().onSelectionChanged(totalSelected);
			}
		}
	}
	
	public void setSelected(String name, String number) {
		// Stops at the first row, searching from the end, whose name and number both match
		// exactly; a row that is already selected is left unchanged and the count is not changed.
		for (int i = items.size() - 1; i >= 0; i--) {
			Recipient recipient = items.get(i);
			if (recipient.getName().equals(name)
					&& recipient.getNumber().equals(number)) {
				if (!recipient.selected) {
					recipient.selected = true;
					totalSelected++;

					// notify
					if (listener_selection != null
							&& listener_selection.get() != null) {
						listener_selection.get().onSelectionChanged(
								totalSelected);
					}
				}
				break;
			}
		}
	}

	public Recipient[] getSelected() {
		ArrayList<Recipient> temp = new ArrayList<Recipient>();
		for (Recipient recipient : items) {
			if (recipient.selected) {
				temp.add(recipient);
			}
		}
		// Returns null rather than an empty array when nothing is selected.
		return temp.isEmpty() ? null : temp.toArray(new Recipient[temp.size()]);
	}

	public String getSelectedRecipientName() {
		StringBuilder sb = new StringBuilder();
		for (Recipient recipient : items) {
			if (recipient.selected) {
				sb.append(recipient.getName()).append(", ");
			}
		}
		// Joins the names with ", " and cuts the trailing separator, e.g. Anna and Bob give "Anna,
		// Bob". It returns null when none is selected, and a contact with two selected numbers
		// appears twice.
		return sb.length() == 0 ? null : sb.substring(0, sb.length() - 2);
	}

	public int getSelectedCount() {
		return totalSelected;
	}

	@Override
	public int getCount() {
		// While a filter is active, the count is the number of matches.
		return mFilter == null ? items.size() : list_filter.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions are mapped through list_filter when a filter is set.
		return mFilter == null ? items.get(position) : items.get(list_filter
				.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so rows have no distinct ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		View v = convertView;

		if (v == null) {
			v = mInflater.inflate(R.layout.row_recipient, null);

			holder = new Holder();
			holder.ll_content = (LinearLayout) v
					.findViewById(R.id.row_recipient_ll_content);
			holder.iv = (ImageView) v.findViewById(R.id.row_recipient_iv);
			holder.tv_name = (TextView) v
					.findViewById(R.id.row_recipient_tv_name);
			holder.tv_num = (TextView) v
					.findViewById(R.id.row_recipient_tv_number);

			// The holder is tagged on the clickable row too, so onClick can find the position it
			// was last bound to.
			holder.ll_content.setOnClickListener(this);
			holder.ll_content.setTag(holder);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		Recipient recipient = (Recipient) getItem(position);

		holder.tv_name.setText(recipient.getName());
		holder.tv_num.setText(recipient.getNumber());
		holder.iv
				.setImageResource(recipient.selected ? R.drawable.circle_remove
						: R.drawable.circle_add);
		// Refreshed on every bind, because recycled rows show different positions.
		holder.position = position;

		return v;
	}

	@Override
	public void onClick(View v) {
		Holder holder = (Holder) v.getTag();
		// Goes through getItem so the filter mapping applies to the clicked position.
		Recipient recipient = (Recipient) getItem(holder.position);
		recipient.selected = !recipient.selected;
		// Only this row's icon is updated; the list is not redrawn.
		holder.iv
				.setImageResource(recipient.selected ? R.drawable.circle_remove
						: R.drawable.circle_add);

		if (recipient.selected) {
			totalSelected++;
		} else {
			totalSelected--;
		}

		if (listener_selection != null && listener_selection.get() != null) {
			listener_selection.get().onSelectionChanged(totalSelected);
		}
	}

	/**
	 * Caches a row's views and the position it last displayed.
	 */
	static class Holder {
		int position;
		ImageView iv;
		TextView tv_name;
		TextView tv_num;
		LinearLayout ll_content;
	}
}
