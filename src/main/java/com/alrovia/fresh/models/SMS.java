/*
 * Models a scheduled text message, stored with Realm and passed between components as a
 * Parcelable. The send, end, remind and repeat settings are the inputs. calculateNextDates derives
 * the next send date from them, drops it if it lies past the end date, and then derives the
 * reminder date from the result. getNextTaskDate returns whichever of the two dates comes next,
 * and PaperParcelSMS handles parcelling of all fields.
 */
package com.alrovia.fresh.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrovia.fresh.utils.BiWeeks;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SMSRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.Years;
import org.joda.time.base.BaseSingleFieldPeriod;

import paperparcel.PaperParcel;

@PaperParcel
public class SMS extends RealmObject
        implements Parcelable,
        SMSRealmProxyInterface {
    /**
     * Remind types say how long before the next send date a reminder fires.
     */
    public static final int REMIND_TYPE_NEVER = 0;
    public static final int REMIND_TYPE_1DAY = 1;
    public static final int REMIND_TYPE_2DAYS = 2;
    public static final int REMIND_TYPE_1WEEK = 3;

    /**
     * Repeat types are ordered so that any value above REPEAT_TYPE_NEVER means the message
     * repeats, which hasEndDate relies on.
     */
    public static final int REPEAT_TYPE_NEVER = 0;
    public static final int REPEAT_TYPE_EVERYDAY = 1;
    public static final int REPEAT_TYPE_WEEKLY = 2;
    public static final int REPEAT_TYPE_FORTNIGHTLY = 3;
    public static final int REPEAT_TYPE_MONTHLY = 4;
    public static final int REPEAT_TYPE_YEARLY = 5;

    public static final Creator<SMS> CREATOR = PaperParcelSMS.CREATOR;

    @PrimaryKey
    public String id;
    public boolean confirm;
    public Date endDate;
    public String message;
    public Date nextRemindDate;
    public Date nextSendDate;
    public RealmList<Recipient> recipients;
    public int remindType;
    public int repeatType;
    public Date sendDate;

    /**
     * Each new SMS gets a random UUID string as its primary key, no reminder, no repeat and an
     * empty recipient list.
     */
    public SMS() {
        this.realmSet$id(UUID.randomUUID().toString());
        this.realmSet$remindType(REMIND_TYPE_NEVER);
        this.realmSet$repeatType(REPEAT_TYPE_NEVER);
        this.realmSet$recipients(new RealmList<Recipient>());
    }

    /**
     * Depends on nextSendDate having been set first. For example, a next send on Friday 09:00 with
     * REMIND_TYPE_2DAYS gives Wednesday 09:00, or null if Wednesday 09:00 has already passed.
     */
    private Date getNextRemindDate() {
        // If there's no next send date then the reminder shouldn't be sent
        if (realmGet$nextSendDate() == null) return null;

        DateTime remindDate = new DateTime(realmGet$nextSendDate());
        DateTime now = new DateTime();

        // A remind type matching no case leaves remindDate equal to the send date itself.
        switch (realmGet$remindType()) {
            case REMIND_TYPE_NEVER:
                return null;
            case REMIND_TYPE_1DAY:
                remindDate = remindDate.minusDays(1);
                break;
            case REMIND_TYPE_2DAYS:
                remindDate = remindDate.minusDays(2);
                break;
            case REMIND_TYPE_1WEEK:
                remindDate = remindDate.minusWeeks(1);
                break;
        }

        return remindDate.isBefore(now) ? null : remindDate.toDate();
    }

    /**
     * A send date still in the future is returned unchanged. Otherwise a repeating message needs
     * an end date that has not passed, and the next occurrence is the first whole period after
     * now, counted from the original send date.
     */
    private Date getNextSendDate() {
        DateTime sendTime = new DateTime(realmGet$sendDate());
        DateTime now = new DateTime();

        if (sendTime.isAfter(now)) return realmGet$sendDate();

        // No end date, or the end date has already passed
        DateTime endDate = realmGet$endDate() == null ? null : new DateTime(realmGet$endDate());
        if (endDate == null || endDate.isBefore(now)) return null;

        BaseSingleFieldPeriod timeBetween = null;

        switch (realmGet$repeatType()) {
            case REPEAT_TYPE_EVERYDAY:
                // Between counts only whole periods, so adding one lands after now; send Monday
                // 09:00 and now Wednesday 10:00 give 2 days, plus 1 is 3, so the next send is
                // Thursday 09:00.
                timeBetween = Days.daysBetween(sendTime, now).plus(1);
                break;
            case REPEAT_TYPE_WEEKLY:
                timeBetween = Weeks.weeksBetween(sendTime, now).plus(1);
                break;
            case REPEAT_TYPE_FORTNIGHTLY:
                timeBetween = BiWeeks.next(sendTime, now);
                break;
            case REPEAT_TYPE_MONTHLY:
                // Send on 10 January and now 20 March give 2 whole months, plus 1 is 3, so the
                // next send is 10 April.
                timeBetween = Months.monthsBetween(sendTime, now).plus(1);
                break;
            case REPEAT_TYPE_YEARLY:
                timeBetween = Years.yearsBetween(sendTime, now).plus(1);
                break;
        }

        // No repeat or an unknown repeat type
        if (timeBetween == null) return null;

        // The period is added to the original send time, which keeps the time of day and the
        // calendar day of each repeat.
        DateTime nextSendDate = sendTime.plus(timeBetween);

        return endDate == null || endDate.isBefore(now) ? null : nextSendDate.toDate();
    }

    /**
     * The send date must be computed before the reminder, because getNextRemindDate reads the
     * stored nextSendDate.
     */
    public void calculateNextDates() {
        realmSet$nextSendDate(getNextSendDate());

        // Drop a next send date that falls after the end date
        if (this.hasEndDate() && this.hasNextSendDate() && realmGet$nextSendDate().after(realmGet$endDate())) {
            realmSet$nextSendDate(null);
        }

        realmSet$nextRemindDate(getNextRemindDate());
    }

    /**
     * The reminder always precedes the send it belongs to, so when one is set it is the earlier
     * pending task.
     */
    public Date getNextTaskDate() {
        return this.hasNextRemindDate() ? realmGet$nextRemindDate() : realmGet$nextSendDate();
    }

    public boolean hasEndDate() {
        // An end date counts only when the message repeats.
        return realmGet$endDate() != null && realmGet$repeatType() > REPEAT_TYPE_NEVER;
    }

    public boolean hasNextRemindDate() {
        return realmGet$nextRemindDate() != null;
    }

    public boolean hasNextSendDate() {
        return realmGet$nextSendDate() != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelSMS.writeToParcel(this, dest, flags);
    }

    @Override
    public boolean realmGet$confirm() {
        return this.confirm;
    }

    @Override
    public void realmSet$confirm(boolean confirm) {
        this.confirm = confirm;
    }

    @Override
    public Date realmGet$endDate() {
        return this.endDate;
    }

    @Override
    public void realmSet$endDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$message() {
        return this.message;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public Date realmGet$nextRemindDate() {
        return this.nextRemindDate;
    }

    @Override
    public void realmSet$nextRemindDate(Date nextRemindDate) {
        this.nextRemindDate = nextRemindDate;
    }

    @Override
    public Date realmGet$nextSendDate() {
        return this.nextSendDate;
    }

    @Override
    public void realmSet$nextSendDate(Date nextSendDate) {
        this.nextSendDate = nextSendDate;
    }

    @Override
    public RealmList<Recipient> realmGet$recipients() {
        return this.recipients;
    }

    @Override
    public void realmSet$recipients(RealmList<Recipient> recipients) {
        this.recipients = recipients;
    }

    @Override
    public int realmGet$remindType() {
        return this.remindType;
    }

    @Override
    public void realmSet$remindType(int remindType) {
        this.remindType = remindType;
    }

    @Override
    public int realmGet$repeatType() {
        return this.repeatType;
    }

    @Override
    public void realmSet$repeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    @Override
    public Date realmGet$sendDate() {
        return this.sendDate;
    }

    @Override
    public void realmSet$sendDate(Date sendDate) {
        this.sendDate = sendDate;
    }
}
