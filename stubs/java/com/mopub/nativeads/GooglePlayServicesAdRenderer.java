// Stand-in for MoPub's Google Play Services native ad renderer: renders nothing.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {

    private final ViewBinder mViewBinder;

    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

}
