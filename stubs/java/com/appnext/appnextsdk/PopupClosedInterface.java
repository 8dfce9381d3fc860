// Stand-in for the Appnext SDK's popup-closed callback.
package com.appnext.appnextsdk;

public interface PopupClosedInterface {
    void popupClosed();
}
