// Stand-in for SublimePicker's SublimeOptions: the pickers to show, the initial date and time,
// and the date range (Long.MIN_VALUE: no bound). Parcelable, as it travels in fragment arguments.
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;

import java.util.Calendar;

public class SublimeOptions implements Parcelable {

    public static final int ACTIVATE_DATE_PICKER = 0x01;
    /**
     * Only the date and time flags exist here. SublimePicker's own options also have a flag, and a
     * Picker value, for its recurrence picker.
     */
    public static final int ACTIVATE_TIME_PICKER = 0x02;

    public enum Picker {
        DATE_PICKER, TIME_PICKER
    }

    private int mDisplayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER;
    private Picker mPickerToShow = Picker.DATE_PICKER;
    /**
     * Stored and parcelled, but the stub picker never reads it, so no range can be chosen here as
     * the library allows.
     */
    private boolean mCanPickDateRange;
    private long mDate = System.currentTimeMillis();
    private int mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private int mMinute = Calendar.getInstance().get(Calendar.MINUTE);
    private boolean mIs24Hour;
    private long mMinDate = Long.MIN_VALUE;
    private long mMaxDate = Long.MIN_VALUE;

    public SublimeOptions() {
    }

    protected SublimeOptions(Parcel in) {
        mDisplayOptions = in.readInt();
        mPickerToShow = Picker.valueOf(in.readString());
        mCanPickDateRange = in.readInt() != 0;
        mDate = in.readLong();
        mHour = in.readInt();
        mMinute = in.readInt();
        mIs24Hour = in.readInt() != 0;
        mMinDate = in.readLong();
        mMaxDate = in.readLong();
    }

    public SublimeOptions setDisplayOptions(int displayOptions) {
        mDisplayOptions = displayOptions;
        return this;
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        mPickerToShow = picker;
        return this;
    }

    public SublimeOptions setCanPickDateRange(boolean canPickDateRange) {
        mCanPickDateRange = canPickDateRange;
        return this;
    }

    public SublimeOptions setDateParams(SelectedDate date) {
        mDate = date.getFirstDate().getTimeInMillis();
        return this;
    }

    public SublimeOptions setTimeParams(int hourOfDay, int minute, boolean is24HourView) {
        mHour = hourOfDay;
        mMinute = minute;
        mIs24Hour = is24HourView;
        return this;
    }

    public SublimeOptions setDateRange(long minDate, long maxDate) {
        mMinDate = minDate;
        mMaxDate = maxDate;
        return this;
    }

    public int getDisplayOptions() {
        return mDisplayOptions;
    }

    public Picker getPickerToShow() {
        return mPickerToShow;
    }

    public long getDate() {
        return mDate;
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }

    public boolean is24HourView() {
        return mIs24Hour;
    }

    public long getMinDate() {
        return mMinDate;
    }

    public long getMaxDate() {
        return mMaxDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDisplayOptions);
        dest.writeString(mPickerToShow.name());
        dest.writeInt(mCanPickDateRange ? 1 : 0);
        dest.writeLong(mDate);
        dest.writeInt(mHour);
        dest.writeInt(mMinute);
        dest.writeInt(mIs24Hour ? 1 : 0);
        dest.writeLong(mMinDate);
        dest.writeLong(mMaxDate);
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
