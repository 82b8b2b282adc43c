package admob;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the ads SDK's banner view (not served by any registry): an empty view that never
 * loads an ad, so its listener is never called.
 */
public class BannerAdView extends FrameLayout {
    public String adUnitId;
    public InlineAdSize adSize;
    public AdListener adListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(InlineAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdLoadRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
