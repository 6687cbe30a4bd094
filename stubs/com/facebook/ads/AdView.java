// Stand-in for the ad service's banner view: the ad service is not rebuilt here, so it shows no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner strip of the size's height that takes its place in banner_container. */
public class AdView extends View {
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    /** Loads nothing: there is no ad service here. */
    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
