/*
 * A Toolbar that, below Lollipop, sets the title text to Roboto-Medium after each title change.
 * The title view is private in Toolbar, so it is read by reflection. When the lookup fails or
 * yields null, the title keeps its default typeface.
 */
package com.alrovia.fresh.widgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

import com.afollestad.materialdialogs.util.TypefaceHelper;

import java.lang.reflect.Field;

public class MaterialToolbar extends Toolbar {

    public MaterialToolbar(Context context) {
        super(context);
    }

    public MaterialToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(CharSequence title) {

        // The superclass call comes first so that the title view read below has already been set
        // up for this title.
        super.setTitle(title);

        // titleTextView uses Roboto-Medium by default on Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) return;

        TextView titleTextView = getTitleTextView();
        // The field can be null when Toolbar has not created a title view.
        if (titleTextView != null) {
            titleTextView.setTypeface(TypefaceHelper.get(getContext(), "Roboto-Medium.ttf"));
        }
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    @Nullable
    private TextView getTitleTextView() {

        try {
            // The field is looked up on Toolbar.class rather than getClass(), because it is
            // declared in the superclass and not in this subclass.
            Field f = Toolbar.class.getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            return (TextView) f.get(this);
        } catch (Exception e) {
            return null;
        }
    }
}
