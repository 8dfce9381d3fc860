// Stand-in for MaterialChipsInput's FilterableListView: the rows of matches under the chips input,
// which ChipsInput fills; hidden while there is nothing to show.
package com.pchmn.materialchips.views;

import android.content.Context;
import android.widget.LinearLayout;

public class FilterableListView extends LinearLayout {

    public FilterableListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }
}
