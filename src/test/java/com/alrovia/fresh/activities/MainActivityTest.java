/*
 * Drives MainActivity through Robolectric to check the launch screen, the runtime permission flow,
 * navigation between the main pager and the SMS form, and tab restoration. Each test grants the
 * permissions it needs on the shadow application before starting, since that decides whether the
 * permissions dialog appears. Helpers drain the main looper after every interaction so posted
 * fragment transactions and dialogs take effect before assertions.
 */
package com.alrovia.fresh.activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrovia.fresh.R;
import com.alrovia.fresh.activities.bases.BaseMainActivity;
import com.alrovia.fresh.fragments.MainFragment;
import com.alrovia.fresh.fragments.NewSmsFragment;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Permissions granted through this application's shadow are what the activity sees when it
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test public void launcherShowsToolbarWithLogoAndTabs() {
        // With both permissions granted no permission dialog should appear, which the final
        // assertNull checks.
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Pins the manifest's launcher entry to MainActivity, so the rest checks what the launcher
        // opens.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = start(launch).get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getLogo());
        assertNotNull(toolbar.getMenu().findItem(R.id.itemSchedule));
        ActionBar actionBar = activity.getSupportActionBar();
        // Masking to the three display flags and expecting only DISPLAY_USE_LOGO means the logo is
        // on while both the title and the up arrow are off.
        assertEquals(ActionBar.DISPLAY_USE_LOGO, actionBar.getDisplayOptions()
                & (ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP));
        TabLayout tabs = activity.findViewById(R.id.pagerTabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Scheduled", tabs.getTabAt(0).getText().toString());
        assertEquals("Sent", tabs.getTabAt(1).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test public void dialogOkAsksSystemForBothAndDenialFinishes() {
        // Nothing is granted, so startup shows the permissions dialog.
        MainActivity activity = start(null).get();
        DexterActivity dexter = pressOkOnPermissionsDialog();

        // The shadow records the request Dexter made, giving the request code and the permission
        // list to answer with.
        PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS),
                Arrays.asList(request.requestedPermissions));
        // Granting one permission and denying the other is enough for MainActivity to finish.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {GRANTED, DENIED});
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test public void oneMissingPermissionStillAsksAndGrantKeepsActivity() {
        // READ_CONTACTS is already granted, so the request must ask only for SEND_SMS.
        grant(Manifest.permission.READ_CONTACTS);
        MainActivity activity = start(null).get();
        DexterActivity dexter = pressOkOnPermissionsDialog();

        PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.SEND_SMS), Arrays.asList(request.requestedPermissions));
        grant(Manifest.permission.SEND_SMS);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {GRANTED});
        idle();
        assertFalse(activity.isFinishing());
    }

    @Test public void upLeavesFormOpenedFromToolbar() {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        MainActivity activity = start(null).get();

        // clickMenuItem passes the item to the activity's menu handling, as a tap on the toolbar's
        // schedule item would.
        shadowOf(activity).clickMenuItem(R.id.itemSchedule);
        idle();
        assertTrue(content(activity) instanceof NewSmsFragment);
        // The form shows the up arrow, which the main screen hides.
        assertHomeAsUp(activity, true);

        // android.R.id.home is the item id the action bar reports for the up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(content(activity) instanceof MainFragment);
        assertHomeAsUp(activity, false);
        assertFalse(activity.isFinishing());
    }

    @Test public void backLeavesFormOpenedFromAddCardThenClosesApp() {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        MainActivity activity = start(null).get();

        // Opens the same form through the add card on the main screen instead of the toolbar.
        activity.findViewById(R.id.cardAdd).performClick();
        idle();
        assertTrue(content(activity) instanceof NewSmsFragment);

        // The first back press returns to MainFragment; the second, with no form left, finishes
        // the activity.
        activity.onBackPressed();
        idle();
        assertTrue(content(activity) instanceof MainFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test public void chosenTabSurvivesRecreation() {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        // Selecting the second tab and then recreating through the controller saves and restores
        // instance state as a configuration change would.
        ActivityController<MainActivity> controller = start(null);
        ((TabLayout) controller.get().findViewById(R.id.pagerTabs)).getTabAt(1).select();

        controller.recreate();
        idle();
        // Both the pager page and the tab selection must come back as index 1.
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.pagerView)).getCurrentItem());
        assertEquals(1, ((TabLayout) controller.get().findViewById(R.id.pagerTabs)).getSelectedTabPosition());
    }

    @Test public void showSentActionOpensSentTab() {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        // ACTION_SHOW_SENT on the starting intent selects the Sent tab, index 1, without any tap.
        Intent intent = new Intent(app, MainActivity.class).setAction(BaseMainActivity.ACTION_SHOW_SENT);
        MainActivity activity = start(intent).get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pagerView)).getCurrentItem());
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.pagerTabs)).getSelectedTabPosition());
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    private ActivityController<MainActivity> start(Intent intent) {
        // setup runs create, start, post-create, resume and visible; the idle after it runs what
        // those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Checks the non-cancelable dialog, presses OK and starts the activity Dexter launches. */
    private DexterActivity pressOkOnPermissionsDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // OK on the dialog makes Dexter start its own activity, which Robolectric records instead
        // of launching.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is built into a live DexterActivity by hand so it can issue and then
        // receive the permission request.
        return Robolectric.buildActivity(DexterActivity.class, next).setup().get();
    }

    private static Fragment content(MainActivity activity) {
        // R.id.content holds the screen currently shown, such as MainFragment or NewSmsFragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void assertHomeAsUp(MainActivity activity, boolean shown) {
        int options = activity.getSupportActionBar().getDisplayOptions();
        assertEquals(shown, (options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, such as fragment transactions and
        // dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
