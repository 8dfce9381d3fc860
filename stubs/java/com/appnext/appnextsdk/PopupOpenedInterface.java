// Stand-in for the Appnext SDK's popup-opened callback.
package com.appnext.appnextsdk;

public interface PopupOpenedInterface {
    void popupOpened();
}
