// Stand-in for the Appnext SDK's load callback.
package com.appnext.appnextsdk;

public interface OnAdLoadInterface {
    void adLoaded();
}
