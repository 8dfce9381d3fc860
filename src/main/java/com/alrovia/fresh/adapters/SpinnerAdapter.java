/*
 * String adapter for spinners with checked drop-down rows. newInstance builds an adapter from a
 * string array resource, using the app's item layout for the closed spinner and a separate layout
 * for the drop-down.
 */
package com.alrovia.fresh.adapters;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;

import com.alrovia.fresh.R;

import java.util.List;

import net.xpece.android.support.widget.CheckedTypedItemAdapter;

public class SpinnerAdapter extends CheckedTypedItemAdapter<String> {

    public SpinnerAdapter(Context context, int resId, int textViewResourceId, String[] objects) {
        super(context, resId, textViewResourceId, objects);
    }

    public SpinnerAdapter(Context context, int resId, int textViewResourceId, List<String> objects) {
        super(context, resId, textViewResourceId, objects);
    }

    public static CheckedTypedItemAdapter<String> newInstance(@NonNull Context context, @ArrayRes int arrayId) {
        // Each array entry becomes one row, shown in android.R.id.text1 of spinner_item.
        String[] array = context.getResources().getStringArray(arrayId);

        CheckedTypedItemAdapter<String> adapter = new CheckedTypedItemAdapter<>(
                context, R.layout.spinner_item, android.R.id.text1, array
        );
        // The drop-down list uses its own row layout instead of spinner_item.
        adapter.setDropDownViewResource(R.layout.asp_simple_spinner_dropdown_item);
        return adapter;
    }

}
