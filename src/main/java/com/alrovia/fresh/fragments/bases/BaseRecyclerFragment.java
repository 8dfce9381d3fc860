/*
 * Base for list screens built on an LRecyclerView fed by a FastItemAdapter. The adapter is created
 * once in onCreate and outlives the view. Each onCreateView inflates the subclass layout, binds
 * the recycler field, asks the subclass for a layout manager and attaches the adapter.
 * onDestroyView detaches the adapter and unbinds. A content-or-progress flag is kept apart from
 * the view, so it can be reapplied whenever a new view is made. Subclasses supply the layout and
 * the layout manager, and may override the adapter hooks and the click handlers.
 */
package com.alrovia.fresh.fragments.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrovia.fresh.R;
import com.telratro.lrecyclerview.LRecyclerView;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.listeners.OnLongClickListener;

public abstract class BaseRecyclerFragment<Item extends AbstractItem> extends BaseFragment
        implements OnClickListener<Item>, OnLongClickListener<Item> {
    @BindView(R.id.recyclerView)
    LRecyclerView mRecyclerView;

    protected FastItemAdapter<Item> mAdapter;
    protected LayoutManager mLayout;
    /**
     * Last value passed to showContent. It starts false, so a first view shows progress until
     * showContent(true, ...) is called.
     */
    private boolean mShowContent;

    private Unbinder mUnbinder;

    //region Inflation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the subclass adapter, then listeners, then restoring state saved by
        // onSaveInstanceState, then the subclass setup hook.
        mAdapter = onCreateAdapter();
        mAdapter.withOnClickListener(this)
                .withOnLongClickListener(this)
                .withSavedInstanceState(savedInstanceState);

        onSetupAdapter(mAdapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onInflateView(inflater, container, savedInstanceState);
        // Binding must come before onSetupRecyclerView and setAdapter, because it is what assigns
        // mRecyclerView.
        mUnbinder = ButterKnife.bind(this, view);

        mLayout = onCreateLayout();
        onSetupRecyclerView(mRecyclerView, mLayout);
        setAdapter();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter outlives this view, so the old recycler stops observing it.
        mRecyclerView.setAdapter(null);
        // Unbinding sets mRecyclerView to null, so later showContent and setAdapter calls do
        // nothing to a view until the next onCreateView.
        mUnbinder.unbind();
    }
    //endregion

    //region State(s)
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mAdapter != null) {
            // Writes into the same bundle that onCreate later passes to withSavedInstanceState.
            mAdapter.saveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reapplies the stored flag without animation, so a recreated view matches the last
        // requested state.
        showContent(mShowContent, false);
    }
    //endregion

    //region Creation
    @NonNull
    protected abstract View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @NonNull
    protected abstract LayoutManager onCreateLayout();

    @NonNull
    protected FastItemAdapter<Item> onCreateAdapter() {
        return new FastItemAdapter<>();
    }

    /**
     * Empty hook, called once from onCreate after listeners and saved state are applied.
     */
    protected void onSetupAdapter(@NonNull FastItemAdapter<Item> adapter) {

    }

    protected void onSetupRecyclerView(@NonNull LRecyclerView recyclerView, @NonNull LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    protected void setAdapter() {
        setAdapter(mAdapter);
    }

    protected void setAdapter(@NonNull RecyclerView.Adapter adapter) {
        // Ignored when no view is bound.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }
    //endregion

    //region Getters (and Setters)
    public LRecyclerView getLRecyclerView() {
        return mRecyclerView;
    }

    public FastItemAdapter<Item> getRecyclerAdapter() {
        return mAdapter;
    }

    public LayoutManager getRecyclerLayout() {
        return mLayout;
    }

    /**
     * Unwraps the inner RecyclerView of the LRecyclerView, or returns null while no view is bound.
     */
    public RecyclerView getRecyclerView() {
        if (mRecyclerView == null) {
            return null;
        }

        return mRecyclerView.getRecyclerView();
    }

    public void showContent(boolean show, boolean animate) {
        // Stored before the null check, so a call made before the view exists still takes effect
        // in onViewCreated.
        mShowContent = show;

        if (mRecyclerView == null) {
            return;
        }

        if (show) {
            mRecyclerView.showRecycler(animate);
        } else {
            mRecyclerView.showProgress(animate);
        }
    }
    //endregion

    //region Listeners
    @Override
    public boolean onClick(@NonNull View v, @NonNull IAdapter<Item> adapter, @NonNull Item item, int position) {
        // Default returns false, so the click is left unhandled.
        return false;
    }

    @Override
    public boolean onLongClick(@NonNull View v, @NonNull IAdapter<Item> adapter, @NonNull Item item, int position) {
        return false;
    }
    //endregion
}
