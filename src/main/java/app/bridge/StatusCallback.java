package app.bridge;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

/**
 * Binder callback that receives the status of an operation.
 */
public interface StatusCallback extends IInterface {

  /**
   * Called with the status when the operation succeeds.
   */
  void onCompleted(Status status);
  /**
   * Called with the status when the operation fails.
   */
  void onFailed(Status status);
}
