/*
 * Checks under Robolectric that the adapter bases create a holder only when Android passes no view
 * to reuse, hand back the same view and holder when one is passed, and set holder positions before
 * the bind hooks run. Each holder constructor counts itself in created, and each bind hook records
 * the positions its holder reports in bound. A test reads both after its getView, getGroupView or
 * getChildView calls. JUnit makes a new instance per test, so created starts at zero.
 */
package com.telratro.wrapper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.telratro.wrapper.R.id.viewHolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** BaseAdapter and BaseExpandableAdapter: one holder per row view, positions set before bind. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private int created;
    private String bound;

    /**
     * Keeps the itemType it was created for, so the test can see which type the adapter asked for.
     */
    class Row extends BaseViewHolder {
        final int type;
        Row(int type) { super(new View(context)); this.type = type; created++; }
    }

    class Group extends BaseGroupViewHolder {
        Group() { super(new View(context)); created++; }
    }

    class Child extends BaseChildViewHolder {
        Child() { super(new View(context)); created++; }
    }

    @Test
    public void rowViewKeepsItsHolderAndSeesItsPositionInBind() {
        // Ten rows of two view types that alternate by parity.
        BaseAdapter<Row> adapter = new BaseAdapter<Row>(context) {
            @Override public int getCount() { return 10; }
            @Override public Object getItem(int position) { return position; }
            @Override public int getViewTypeCount() { return 2; }
            @Override public int getItemViewType(int position) { return position % 2; }
            @Override protected Row onCreateViewHolder(ViewGroup parent, int itemType) { return new Row(itemType); }
            @Override protected void onBindViewHolder(Row holder, int position) { bound = "" + holder.getPosition(); }
        };

        // A null convertView forces a new holder; 3 % 2 = 1, so it is created for type 1.
        View view = adapter.getView(3, null, null);
        assertEquals("3", bound);
        // The holder is expected to be stored on the row view as a tag under the viewHolder id.
        assertEquals(1, ((Row) view.getTag(viewHolder)).type);
        // Row 7 is also type 1, so passing back the view of row 3 must return that same view,
        // rebound for 7, with created still 1.
        assertSame(view, adapter.getView(7, view, null));
        assertEquals("7", bound);
        assertEquals(1, created);
    }

    @Test
    public void groupAndChildViewsKeepTheirHoldersAndChildIdsPackBothPositions() {
        BaseExpandableAdapter<Group, Child> adapter = new BaseExpandableAdapter<Group, Child>(context) {
            @Override public int getGroupCount() { return 5; }
            @Override public int getChildrenCount(int groupPosition) { return 20; }
            @Override public Object getGroup(int groupPosition) { return groupPosition; }
            @Override public Object getChild(int groupPosition, int childPosition) { return childPosition; }
            @Override public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
            @Override protected Child onCreateChildViewHolder(ViewGroup parent, int childType) { return new Child(); }
            @Override protected Group onCreateGroupViewHolder(ViewGroup parent, int groupType) { return new Group(); }
            @Override protected void onBindChildViewHolder(Child holder, int group, int child, boolean last) {
                bound = holder.getGroupPosition() + "/" + holder.getChildPosition();
            }
            @Override protected void onBindGroupViewHolder(Group holder, int group, boolean expanded) {
                bound = "" + holder.getGroupPosition();
            }
        };

        // The group view is created once for group 1 and must be reused and rebound for group 4.
        View group = adapter.getGroupView(1, true, null, null);
        assertSame(group, adapter.getGroupView(4, false, group, null));
        assertEquals("4", bound);
        // The child view is created once for 2/5 and must be reused and rebound for 3/19, which
        // the bind hook records.
        View child = adapter.getChildView(2, 5, false, null, null);
        assertSame(child, adapter.getChildView(3, 19, true, child, null));
        assertEquals("3/19", bound);
        // Two holders in all: one group holder and one child holder, none made on reuse.
        assertEquals(2, created);
        // The expected id reads as group 3 followed by child 19 padded to four digits, that is 3 *
        // 10000 + 19.
        assertEquals(30019L, adapter.getChildId(3, 19));
    }
}
