// Stand-in for the xpece spinner adapter: an ArrayAdapter whose dropdown rows are CheckedTextViews
// (layout asp_simple_spinner_dropdown_item), checked by the spinner's single-choice list.
package net.xpece.android.support.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class CheckedTypedItemAdapter<T> extends ArrayAdapter<T> {

    public CheckedTypedItemAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public CheckedTypedItemAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
