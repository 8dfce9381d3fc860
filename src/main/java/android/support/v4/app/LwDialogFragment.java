package android.support.v4.app;

import android.support.annotation.NonNull;

/**
 * Support DialogFragment that can show itself in an activity.
 */
public class LwDialogFragment extends DialogFragment {

    /**
     * Shows this dialog in the activity's support fragment manager, tagged with the class name.
     */
    public void show(@NonNull FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }

}
