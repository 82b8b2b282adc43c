package api;

import android.os.Handler;
import android.os.Looper;

import adapters.ResultAdapter;

/**
 * Stand-in for Google Play services' result handler (not served by any registry): a Handler on
 * the given looper that keeps its result adapter.
 */
public class ResultHandler extends Handler {
    public final ResultAdapter adapter;

    public ResultHandler(ResultAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }
}
