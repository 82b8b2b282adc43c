package com.google.android.gms.ads;

import android.content.Context;

import admob.BannerAdView;

/**
 * Stand-in for the ads SDK's AdView (not served by any registry); see BannerAdView.
 */
public class AdView extends BannerAdView {
    public AdView(Context context) {
        super(context);
    }
}
