/*
 * An abstract ad banner view that a subclass backs with a real ad provider. load resolves the unit
 * and passes it to onLoadBanner unless the banner is destroyed. The subclass reports results
 * through the protected onBannerLoaded, onBannerFailed and onBannerClicked methods, which forward
 * to the one optional listener. destroy runs onDestroyBanner and then marks the banner destroyed,
 * so later loads do nothing.
 */
package com.alrovia.fresh.ads.interfaces;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class Banner extends FrameLayout {
    /**
     * Set only by destroy and never cleared, so once true, load no longer reaches the subclass.
     */
    private boolean mDestroyed;
    private Banner.Listener mListener;

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(@NonNull Context context) {
        super(context);
    }

    protected void onBannerClicked() {
        if (mListener != null) {
            mListener.onBannerClicked(this);
        }

    }

    protected void onBannerFailed() {
        if (mListener != null) {
            mListener.onBannerFailed(this);
        }

    }

    /**
     * A null view still notifies the listener but keeps the current children. A non-null view
     * becomes the only child, so repeated loads replace the banner instead of stacking banners.
     */
    protected void onBannerLoaded(@Nullable View bannerView) {
        if (bannerView != null) {
            this.removeAllViews();
            this.addView(bannerView);
        }

        if (mListener != null) {
            mListener.onBannerLoaded(this);
        }

    }

    protected abstract void onDestroyBanner();

    protected abstract void onLoadBanner(@NonNull Context context, @NonNull String unit);

    /**
     * The hook runs before the flag is set, so isDestroyed still returns false inside
     * onDestroyBanner.
     */
    public void destroy() {
        this.onDestroyBanner();
        this.mDestroyed = true;
    }

    public abstract boolean isReady();

    public boolean isDestroyed() {
        return this.mDestroyed;
    }

    public void load(@StringRes int unit) {
        this.load(this.getContext().getString(unit));
    }

    public void load(@NonNull String unit) {
        if (!this.isDestroyed()) {
            this.onLoadBanner(this.getContext(), unit);
        }

    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Holds one listener at a time; a new call replaces the old one, and null stops all
     * notifications.
     */
    public void setListener(Banner.Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onBannerClicked(@NonNull Banner banner);

        void onBannerFailed(@NonNull Banner banner);

        void onBannerLoaded(@NonNull Banner banner);
    }
}
