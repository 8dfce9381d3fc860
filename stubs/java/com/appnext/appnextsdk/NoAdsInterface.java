// Stand-in for the Appnext SDK's no-ads callback.
package com.appnext.appnextsdk;

public interface NoAdsInterface {
    void noAds();
}
