// Stand-in for MoPub's Google Play Services native ad renderer: renders nothing.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {

    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
    }

}
