/*
 * Wraps one lazily created CustomMoPubInterstitial for an activity and ad unit. By default it acts
 * as its own listener, so a loaded ad is shown at once and a dismissed or failed ad starts a new
 * request. load() and refresh() create the interstitial on first use, and refresh() reuses an
 * existing one through forceRefresh(). show() does one of three things: it shows a ready ad,
 * attaches the listener to one still loading, or starts a request. destroy() drops the
 * interstitial, so the next call builds a new one.
 */
package com.rey.fresh.ads;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class InterstitialAd implements MoPubInterstitial.InterstitialAdListener
{
    private Activity mActivity ;

    private String mAdUnit ;

    private CustomMoPubInterstitial mInterstitial ;


    public InterstitialAd( Activity activity ,
                           String   adUnit     )
    {
        mActivity = activity ;
        mAdUnit   = adUnit   ;
    }


    @Override
    public void onInterstitialClicked( MoPubInterstitial interstitial )
    {
        // Do nothing
    }


    @Override
    public void onInterstitialDismissed( MoPubInterstitial interstitial )
    {
        // refresh() installs a null listener, so later callbacks no longer come to this object
        // unless show() sets it again.
        refresh() ;
    }


    @Override
    public void onInterstitialFailed(      MoPubInterstitial interstitial ,
                                     MoPubErrorCode         errorCode     )
    {
        refresh() ;
    }


    @Override
    public void onInterstitialLoaded( MoPubInterstitial interstitial )
    {
        // Shows the ad as soon as loading finishes; this is how show() on an unloaded ad ends up
        // displaying it.
        interstitial.show() ;
    }


    @Override
    public void onInterstitialShown( MoPubInterstitial interstitial )
    {
        // Do nothing
    }


    private void onCreateInterstitial()
    {
        if ( mInterstitial == null )
        {
            mInterstitial = new CustomMoPubInterstitial( mActivity ,
                                                         mAdUnit   ) ;
        }
    }


    public void destroy()
    {
        if ( mInterstitial != null )
        {
            // Clears the shown flag and runs MoPub's dismiss handling before the interstitial is
            // destroyed.
            mInterstitial.onCustomEventInterstitialDismissed();
            mInterstitial.destroy() ;

            mInterstitial = null ;
        }
    }


    public CustomMoPubInterstitial getInterstitial()
    {
        return mInterstitial ;
    }


    public boolean hasFailed()
    {
        return ( mInterstitial != null && mInterstitial.hasFailed() ) ;
    }


    public boolean isLoading()
    {
        return ( mInterstitial != null && mInterstitial.isLoading() ) ;
    }


    public boolean isReady()
    {
        return ( mInterstitial != null && mInterstitial.isReady() ) ;
    }


    public boolean isShown()
    {
        return ( mInterstitial != null && mInterstitial.isShown() ) ;
    }


    public void load()
    {
        load( null ) ;
    }


    public void load(
        MoPubInterstitial.InterstitialAdListener listener
    )
    {
        onCreateInterstitial() ;

        mInterstitial.setInterstitialAdListener( listener ) ;

        mInterstitial.load() ;
    }


    public void refresh()
    {
        refresh( null ) ;
    }


    public void refresh(
        MoPubInterstitial.InterstitialAdListener listener
    )
    {
        if ( mInterstitial == null )
        {
            load( listener ) ;
        }
        else
        {
            mInterstitial.setInterstitialAdListener( listener ) ;

            mInterstitial.forceRefresh() ;
        }
    }


    public void restart()
    {
        // destroy() sets mInterstitial to null, so refresh() takes the load path and builds a new
        // interstitial.
        destroy() ;

        refresh() ;
    }


    public void show()
    {
        show( this ) ;
    }


    public void show(
        MoPubInterstitial.InterstitialAdListener listener
    )
    {
        // Example: on a new object neither check passes, so refresh(this) creates and loads the
        // interstitial, and onInterstitialLoaded then shows it. Reaching the else branch means
        // isReady or isLoading was true, which requires mInterstitial to be non-null.
        if ( ! isReady() && ! isLoading() )
            refresh( listener ) ;
        else
        {
            mInterstitial.setInterstitialAdListener( listener ) ;

            if ( mInterstitial.isReady() )
            {
                mInterstitial.show() ;
            }
        }
    }


    //
    // Static
    //

    public static InterstitialAd loadAd( Activity activity ,
                                         String   adUnit   )
    {
        InterstitialAd interstital = new InterstitialAd( activity ,
                                                         adUnit   ) ;

        interstital.load() ;

        return interstital ;
    }
}
