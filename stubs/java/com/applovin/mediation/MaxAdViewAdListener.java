// Stand-in for AppLovin MAX's ad listener (an ad service): the callbacks that the app overrides.
package com.applovin.mediation;

public interface MaxAdViewAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
