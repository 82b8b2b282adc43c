package app.news;

import com.google.android.gms.internal.ads.w0_2;

import java.util.ArrayList;

public interface NativeAdListener
{
    void onNativeAdLoaded(final int index, final w0_2 ad, final ArrayList ads);
}
