/*
 * Base activity for the main screen. On creation it asks for the contacts and SMS permissions
 * through a dialog and closes itself if either is refused. It then configures the action bar and,
 * on a fresh start, installs the main fragment, choosing its tab from the launch intent's action.
 * The action bar's up button pops the fragment back stack and is shown only while that stack is
 * not empty. Subclasses can override onSetupActionBar and onFirstRun.
 */
package com.alrovia.fresh.activities.bases;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrovia.fresh.R;
import com.alrovia.fresh.fragments.MainFragmentBuilder;
import com.alrovia.fresh.utils.PermissionUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.Arrays;
import java.util.List;

public abstract class BaseMainActivity extends BaseStackActivity implements MultiplePermissionsListener {

    public static final String ACTION_SHOW_SENT = "SHOW_SENT";

    private static final List<String> PERMISSIONS = Arrays.asList(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.SEND_SMS
    );

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissionsWithDialog();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            onSetupActionBar(actionBar);
        }

        // A null bundle means a fresh start; after recreation the fragment manager restores the
        // fragments itself, so onFirstRun is skipped.
        if (savedInstanceState == null) {
            onFirstRun();
        }

        // Called once directly so the up button matches the stack state at creation, before any
        // stack change fires the listener.
        onBackStackChanged();
    }

    @Override protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            popBackStack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackStackChanged() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isStackEmpty());
        }
    }

    protected void onFirstRun() {
        setFragment(createMainFragment());
    }

    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
        // If either READ_CONTACTS or SEND_SMS is denied, the activity finishes.
        if (!report.areAllPermissionsGranted()) {
            finish();
        }
    }

    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Goes straight on to the system prompt without showing a separate rationale.
        token.continuePermissionRequest();
    }

    protected void onSetupActionBar(@NonNull ActionBar actionBar) {
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setLogo(R.drawable.logo);
    }

    @NonNull
    private Fragment createMainFragment() {
        // An intent whose action is SHOW_SENT opens tab 1; any other action, or a null one, gives
        // tab 0.
        int activeTab = ACTION_SHOW_SENT.equals(getIntent().getAction()) ? 1 : 0;
        return new MainFragmentBuilder()
                .activeTab(activeTab)
                .build();
    }

    private void requestPermissions() {
        Dexter.withActivity(this)
                .withPermissions(PERMISSIONS)
                .withListener(this)
                .check();
    }

    private void requestPermissionsWithDialog() {
        // When both permissions are already granted, no dialog appears and Dexter is never called,
        // so onPermissionsChecked does not run.
        if (!PermissionUtils.areGranted(this, PERMISSIONS)) {
            new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .content(R.string.permissions_text)
                    .title(R.string.permissions_required)
                    .positiveText(R.string.ok)
                    .onAny((dialog, which) -> requestPermissions())
                    .show();
        }
    }

}
