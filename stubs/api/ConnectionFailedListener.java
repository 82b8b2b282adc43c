package api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' connection-failure listener (not served by any registry).
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionResult connectionResult);
}
