// Stand-in for MaterialChipsInput's ChipsInput: the chosen chips, a text field, and under it the
// entries of the filterable list whose label or info contains the typed text.
package com.pchmn.materialchips;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;
import com.pchmn.materialchips.views.FilterableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ChipsInput extends LinearLayout {

    private final List<ChipInterface> mChips = new ArrayList<>();
    private List<? extends ChipInterface> mFilterableList = Collections.emptyList();
    private final LinearLayout mChipsLayout;
    private final EditText mEditText;
    private final FilterableListView mFilterableListView;

    public ChipsInput(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the styleable attributes in attrs, unlike MaterialChipsInput, which takes its
     * hint, colors and chip options from them.
     */
    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mChipsLayout = new LinearLayout(context);
        mChipsLayout.setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        mFilterableListView = new FilterableListView(context);

        addView(mChipsLayout);
        addView(mEditText);
        addView(mFilterableListView);
    }

    /**
     * Appends a chip: its label and a button that removes it.
     */
    public void addChip(ChipInterface chip) {
        mChips.add(chip);

        LinearLayout view = new LinearLayout(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(chip.getLabel());
        ImageButton remove = new ImageButton(getContext());
        remove.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        remove.setOnClickListener(v -> {
            mChips.remove(mChipsLayout.indexOfChild(view));
            mChipsLayout.removeView(view);
        });
        view.addView(label);
        view.addView(remove);
        mChipsLayout.addView(view);
    }

    public List<ChipInterface> getSelectedChipList() {
        return new ArrayList<>(mChips);
    }

    /**
     * The list is kept, not copied, and filtered on each change of the text.
     */
    public void setFilterableList(List<? extends ChipInterface> list) {
        mFilterableList = list;
        filter();
    }

    private void filter() {
        String text = mEditText.getText().toString().trim().toLowerCase(Locale.getDefault());
        mFilterableListView.removeAllViews();

        if (!text.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (ChipInterface chip : mFilterableList) {
                if (!contains(chip.getLabel(), text) && !contains(chip.getInfo(), text)) continue;

                // A tap on a match makes it a chip and clears the text, which hides the list.
                View row = inflater.inflate(android.R.layout.simple_list_item_2, mFilterableListView, false);
                ((TextView) row.findViewById(android.R.id.text1)).setText(chip.getLabel());
                ((TextView) row.findViewById(android.R.id.text2)).setText(chip.getInfo());
                row.setOnClickListener(v -> {
                    addChip(chip);
                    mEditText.setText("");
                });
                mFilterableListView.addView(row);
            }
        }
        mFilterableListView.setVisibility(mFilterableListView.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase(Locale.getDefault()).contains(text);
    }
}
