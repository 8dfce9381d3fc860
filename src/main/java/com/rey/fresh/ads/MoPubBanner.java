/*
 * A MoPub banner view that stays hidden until it has content. When MoPub fails, it swaps in a
 * Google Mobile Ads smart banner as a fallback.
 */
package com.rey.fresh.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBanner extends MoPubView
{
    private static final String TAG = "MoPubBanner" ;


    public MoPubBanner( Context context )
    {
        super(context) ;

        // Hidden until setAdContentView runs, so an empty banner takes no layout space.
        setVisibility( View.GONE ) ;
    }


    public MoPubBanner( Context      context ,
                        AttributeSet attrs    )
    {
        super( context ,
               attrs   ) ;

        setVisibility( View.GONE ) ;
    }


    @Override
    protected void adFailed( MoPubErrorCode errorCode )
    {
        super.adFailed(errorCode) ;

        // super.adFailed runs first. The fallback then goes through setAdContentView, which also
        // makes the banner visible.
        View fallback = onCreateFallback() ;

        setAdContentView( fallback ) ;

        Log.i( TAG , "Triggering fallback banner" ) ;
    }


    @Override
    public void setAdContentView( View view )
    {
        setVisibility( View.VISIBLE ) ;

        super.setAdContentView( view ) ;
    }


    protected View onCreateFallback()
    {
        AdView adView = new AdView( getContext() ) ;

        adView.setAdUnitId( "ca-app-pub-0000000000000000/0000000000" ) ;

        adView.setAdSize( AdSize.SMART_BANNER ) ;

        AdRequest adRequest = new AdRequest.Builder().build() ;

        // loadAd is asynchronous, so the view is returned and attached before its ad arrives.
        adView.loadAd( adRequest ) ;

        return adView ;
    }
}
