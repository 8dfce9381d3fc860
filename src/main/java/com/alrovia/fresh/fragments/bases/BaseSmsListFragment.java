/*
 * Base for SMS list screens. It shows SmsItem rows in a vertical linear list, and a click on a
 * row's delete button opens DeleteSmsDialog for that row's SMS. Editing and creating push a
 * fragment through the inherited stack methods.
 */
package com.alrovia.fresh.fragments.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView.LayoutManager;

import com.annimon.stream.Stream;
import com.alrovia.fresh.R;
import com.alrovia.fresh.dialogs.DeleteSmsDialog;
import com.alrovia.fresh.fastadapter.SimpleClickEventHook;
import com.alrovia.fresh.fragments.EditSmsFragmentBuilder;
import com.alrovia.fresh.fragments.NewSmsFragment;
import com.alrovia.fresh.items.SmsItem;
import com.alrovia.fresh.models.SMS;

import java.util.List;

public abstract class BaseSmsListFragment extends BaseItemsRecyclerFragment<SmsItem> {
    //region Creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, because the parent creates mAdapter there. The hook listens
        // only to views with the buttonDelete id in each row.
        SimpleClickEventHook.add(mAdapter, R.id.buttonDelete)
                .withListener((view, position, adapter, item) -> deleteSMS(item.getItem()));
    }

    @NonNull
    @Override
    protected LayoutManager onCreateLayout() {
        return new LinearLayoutManager(getContext());
    }
    //endregion

    //region Creation
    @NonNull
    public List<SmsItem> createItems(@NonNull List<SMS> smses) {
        // Maps one item per SMS in input order. An empty list gives an empty list.
        return Stream.of(smses).map(sms -> new SmsItem(sms)).toList();
    }

    protected void deleteSMS(@NonNull SMS sms) {
        DeleteSmsDialog.show(getActivity(), sms);
    }

    protected void editSMS(@NonNull SMS sms) {
        // The edit fragment is built from the SMS to edit, then pushed on the stack.
        Fragment fragment = new EditSmsFragmentBuilder(sms).build();

        addFragment(fragment);
    }

    protected void newSMS() {
        Fragment fragment = new NewSmsFragment();

        addFragment(fragment);
    }
    //endregion
}
