package android.support.v4.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.alrovia.fresh.R;

/**
 * Activity that sets its content in onCreateView and makes the content's R.id.toolbar, when
 * present, the support action bar.
 */
public abstract class LwToolbarActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Sets the content view. Runs inside onCreate, before the toolbar is looked up.
     */
    protected void onCreateView(Bundle savedInstanceState) {
    }

}
