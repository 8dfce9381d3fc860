// Stand-in for the MobileCore SDK's offerwall callback.
package com.ironsource.mobilcore;

public interface CallbackResponse {
    void onConfirmation(TYPE type);

    enum TYPE {
        BACK
    }
}
