// Stand-in for AppLovin MAX's banner view (an ad service): an empty FrameLayout that serves no ad.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
    }

    public void loadAd() {
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }
}
