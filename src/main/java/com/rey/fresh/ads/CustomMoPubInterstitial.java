/*
 * Extends the MoPub interstitial with three flags that record whether the last request failed, is
 * still loading, or has been shown. load() and forceRefresh() start a request only when
 * NetworkUtils reports a connection, and then mark it as loading. The loaded, failed, shown and
 * dismissed callbacks update the flags before handing on to MoPub. A failure can arrive through
 * the interstitial callback or through the inner view's adFailed, so both set the same values.
 */
package com.rey.fresh.ads;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.rey.fresh.NetworkUtils;

public class CustomMoPubInterstitial extends MoPubInterstitial
{
    /**
     * Set by either failure path; cleared when a new request starts or an ad loads.
     */
    private boolean mFailed  =  false;
    /**
     * True from the start of a request until it loads or fails. It stays unchanged when load() is
     * skipped for lack of network.
     */
    private boolean mLoading =  false ;
    /**
     * True between the shown and dismissed callbacks; either failure path also clears it.
     */
    private boolean mShown   =  false  ;

    /**
    * Construct a new interstitial from the given activity and adUnit
    *
    * @param activity The activity for this interstitial to be associated with
    * @param adUnitId The ad unit from which this interstitial should fetch ads
    */
    public CustomMoPubInterstitial( Activity activity ,
                                    String adUnitId    )
    {
        super( activity , adUnitId ) ;
    }


    @Override
    protected MoPubInterstitialView createInterstitialView( Activity activity ,
                                                            String   adUnitId  )
    {
        // Uses the inner view class instead of MoPub's, so that view failures also update this
        // object's flags.
        CustomMoPubInterstitialView interstitialView = new CustomMoPubInterstitialView( activity ) ;

        interstitialView.setAdUnitId(adUnitId) ;

        return interstitialView ;
    }


    @Override
    public void destroy()
    {
        super.destroy() ;

        mFailed  = false ;
        mLoading = false ;
        mShown   = false ;
    }


    @Override
    public void forceRefresh()
    {
        // With no network the call does nothing: the flags keep their old values and super is
        // never reached. The flags are set before the super call, so a failure reported during
        // that call is not overwritten afterwards.
        if ( isNetworkAvailable() )
        {
            mFailed  =  false ;
            mLoading =   true ;

            super.forceRefresh() ;
        }
    }


    @Override
    public void load()
    {
        if ( isNetworkAvailable() )
        {
            mFailed  =  false ;
            mLoading =   true ;

            super.load() ;
        }
    }


    @Override
    public void onCustomEventInterstitialDismissed()
    {
        mShown = false ;

        super.onCustomEventInterstitialDismissed() ;
    }


    @Override
    public void onCustomEventInterstitialFailed( MoPubErrorCode errorCode )
    {
        // To keep interstitials from never loading after a failure, set
        // the internal "isLoading" value to false
        mFailed  =  true ;
        mLoading = false ;
        mShown   = false ;

        super.onCustomEventInterstitialFailed( errorCode ) ;
    }

    @Override
    public void onCustomEventInterstitialLoaded()
    {
        mFailed  =  false ;
        // mShown is left untouched here; only the shown, dismissed and failure paths change it.
        mLoading = false  ;

        super.onCustomEventInterstitialLoaded() ;
    }

    @Override
    public void onCustomEventInterstitialShown()
    {
        mShown = true ;

        super.onCustomEventInterstitialShown() ;
    }


    private boolean isNetworkAvailable()
    {
        return NetworkUtils.isAvailable( getActivity() ) ;
    }


    public boolean hasFailed()
    {
        return mFailed ;
    }


    public boolean isLoading()
    {
        return mLoading ;
    }


    public boolean isShown()
    {
        return mShown ;
    }


    //
    // Custom MoPub Interstial View
    //

    public class CustomMoPubInterstitialView extends MoPubInterstitial.MoPubInterstitialView
    {
        public CustomMoPubInterstitialView( Context context )
        {
            super(context);
        }


        @Override
        protected void adFailed( MoPubErrorCode errorCode )
        {
            // The view reaches the enclosing interstitial's fields through
            // CustomMoPubInterstitial.this, which needs this class to be non-static.
            CustomMoPubInterstitial.this.mFailed  =  true ;
            CustomMoPubInterstitial.this.mLoading = false ;
            CustomMoPubInterstitial.this.mShown   = false ;

            super.adFailed(errorCode) ;
        }
    }
}
