package app.billing;

import android.media.SoundPool;

/**
 * Ignores every SoundPool load completion; the static volatile instance starts out null.
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public static volatile SoundLoadListener instance = null;

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    }
}
