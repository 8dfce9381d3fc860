package android.support.v4.app;

/**
 * Base support Fragment of the app's fragments.
 */
public class LwFragment extends Fragment {
}
