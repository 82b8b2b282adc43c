package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Stand-in for the native-ad loader of the ads SDK (not served by any registry). It never
 * loads an ad: adLoaded stays false, so callers take their no-ad paths.
 */
public class NativeAdLoader {
    public static NativeAdLoader instance;
    public static NativeAdLoader secondaryInstance;

    public final int kind;
    public boolean adLoaded;

    public NativeAdLoader(int kind) {
        this.kind = kind;
    }

    public static synchronized NativeAdLoader getInstance() {
        if (instance == null) {
            instance = new NativeAdLoader(0);
        }
        return instance;
    }

    public static synchronized NativeAdLoader getSecondaryInstance() {
        if (secondaryInstance == null) {
            secondaryInstance = new NativeAdLoader(1);
        }
        return secondaryInstance;
    }

    public void load(Context context) {
    }

    public void destroy() {
        adLoaded = false;
    }

    public void showAd(LayoutInflater inflater, ViewGroup parent) {
    }

    public void populate(LayoutInflater inflater, ViewGroup parent) {
    }
}
