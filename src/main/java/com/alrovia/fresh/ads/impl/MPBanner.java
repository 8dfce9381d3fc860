/*
 * MoPub-backed Banner that creates a MoPubView on the first load request and forwards click,
 * failure and load callbacks to the Banner base. It records a successful load so that isReady can
 * report it. Destroying releases and clears the view, so a later load creates a fresh one.
 */
package com.alrovia.fresh.ads.impl;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alrovia.fresh.ads.interfaces.Banner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MPBanner extends Banner {

    private MoPubView mBanner;
    /**
     * Set only after a successful load and never reset in this class, so isReady stays true after
     * onDestroyBanner.
     */
    private boolean mLoaded;
    private final MoPubView.BannerAdListener mListener = new MoPubView.BannerAdListener() {
        @Override public void onBannerClicked(MoPubView banner) {
            MPBanner.this.onBannerClicked();
        }

        @Override public void onBannerCollapsed(MoPubView banner) {
        }

        @Override public void onBannerExpanded(MoPubView banner) {
        }

        @Override public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            MPBanner.this.onBannerFailed();
        }

        @Override public void onBannerLoaded(MoPubView banner) {
            MPBanner.this.onBannerLoaded(banner);
            // The base callback runs before mLoaded is set, so during that callback isReady still
            // returns false on the first load.
            mLoaded = true;
        }
    };

    public MPBanner(@NonNull Context context) {
        super(context);
    }

    public MPBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MPBanner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull protected MoPubView onCreateBanner(@NonNull Context context, @NonNull String adUnitId) {
        MoPubView banner = new MoPubView(context);
        banner.setAdUnitId(adUnitId);
        banner.setBannerAdListener(mListener);
        return banner;
    }

    @Override protected void onDestroyBanner() {
        if (mBanner == null) {
            return;
        }
        mBanner.destroy();
        mBanner = null;
    }

    @Override protected void onLoadBanner(@NonNull Context context, @NonNull String adUnitId) {
        // A load request while a view exists is ignored; destroy first to get a new view.
        if (mBanner != null) {
            return;
        }
        mBanner = onCreateBanner(context, adUnitId);
        mBanner.loadAd();
    }

    @Override public boolean isReady() {
        return mLoaded;
    }

}
