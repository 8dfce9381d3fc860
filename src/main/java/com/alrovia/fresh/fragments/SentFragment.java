/*
 * Lists sent messages, each with a delete button. onCreate attaches a click hook for buttonDelete
 * to the adapter and subscribes to asynchronous SentDatabase results. Each emission is turned into
 * SentItem wrappers that replace the adapter contents. onDestroy disposes the subscription.
 */
package com.alrovia.fresh.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Stream;
import com.alrovia.fresh.R;
import com.alrovia.fresh.fastadapter.SimpleClickEventHook;
import com.alrovia.fresh.fragments.bases.BaseItemsRecyclerFragment;
import com.alrovia.fresh.items.SentItem;
import com.alrovia.fresh.managers.SentDatabase;
import com.alrovia.fresh.models.SentSMS;
import com.alrovia.fresh.realm.rxjava2.RxRealmResults;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class SentFragment extends BaseItemsRecyclerFragment<SentItem> {
    private Disposable mDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The delete hook is attached once per fragment instance in onCreate, not per view.
        SimpleClickEventHook
                .add(mAdapter, R.id.buttonDelete)
                .withListener((view, position, adapter, item) -> deleteItem(item.getItem()));

        // An error becomes a single empty list that ends the stream, after which the list no
        // longer follows database changes.
        mDisposable = RxRealmResults
                .create(SentDatabase.getAsync())
                .map(this::createItems)
                .onErrorReturn(throwable -> Collections.emptyList())
                .subscribe(this::onItemsChanged);
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager onCreateLayout() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Disposing ends the database subscription, so no later emission reaches onItemsChanged.
     */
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
        return inflater.inflate(R.layout.fragment_sent, container, false);
    }

    protected void onItemsChanged(@NonNull List<SentItem> items) {
        getRecyclerAdapter().set(items);

        showContent(true, true);
    }

    @NonNull
    protected List<SentItem> createItems(@NonNull List<SentSMS> list) {
        // Builds one SentItem per SentSMS, in the same order. An empty input gives an empty list.
        return Stream
                .of(list)
                .map(SentItem::new)
                .toList();
    }

    protected void deleteItem(@NonNull SentSMS item) {
        // The adapter is not changed here. Rows change only when a new emission reaches
        // onItemsChanged.
        SentDatabase.delete(item);
    }
}
