/*
 * Wraps a RecyclerView adapter in a MoPub adapter that inserts native ads among its items. Google
 * Play Services and MoPub static ads are both rendered through the binder that is passed in.
 * BINDER maps the item_ad layout's views to ad fields and can be used as that binder.
 */
package com.alrovia.fresh.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alrovia.fresh.R;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public class MoPubUtil {

    /**
     * Built once at class load, so every adapter given this binder shares the same view ids.
     */
    public static final ViewBinder BINDER = new ViewBinder.Builder(R.layout.item_ad)
            .callToActionId(R.id.action)
            .privacyInformationIconImageId(R.id.daa)
            .textId(R.id.description)
            .titleId(R.id.title)
            .build();

    @NonNull
    public static MoPubRecyclerAdapter createRecyclerAdapter(@NonNull Activity activity, @NonNull RecyclerView.Adapter originalAdapter, @NonNull ViewBinder binder) {

        MoPubRecyclerAdapter adapter = new MoPubRecyclerAdapter(activity, originalAdapter);

        GooglePlayServicesAdRenderer googleRenderer = new GooglePlayServicesAdRenderer(binder);
        MoPubStaticNativeAdRenderer mopubRenderer = new MoPubStaticNativeAdRenderer(binder);

        // Both renderers are registered so that ads from either source can be drawn with the same
        // layout.
        adapter.registerAdRenderer(googleRenderer);
        adapter.registerAdRenderer(mopubRenderer);
        return adapter;
    }
}
