/*
 * A chips input whose chips are Recipients, adding state saving for the selected chips and a way
 * to close its suggestion list. onSaveInstanceState wraps the parent's state and the selected
 * recipients in a Bundle under two keys. onRestoreInstanceState unpacks that Bundle, re-adds each
 * recipient as a chip, and then hands the parent its own state back. The suggestion list is a
 * private parent field reached by reflection.
 */
package com.alrovia.fresh.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.annimon.stream.Stream;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.utils.InputUtils;
import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.views.FilterableListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import proguard.annotation.KeepClassMemberNames;

@SuppressWarnings("ConstantConditions")
@KeepClassMemberNames
public class RecipientsChipsInput extends ChipsInput {

    private static final String KEY_SELECTED = "selected";
    private static final String KEY_ORIGINAL = "original";

    public RecipientsChipsInput(Context context) {
        super(context);
    }

    public RecipientsChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // The cast holds only for state produced by onSaveInstanceState below, and the keys must
        // match between the two methods.
        Bundle bundle = (Bundle) state;
        // Selected chips are stored as Recipients, and each is added back as a chip.
        ArrayList<Recipient> recipients = bundle.getParcelableArrayList(KEY_SELECTED);
        Parcelable original = bundle.getParcelable(KEY_ORIGINAL);

        Stream.of(recipients).forEach(this::addChip);
        // The parent receives its original state rather than the Bundle, since that is the object
        // it saved.
        super.onRestoreInstanceState(original);
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        Bundle bundle = new Bundle();
        Parcelable original = super.onSaveInstanceState();
        List<Recipient> recipients = getSelectedRecipients();

        bundle.putParcelable(KEY_ORIGINAL, original);
        // Copied into an ArrayList because putParcelableArrayList requires one, and each Recipient
        // must be Parcelable.
        bundle.putParcelableArrayList(KEY_SELECTED, new ArrayList<>(recipients));
        return bundle;
    }

    @Nullable
    private FilterableListView getFilterableListView() {

        try {
            Field field = ChipsInput.class.getDeclaredField("mFilterableListView");
            field.setAccessible(true);
            return (FilterableListView) field.get(this);
        } catch (Exception e) {
            return null;
        }
    }

    public void closeList() {

        FilterableListView listView = getFilterableListView();

        // When reflection fails, nothing is closed and the keyboard stays as it is.
        if (listView == null) return;

        listView.setVisibility(GONE);
        listView.clearFocus();
        InputUtils.hideKeyboard(this);
    }

    @NonNull
    public List<Recipient> getSelectedRecipients() {
        // select keeps only chips that are Recipient instances, so chips of any other type are
        // left out.
        return Stream.of(getSelectedChipList()).select(Recipient.class).toList();
    }
}
