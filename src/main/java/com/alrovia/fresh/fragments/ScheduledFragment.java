/*
 * Shows the scheduled messages as a list that updates itself. onCreate subscribes to asynchronous
 * database results, and each emission is turned into items and pushed into the adapter. A hint
 * above the list shows either a no-messages text or a random entry from add_hints. It is written
 * only once the first emission has arrived and the view is bound, whichever happens last.
 */
package com.alrovia.fresh.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.alrovia.fresh.R;
import com.alrovia.fresh.fragments.bases.BaseSmsListFragment;
import com.alrovia.fresh.items.SmsItem;
import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.realm.rxjava2.RxRealmResults;
import com.mikepenz.fastadapter.IAdapter;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ScheduledFragment extends BaseSmsListFragment {
    @BindArray(R.array.add_hints)
    String[] mHints;
    @BindView(R.id.textAdd)
    TextView mTextAdd;

    private Disposable mDisposable;
    private boolean mLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onErrorReturn turns a failure into one empty list and then ends the stream. After an
        // error the list shows as empty and stops updating.
        mDisposable = RxRealmResults
                .create(SmsDatabase.getAsync())
                .map(this::createItems)
                .onErrorReturn(throwable -> Collections.emptyList())
                .subscribe(this::onItemsChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @NonNull
    @Override
    protected View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scheduled, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handles items that arrived before the view existed. If none have arrived yet,
        // updateHintText returns early and the first emission sets the hint instead.
        updateHintText();
    }

    @Override
    public boolean onClick(@NonNull View v, @NonNull IAdapter<SmsItem> adapter, @NonNull SmsItem item, int position) {
        // Returning true marks the click as consumed.
        editSMS(item.getItem());
        return true;
    }

    protected void onItemsChanged(@NonNull List<SmsItem> items) {
        getRecyclerAdapter().set(items);

        showContent(true, true);

        // The hint follows every change, so it tells whether the list is empty.
        if (!mLoaded) {
            onItemsFirstLoad();
        } else {
            updateHintText();
        }
    }

    protected void onItemsFirstLoad() {
        mLoaded = true;

        updateHintText();
    }

    private String getRandomHint() {
        if (mHints == null || mHints.length == 0) {
            return null;
        }

        // For a four-entry array, nextInt(4) yields 0 to 3, so every index it returns is valid.
        Random random = new Random();
        int index = random.nextInt(mHints.length);

        return mHints[index];
    }

    private void updateHintText() {
        // mTextAdd is null until the view is bound and again after unbinding. Before the first
        // load, the adapter's zero count would otherwise show the no-messages hint.
        if (mTextAdd == null || !mLoaded) {
            return;
        }

        if (getRecyclerAdapter().getItemCount() == 0) {
            mTextAdd.setText(R.string.hint_no_sms);
        } else {
            // A new random hint is picked on every change to a non-empty list.
            mTextAdd.setText(getRandomHint());
        }
    }

    @OnClick(R.id.cardAdd)
    @Override
    protected void newSMS() {
        super.newSMS();
    }
}
