/*
 * Main screen that loads an interstitial ad on creation and shows it whenever an SMS_SCHEDULED
 * event arrives on the event bus, if an ad has loaded by then; bus registration and the ad's
 * lifetime both follow onCreate and onDestroy.
 */
package com.alrovia.fresh.activities;

import android.os.Bundle;

import com.alrovia.fresh.R;
import com.alrovia.fresh.activities.bases.BaseMainActivity;
import com.alrovia.fresh.ads.impl.MPInterstitial;
import com.alrovia.fresh.events.Bus;
import com.alrovia.fresh.events.Event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMainActivity {

    /**
     * Created during field initialisation with this activity, then loaded in onCreate and
     * destroyed in onDestroy.
     */
    private MPInterstitial mInterstitial = new MPInterstitial(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitial.load(R.string.ad_interstitial);
        Bus.register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mInterstitial.destroy();
        Bus.unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Other event values are ignored.
        if (event == Event.SMS_SCHEDULED) {
            showInterstitial();
        }
    }

    public void showInterstitial() {
        if (mInterstitial.isReady()) {
            mInterstitial.show();
        }
    }

}
