// Stand-in for the ad service's banner size: the ad service is not rebuilt here.
package com.facebook.ads;

/** The banner size that the screens pass to AdView: its height in dp. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
