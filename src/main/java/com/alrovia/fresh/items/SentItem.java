/*
 * Adapts one stored SentSMS to a FastAdapter list row. The constructor keeps the record and
 * derives the row identifier, and getViewHolder wraps an inflated item_sms view. bindView fills
 * the date, message and recipient texts from the record each time the row is shown. The item_sms
 * layout is shared with SmsItem.
 */
package com.alrovia.fresh.items;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.alrovia.fresh.R;
import com.alrovia.fresh.models.SentSMS;
import com.alrovia.fresh.utils.DateFormatUtils;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class SentItem extends AbstractItem<SentItem, SentItem.ViewHolder> {
	private static final SimpleDateFormat DATE_FORMAT = DateFormatUtils.getDateFormat();

	private SentSMS mItem;

	public SentItem(@NonNull SentSMS sms) {
		mItem = sms;
		// The identifier is the hash of the record's id string, so two SentItem objects built from
		// records with equal ids count as the same row.
		withIdentifier(sms.realmGet$id().hashCode());
	}

	@Override
	public void bindView(@NonNull final ViewHolder holder, @NonNull final List<Object> payloads) {
		super.bindView(holder, payloads);

		holder.textDate.setText(getDateText());
		holder.textMessage.setText(mItem.realmGet$message());
		holder.textRecipients.setText(getRecipientsText());
	}

	@Override
	public ViewHolder getViewHolder(@NonNull final View v) {
		return new ViewHolder(v);
	}

	@NonNull
	protected String getDateText() {
		return DATE_FORMAT.format(mItem.realmGet$sendDate());
	}

	@NonNull
	protected String getRecipientsText() {
		// Joins each recipient's label with a comma and a space, so labels A and B give "A, B",
		// and a record with no recipients gives an empty string.
		return TextUtils.join(", ", Stream.of(mItem.realmGet$recipients())
				.map(value -> value.getLabel())
				.toList());
	}

	@Override
	public int getType() {
		return 0;
	}

	@NonNull
	public SentSMS getItem() {
		return mItem;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_sms;
	}

	/**
	 * Our ViewHolder which holds the bindable views used in the application
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.textDate)
		TextView textDate;
		@BindView(R.id.textMessage)
		TextView textMessage;
		@BindView(R.id.textRecipients)
		TextView textRecipients;

		public ViewHolder(final View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
