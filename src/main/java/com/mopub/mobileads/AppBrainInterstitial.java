/*
 * Exposes the AppBrain mediation interstitial as a MoPub custom event.
 */
package com.mopub.mobileads;

public class AppBrainInterstitial extends com.appbrain.mediation.MoPubInterstitial {}
