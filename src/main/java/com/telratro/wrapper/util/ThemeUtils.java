/*
 * Resolves the theme's accent color for a context, falling back to a fixed teal resource color
 * when the theme sets neither accent attribute.
 */
package com.telratro.wrapper.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.telratro.wrapper.R;

public class ThemeUtils {

    private static final boolean AT_LEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    @SuppressLint("PrivateResource")
    private static int getFallbackColor(@NonNull Context context) {
        return ContextCompat.getColor(context, R.color.material_deep_teal_500);
    }

    /**
     * Returns the accent color from the theme, preferring the support library attribute,
     * then the framework one, and finally a fallback color.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getAccentColor(@NonNull Context context) {
        Resources.Theme theme = context.getTheme();
        // Below Lollipop the framework attribute does not exist, so both slots of the lookup read
        // the library attribute.
        int accentLollipop = AT_LEAST_LOLLIPOP ? android.R.attr.colorAccent : R.attr.colorAccent;
        int accentFallback = getFallbackColor(context);
        TypedArray array = theme.obtainStyledAttributes(new int [] { accentLollipop, R.attr.colorAccent });
        // Index 1 (the library colorAccent) is used when the theme sets it; otherwise index 0 is
        // used, and otherwise the fallback color.
        int color = array.getColor(1, array.getColor(0, accentFallback));

        // TypedArray instances are pooled and must be recycled once their values have been read.
        array.recycle();

        return color;
    }

}
