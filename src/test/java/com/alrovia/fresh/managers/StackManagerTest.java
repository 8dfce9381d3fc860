/*
 * Checks StackManager over a bare FragmentActivity whose content is a FrameLayout with id
 * R.id.content. The first addFragment shows a fragment without a back-stack entry, and the second
 * one adds an entry. popBackStack returns to the first, and setFragment shows a fragment without
 * adding an entry. The main looper is idled after each call before getFragment and the entry count
 * are read.
 */
package com.alrovia.fresh.managers;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.alrovia.fresh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StackManagerTest {

    @Test public void firstFragmentIsNotStackedLaterOnesAreAndPopBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        // The container gets R.id.content before StackManager is built over the activity.
        content.setId(R.id.content);
        activity.setContentView(content);
        StackManager stack = new StackManager(activity);
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        Fragment third = new Fragment();

        stack.addFragment(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, stack.getFragment());
        assertEquals(0, stack.getBackStackEntryCount());

        stack.addFragment(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, stack.getFragment());
        assertEquals(1, stack.getBackStackEntryCount());

        stack.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, stack.getFragment());
        assertEquals(0, stack.getBackStackEntryCount());

        stack.setFragment(third);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(third, stack.getFragment());
        assertEquals(0, stack.getBackStackEntryCount());
    }
}
