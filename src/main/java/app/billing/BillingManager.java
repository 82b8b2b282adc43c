/*
 * Keeps one shared billing object that connects to the store, fetches the premium product, starts
 * the purchase flow and records a bought premium. getInstance builds it or replaces it once its
 * client is disconnected or closed. The constructor starts the connection and reloads the saved
 * premium flag. Purchase results come back through onPurchasesUpdated to handlePurchase, which
 * saves the flag, informs the backup agent, sends message 101 to the handler and acknowledges the
 * purchase.
 */
package app.billing;

import timber.log.Timber;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.backup.UserBackupAgent;

import app.util2.BillingConnectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The in-app purchase of "premium" (Play Billing; in this build a stand-in client that answers
 * unpaid). active is the premium state, kept in payment_manager_preferences/status_key.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Read and replaced only by getInstance, which may swap it for a new object, so code that
     * keeps an older reference keeps the old client.
     */
    public static volatile BillingManager instance;

    /** The billing client. */
    public final BillingClient client;
    /** Product details by product id, filled by queryProductDetails. */
    public final HashMap<String, ProductDetails> productDetailsCache;
    /** Premium is bought. */
    public boolean active;
    /** The store answered that billing is unavailable on this device. */
    public boolean unavailable;
    /** Receives message 101 when the premium state changes. */
    public Handler handler;
    private static final String LOG_TAG = "BillingManager";

    /**
     * Synchronized, so two callers cannot both see null and build two objects. A replacement
     * starts with a null handler and an empty cache and reloads active from preferences, so
     * callers must set the handler again.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        } else if (instance.client.getConnectionState() == BillingClient.DISCONNECTED
                || instance.client.getConnectionState() == BillingClient.CLOSED) {
            Timber.tag(LOG_TAG).i("Billing client disconnected, creating new instance");
            BillingManager previous = instance;
            BillingClient billingClient = previous.client;
            // The old client is closed only when it reports ready, and any failure is sent to
            // Crashlytics instead of thrown, so the replacement below still happens.
            if (billingClient != null && billingClient.isReady()) {
                try {
                    previous.client.endConnection();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            instance = new BillingManager();
        }

        return instance;
    }

    /**
     * Asks only for the premium product id; the caller's listener is called whether or not the
     * client is ready.
     */
    public void queryProductDetails(final ProductDetailsResponseListener queryProductDetailsResponseListener) {
        ArrayList<String> arrayList = new ArrayList<>(1);
        arrayList.add(PLAN_PREMIUM);
        List<String> productIds = Collections.unmodifiableList(arrayList);
        // The details are cached by product id before the caller's listener gets them.
        final ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
                if (result.responseCode == BillingResult.OK && details != null) {
                    for (ProductDetails product : details) {
                        productDetailsCache.put(product.productId, product);
                    }
                }
                queryProductDetailsResponseListener.onProductDetailsResponse(result, details);
            }
        };

        // When not ready, the wrapping listener gets BILLING_UNAVAILABLE with a null list, so the
        // cache stays unchanged and the caller still gets an answer.
        if (!client.isReady()) {
            Timber.tag(LOG_TAG).e("Billing client not ready to query product details");
            productDetailsResponseListener.onProductDetailsResponse(
                    new BillingResult(BillingResult.BILLING_UNAVAILABLE, ""), null);
            return;
        }
        client.queryProductDetailsAsync(productIds, productDetailsResponseListener);
    }

    @Override
    public void onPurchasesUpdated(final BillingResult response, final List<Purchase> list) {
        // Code 0 with a list handles each purchase in order; code 1 is logged as a cancel;
        // anything else, including 0 with a null list, is logged as a failure.
        final int a = response.responseCode;
        if (a == 0 && list != null) {
            final Iterator<Purchase> iterator = list.iterator();
            while (iterator.hasNext()) {
                this.handlePurchase(iterator.next());
            }
        }
        else if (a == 1) {
            Timber.tag(LOG_TAG).i("User canceled the purchase flow");
        }
        else {
            Timber.tag(LOG_TAG).e("Purchase failed with response code: %s", response.responseCode);
        }
    }

    /**
     * State 1 grants premium when the products include the premium id, then acknowledges any
     * unacknowledged purchase, premium or not. State 2 is logged as pending, and every other state
     * is logged as unhandled.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            if (purchase.getProducts().contains(PLAN_PREMIUM)) {
                Timber.tag(LOG_TAG).d("Premium purchase detected");
                // Save, backup notice and message 101 happen only on the change from inactive to
                // active, so a repeated purchase update sends no second message.
                if (!active) {
                    active = true;

                    SharedPreferences preferences = PeriodApp.instance.getSharedPreferences(PAYMENT_MANAGER_PREFERENCES,
                            Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(STATUS_KEY, true);
                    // apply writes to disk in the background, while active is already set in
                    // memory for this object.
                    editor.apply();

                    UserBackupAgent.notifyDataChanged();

                    // Copying the field first means a handler set to null between the check and
                    // the send cannot cause a NullPointerException.
                    Handler h = handler;
                    if (h != null) {
                        h.sendEmptyMessage(101);
                    }
                }
            }
            if (!purchase.isAcknowledged()) {
                // Returning here leaves the purchase unacknowledged, though premium has already
                // been saved above.
                if (!client.isReady()) {
                    Timber.tag(LOG_TAG).e("Billing client not ready to acknowledge purchase");
                    return;
                }
                String token = purchase.getPurchaseToken();
                // This exception leaves onPurchasesUpdated too, so the purchases after this one in
                // the list are not handled.
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                client.acknowledgePurchase(token, new CallbackAdapter(0, purchase));
            }
        } else if (purchase.getPurchaseState() == 2) {
            // An empty order id is logged as null.
            Timber.tag(LOG_TAG).i("Purchase is pending: %s", TextUtils.isEmpty(purchase.getOrderId()) ? null
                    : purchase.getOrderId());
        } else {
            Timber.tag(LOG_TAG).e("Purchase state not handled: %s", purchase.getPurchaseState());
        }
    }

    /**
     * Does nothing but log when the client is not ready; the result comes back through
     * onPurchasesUpdated, because this object was given to the client as its listener.
     */
    public void launchPurchaseFlow(final HomeActivity activity, final ProductDetails skuDetails) {
        if (!client.isReady()) {
            Timber.tag(LOG_TAG).e("Billing client not ready to initiate purchase");
            return;
        }
        client.launchBillingFlow(activity, skuDetails);
    }

    public BillingManager() {
        this.active = false;
        this.handler = null;
        this.unavailable = false;
        this.productDetailsCache = new HashMap<>();
        final PeriodApp app = PeriodApp.instance;
        // The application object must already exist, since it supplies both the client's context
        // and the preferences.
        if (app == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.client = new BillingClient(app, this);
        if (!client.isReady()) {
            client.startConnection(new BillingConnectionListener(3, this));
        }
        // The flag is read last, so a premium saved by an earlier object is restored here. Mode 0
        // is the same as MODE_PRIVATE.
        this.active = PeriodApp.instance.getSharedPreferences(PAYMENT_MANAGER_PREFERENCES, 0).getBoolean(STATUS_KEY, false);
    }

    /**
     * Used both to ask for product details and to pick out premium among a purchase's products.
     */
    private static final String PLAN_PREMIUM = "premium";
    private static final String PAYMENT_MANAGER_PREFERENCES = "payment_manager_preferences";
    private static final String STATUS_KEY = "status_key";

}
