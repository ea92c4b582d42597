// Stand-in for AppLovin MAX's interstitial (an ad service): serves no ad, so it is never ready.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxInterstitialAd {

    public MaxInterstitialAd(String adUnitId, Context context) {
    }

    public void setListener(MaxAdViewAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
