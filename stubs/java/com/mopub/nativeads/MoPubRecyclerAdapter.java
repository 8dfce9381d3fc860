// Stand-in for the MoPub SDK's native ad recycler adapter: places no ads, so every row, view
// type, id, bind and change of the wrapped adapter passes through unchanged.
package com.mopub.nativeads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter mOriginalAdapter;
    private final List<MoPubAdRenderer> mRenderers = new ArrayList<>();
    private String mAdUnitId;
    private boolean mDestroyed;

    public MoPubRecyclerAdapter(@NonNull Activity activity, @NonNull RecyclerView.Adapter originalAdapter) {
        mOriginalAdapter = originalAdapter;
        // Set before any observer registers, as RecyclerView requires.
        setHasStableIds(originalAdapter.hasStableIds());
        originalAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                notifyDataSetChanged();
            }

            @Override public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView moves one item at a time.
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public void registerAdRenderer(@NonNull MoPubAdRenderer renderer) {
        mRenderers.add(renderer);
    }

    /**
     * Only keeps the ID, unlike the MoPub SDK's adapter, which requests ads here and gives them
     * rows of their own.
     */
    public void loadAds(@NonNull String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * No ad is ever placed, so there is nothing to remove.
     */
    public void clearAds() {
    }

    /**
     * Only sets a flag, so the observer stays on the wrapped adapter, unlike MoPub, which
     * unregisters it here.
     */
    public void destroy() {
        mDestroyed = true;
    }

    /**
     * Always false in this stub, unlike MoPub, which is true at positions that hold a placed ad.
     */
    public boolean isAd(int position) {
        return false;
    }

    /**
     * Returns the position unchanged, unlike MoPub, which subtracts the ads placed before it.
     */
    public int getOriginalPosition(int position) {
        return position;
    }

    @Override public int getItemCount() {
        return mOriginalAdapter.getItemCount();
    }

    @Override public int getItemViewType(int position) {
        return mOriginalAdapter.getItemViewType(position);
    }

    @Override public long getItemId(int position) {
        return mOriginalAdapter.getItemId(position);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mOriginalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mOriginalAdapter.onBindViewHolder(holder, position);
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        mOriginalAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        mOriginalAdapter.onViewRecycled(holder);
    }

    @Override public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return mOriginalAdapter.onFailedToRecycleView(holder);
    }

    @Override public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        mOriginalAdapter.onViewAttachedToWindow(holder);
    }

    @Override public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        mOriginalAdapter.onViewDetachedFromWindow(holder);
    }

    @Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mOriginalAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mOriginalAdapter.onDetachedFromRecyclerView(recyclerView);
    }

}
