/*
 * Opens the SMS form through the toolbar's schedule item and drives DatePickerFragment dialogs by
 * tapping their button bar. Setup swaps RxJava's io scheduler for the trampoline so io work runs
 * on the calling thread, and tearDown undoes it. The picker is found by the fragment tag equal to
 * its class name, so a null lookup means it has closed.
 */
package com.alrovia.fresh.dialogs;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrovia.fresh.R;
import com.alrovia.fresh.activities.MainActivity;
import com.alrovia.fresh.models.SMS;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker as the SMS form opens it. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {

    private MainActivity activity;
    private View form;

    @Before public void openForm() {
        // Replaced before the activity starts, so loads the activity triggers on io already run
        // synchronously.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(activity).clickMenuItem(R.id.itemSchedule);
        idle();
        // The content fragment's view is the form; each test looks up its fields from it.
        form = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    @After public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test public void cancelClosesThePickerAndKeepsTheDate() {
        TextView date = form.findViewById(R.id.textDate);
        String before = date.getText().toString();
        ViewGroup picker = open(R.id.textDate);
        ((DatePicker) picker.getChildAt(0)).updateDate(2100, 0, 1);
        // The first OK moves the picker past its first step, Cancel on the next step closes it,
        // and the date text must not change.
        press(picker, 1);
        press(picker, 0);

        assertNull(dialog());
        assertEquals(before, date.getText().toString());
    }

    @Test public void endDateCannotBePickedBeforeTheSendDate() {
        Calendar send = Calendar.getInstance();
        send.add(Calendar.DAY_OF_MONTH, 3);
        ViewGroup picker = open(R.id.textDate);
        ((DatePicker) picker.getChildAt(0)).updateDate(send.get(Calendar.YEAR), send.get(Calendar.MONTH), send.get(Calendar.DAY_OF_MONTH));
        // Two OK presses complete the picker, setting the send date three days out.
        press(picker, 1);
        press(picker, 1);
        assertNull(dialog());
        ((Spinner) form.findViewById(R.id.spinnerRepeat)).setSelection(SMS.REPEAT_TYPE_EVERYDAY);
        // An everyday repeat is chosen before the end date is picked; idle lets the form react to
        // the selection.
        idle();

        Calendar today = Calendar.getInstance();
        picker = open(R.id.textEndDate);
        ((DatePicker) picker.getChildAt(0)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Today is picked as the end date, three days before the send date.
        press(picker, 1);
        press(picker, 1);

        assertNull(dialog());
        String end = ((TextView) form.findViewById(R.id.textEndDate)).getText().toString();
        // The end date must come out as the send date's day; startsWith allows for a time part
        // after the dd/MM/yyyy text.
        assertTrue(end, end.startsWith(new SimpleDateFormat("dd/MM/yyyy").format(send.getTime())));
    }

    private ViewGroup open(int id) {
        form.findViewById(id).performClick();
        idle();
        // The picker fragment's root view holds the DatePicker at child 0 and the button bar at
        // child 2.
        return (ViewGroup) dialog().getView();
    }

    private DatePickerFragment dialog() {
        return (DatePickerFragment) activity.getSupportFragmentManager().findFragmentByTag(DatePickerFragment.class.getName());
    }

    /** Presses Cancel (0) or OK (1) in the picker's button bar. */
    private static void press(ViewGroup picker, int button) {
        ((ViewGroup) picker.getChildAt(2)).getChildAt(button).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
