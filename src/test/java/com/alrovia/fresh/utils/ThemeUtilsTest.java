/*
 * Checks that ThemeUtils.getAttribute resolves colorAccent in a context themed with AppTheme to
 * the same color value as the accent color resource.
 */
package com.alrovia.fresh.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;

import com.alrovia.fresh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {

    @Test
    public void getAttributeResolvesAThemeAttributeThroughItsReference() {
        Context app = RuntimeEnvironment.getApplication();
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);

        // The app context has no theme applied, so the attribute is resolved through the
        // ContextThemeWrapper.
        assertEquals(ContextCompat.getColor(app, R.color.accent), ThemeUtils.getAttribute(themed, R.attr.colorAccent));
    }
}
