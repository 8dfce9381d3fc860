/*
 * Hides the on-screen keyboard of whatever window the given view is attached to, through the
 * system input method service.
 */
package com.alrovia.fresh.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtils {

    /**
     * Hides the soft keyboard of the view's window.
     */
    public static void hideKeyboard(@NonNull View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 asks for no special hide conditions.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
