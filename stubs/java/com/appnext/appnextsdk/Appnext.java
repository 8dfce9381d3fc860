// Stand-in for the Appnext SDK's popup ad: draws nothing and reaches no network.
package com.appnext.appnextsdk;

import android.content.Context;
import android.text.TextUtils;

public class Appnext {

    private OnAdLoadInterface mAdLoadInterface;
    private NoAdsInterface mNoAdsInterface;
    private PopupOpenedInterface mPopupOpenedInterface;
    private PopupClickedInterface mPopupClickedInterface;
    private PopupClosedInterface mPopupClosedInterface;

    public Appnext(Context context) {
    }

    public void setAdLoadInterface(OnAdLoadInterface adLoadInterface) {
        mAdLoadInterface = adLoadInterface;
    }

    public void setNoAdsInterface(NoAdsInterface noAdsInterface) {
        mNoAdsInterface = noAdsInterface;
    }

    public void setPopupOpenedInterface(PopupOpenedInterface popupOpenedInterface) {
        mPopupOpenedInterface = popupOpenedInterface;
    }

    public void setPopupClickedCallback(PopupClickedInterface popupClickedInterface) {
        mPopupClickedInterface = popupClickedInterface;
    }

    public void setPopupClosedCallback(PopupClosedInterface popupClosedInterface) {
        mPopupClosedInterface = popupClosedInterface;
    }

    /**
     * Starts the load and answers at once, on the calling thread: loaded for a non-empty app ID,
     * no ads otherwise.
     */
    public void setAppID(String appID) {
        if (!TextUtils.isEmpty(appID)) {
            if (mAdLoadInterface != null) {
                mAdLoadInterface.adLoaded();
            }
        } else if (mNoAdsInterface != null) {
            mNoAdsInterface.noAds();
        }
    }

    /**
     * Reports opened and then closed, both on the calling thread.
     */
    public void showBubble() {
        if (mPopupOpenedInterface != null) {
            mPopupOpenedInterface.popupOpened();
        }
        if (mPopupClosedInterface != null) {
            mPopupClosedInterface.popupClosed();
        }
    }

}
