/*
 * Handles two Google Play Billing callbacks and sends each one to its own handler; the interface
 * method that fires decides the handler, and target is cast to the type that handler expects. An
 * acknowledgement only logs its outcome. A purchases query works out whether the user has premium.
 * When that status changes, the query handler stores it on the BillingManager, saves it in shared
 * preferences, tells the backup agent that data changed and posts message 101 to the manager's
 * handler.
 */
package app.billing;

import timber.log.Timber;

import android.content.SharedPreferences;
import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.backup.UserBackupAgent;

import java.util.List;

/**
 * Billing callbacks. kind picks the role, and target must be the type that role casts to, or the
 * call throws ClassCastException: kind 0 hears the acknowledgement of a Purchase, kind 1 the
 * purchases query of a BillingManager.
 */
public final class CallbackAdapter implements AcknowledgePurchaseResponseListener, PurchasesResponseListener {

   public final int kind;
   /**
    * This is a Purchase for acknowledgement callbacks and a BillingManager for purchase queries;
    * each callback casts it again on every call.
    */
   public final Object target;

   public CallbackAdapter(int kind, Object target) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
      onAcknowledgeResult(billingResult);
   }

   @Override
   public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
      onPurchasesQueried(billingResult, purchases);
   }

   /**
    * Response code 0 is the Play Billing OK code. Any other code is logged as an error and changes
    * nothing.
    */
   public void onAcknowledgeResult(BillingResult billingResult) {
      Purchase purchase = (Purchase) target;
      if (billingResult.responseCode == 0) {
         Timber.tag("BillingManager").d("Purchase acknowledged successfully for %s", purchase.getProducts());
      } else {
         Timber.tag("BillingManager").e("Failed to acknowledge purchase: %s", billingResult.responseCode);
      }
   }

   public void onPurchasesQueried(BillingResult billingResult, List list) {
      BillingManager bm = (BillingManager) target;

      if (billingResult.responseCode == 0) {
         boolean activeOrAcknowledged = false;
         // Premium needs a purchase whose products contain "premium" and whose state is 1
         // (purchased). A null or empty list therefore means not premium.
         if (list != null && !list.isEmpty()) {
            // The loop keeps going after the first match, so every purchased premium purchase is
            // passed to handlePurchase. The flag ends true if at least one matches.
            for (Purchase purchase : (List<Purchase>) list) {
               if (purchase.getProducts().contains("premium")) {
                  if (purchase.getPurchaseState() == 1) {
                     bm.handlePurchase(purchase);
                     activeOrAcknowledged = true;
                  }
               }
            }
         }
         // Preferences, backup and handler are touched only when the status flips. For example,
         // with active true and a query that returns no premium purchase, active becomes false,
         // "status_key" is saved as false and message 101 is sent.
         if (bm.active != activeOrAcknowledged) {
            bm.active = activeOrAcknowledged;
            SharedPreferences.Editor editor = PeriodApp.instance
               .getSharedPreferences("payment_manager_preferences", 0).edit();
            editor.putBoolean("status_key", activeOrAcknowledged);
            // apply() writes the preference asynchronously.
            editor.apply();
            UserBackupAgent.notifyDataChanged();
            Handler handler = bm.handler;
            // With no handler set, the new status is still saved but nothing is messaged.
            if (handler != null) {
               handler.sendEmptyMessage(101);
            }
         }
         Timber.tag("BillingManager").d("User is " + (activeOrAcknowledged ? "PREMIUM" : "NOT PREMIUM"));
      } else {
         // On a failed query, active and the saved preference keep their previous values.
         Timber.tag("BillingManager").e("Failed to query purchases: %s", billingResult.responseCode);
      }
   }
}
