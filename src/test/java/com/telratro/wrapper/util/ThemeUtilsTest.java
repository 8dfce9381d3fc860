/*
 * Checks getAccentColor both ways: under a context themed with the app's AppTheme it must equal
 * the app's accent colour resource, and under a context whose theme has no styles applied it must
 * fall back to the library's material_deep_teal_500 colour.
 */
package com.telratro.wrapper.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {

    @Test
    public void accentComesFromTheThemeOrFallsBackToTeal() {
        Context app = RuntimeEnvironment.getApplication();
        Context themed = new ContextThemeWrapper(app, com.alrovia.fresh.R.style.AppTheme);
        assertEquals(ContextCompat.getColor(app, com.alrovia.fresh.R.color.accent),
                ThemeUtils.getAccentColor(themed));

        final Resources.Theme empty = app.getResources().newTheme();
        // Overriding getTheme hands ThemeUtils the theme from newTheme(), which starts with no
        // attributes applied.
        Context unthemed = new ContextWrapper(app) {
            @Override
            public Resources.Theme getTheme() {
                return empty;
            }
        };
        assertEquals(ContextCompat.getColor(app, com.telratro.wrapper.R.color.material_deep_teal_500),
                ThemeUtils.getAccentColor(unthemed));
    }
}
