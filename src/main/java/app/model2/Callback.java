/*
 * Callback contract for position changes between ApiManager instances and for the result of a
 * request.
 */
package app.model2;

import com.google.android.gms.internal.ads.we1;

import java.util.ArrayList;

public interface Callback {

    void onPositionChanged(ApiManager source, int position, ArrayList items, ApiManager target);

    void onResult(we1 request, Object result);
}
