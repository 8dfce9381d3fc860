/*
 * Resolves a theme attribute from the context's theme, following references, and returns its raw
 * data, such as a color value.
 */
package com.alrovia.fresh.utils;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.util.TypedValue;

public class ThemeUtils {

    public static int getAttribute(@NonNull Context context, @AttrRes int attr) {

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }
}
