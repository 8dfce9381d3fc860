// Stand-in for the Appnext SDK's popup-clicked callback.
package com.appnext.appnextsdk;

public interface PopupClickedInterface {
    void popupClicked();
}
