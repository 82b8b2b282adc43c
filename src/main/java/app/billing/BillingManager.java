package app.billing;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.bo0;
import com.google.android.gms.internal.ads.bv0;
import com.google.android.gms.internal.ads.cv0;
import com.google.android.gms.internal.ads.dq0;
import com.google.android.gms.internal.ads.fu;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.nh;
import com.google.android.gms.internal.ads.ph_2;
import com.google.android.gms.internal.ads.pl;
import com.google.android.gms.internal.ads.pq0;
import com.google.android.gms.internal.ads.se0;
import com.google.android.gms.internal.ads.t6_2;
import com.google.android.gms.internal.ads.we1;
import com.google.android.gms.internal.ads.yu0;
import com.google.android.gms.internal.ads.zzfzi;
import com.google.android.material.chip.ChipGroup;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.backup.UserBackupAgent;

import app.community.ui.u0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BillingManager implements d8.b_2, d8.c_2 {
    public static volatile BillingManager instance;
    // Selects which of the behaviours held by this class an instance provides
    public final int mode;

    public final Object delegate;
    public Object data;
    public boolean active;
    public boolean enabled;
    public Object client;
    public BillingManager(Context context, String name, i4.o_2 callback, boolean activeFlag, boolean enabledFlag) {
        this.mode = 6;
        this.delegate = context;
        this.client = name;
        this.data = callback;
        this.active = activeFlag;
        this.enabled = enabledFlag;
    }
    private static final String LOG_TAG = "BillingManager";

    public BillingManager(Context context, Looper looper, yu0 params) {
        this.mode = 3;
        this.data = new Object();
        this.active = false;
        this.enabled = false;
        this.client = params;
        this.delegate = new bv0(context, looper, this, this, 12800000);
    }

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager(0);
        } else if (((i4.a_2) instance.delegate).c() == 0 || ((i4.a_2) instance.delegate).c() == 3) {
            ei.d_2.c(LOG_TAG).j("Billing client disconnected, creating new instance");
            BillingManager previous = instance;
            i4.a_2 billingClient = (i4.a_2) previous.delegate;
            if (billingClient != null && billingClient.z()) {
                try {
                    ((i4.a_2) previous.delegate).b();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            instance = new BillingManager(0);
        }

        return instance;
    }

    public BillingManager(Context context, Looper looper, t6_2 handlerFactory) {
        this.mode = 2;
        this.delegate = new fu(context.getApplicationContext(), 16);
        this.client = handlerFactory.A(looper, null);
        this.data = handlerFactory.A(Looper.getMainLooper(), null);
    }
    @Override
    public void j0() {
        synchronized (this.data) {
            if (this.enabled) {
                return;
            }
            this.enabled = true;
            try {
                nh service = (cv0) ((bv0) this.delegate).m();
                zzfzi request = new zzfzi(1, ((yu0) this.client).b());
                Parcel parcel = service.m1();
                ph_2.c(parcel, request);
                service.L1(parcel, 2);
            } catch (Exception ignored) {
            } finally {
                disconnectClient();
            }
        }
    }

    public void queryProductDetails(final androidx.fragment.app.d_2 queryProductDetailsResponseListener) {
        ArrayList<String> arrayList = new ArrayList<>(1);
        String productId = PLAN_PREMIUM;
        Objects.requireNonNull(productId);
        arrayList.add(productId);
        List<String> productIds = Collections.unmodifiableList(arrayList);
        final androidx.fragment.app.d_2 productDetailsResponseListener = new androidx.fragment.app.d_2(9, this, queryProductDetailsResponseListener);
        i4.a_2 billingClient = (i4.a_2) this.delegate;

        if (!billingClient.z()) {
            ei.d_2.c(LOG_TAG).b("Billing client not ready to query product details");
            com.google.android.gms.internal.consent_sdk.a_2 resultBuilder = i4.c_2.a();
            resultBuilder.b = 3;
            productDetailsResponseListener.a(resultBuilder.a(), null);
            return;
        }
        final ArrayList<i4.h_2> products = new ArrayList<>();
        for (String str : productIds) {
            i4.g productBuilder = new i4.g();
            productBuilder.a = str;
            if (str == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            products.add(new i4.h_2(productBuilder));
        }
        x7.g queryParams = new x7.g();
        if (products.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet<String> productTypes = new HashSet<>();
        for (int i = 0; i < products.size(); i++) {
            productTypes.add("inapp");
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        if ((queryParams.y = com.google.android.gms.internal.play_billing.q_2.j(products)) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        d4.c_2 queryRequest = new d4.c_2(queryParams);
        billingClient.e(queryRequest, productDetailsResponseListener);
    }
    public void setReceiverEnabled(final boolean z) {
        if (this.enabled != z) {
            this.enabled = z;
            if (this.active) {
                scheduleUpdate(true, this.enabled);
            }
        }
    }

    public void onPurchasesUpdated(final i4.c_2 response, final List<Purchase> list) {
        final int a = response.a;
        if (a == 0 && list != null) {
            final Iterator<Purchase> iterator = list.iterator();
            while (iterator.hasNext()) {
                this.handlePurchase(iterator.next());
            }
        }
        else if (a == 1) {
            ei.d_2.c(LOG_TAG).f("User canceled the purchase flow");
        }
        else {
            ei.d_2.c(LOG_TAG).b("Purchase failed with response code: %s", response.a);
        }
    }

    public synchronized void registerScreenReceiver(final Context context) {
        if (this.active) {
            return;
        }

        Object appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        this.data = appContext;

        pl.a((Context) this.data);
        final ll screenFlag = pl.I4;
        final b7.r_2 flags = b7.r_2.e;
        this.enabled = (Boolean) flags.c.a(screenFlag);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        final ll receiverFlag = pl.vc;
        if ((Boolean) flags.c.a(receiverFlag) && Build.VERSION.SDK_INT >= 33) {
            a8.c_2.t((Context) this.data, (com.bumptech.glide.manager.q_2) this.delegate, intentFilter);
        }
        else {
            ((Context) this.data).registerReceiver((com.bumptech.glide.manager.q_2) this.delegate, intentFilter);
        }
        this.active = true;
    }

    public void scheduleUpdate(final boolean immediate, final boolean enable) {
        final bo0 handler = (bo0) this.client;
        if (immediate && enable) {
            handler.e(new pq0(0, this, immediate, enable));
        }
        else {
            final AtomicBoolean atomicBoolean = new AtomicBoolean(true);
            ((bo0) this.data).a.postDelayed(new se0(8, this, atomicBoolean), 1000L);
            handler.e(new dq0(this, atomicBoolean, immediate, enable));
        }
    }

    public void disconnectClient() {
        synchronized (this.data) {
            final d8.e_2 gmsClient = (bv0) this.delegate;
            if (gmsClient.q() || gmsClient.r()) {
                gmsClient.e();
            }
            Binder.flushPendingCommands();
        }
    }

    public synchronized void unregisterScreenReceiver(final Context context, final com.bumptech.glide.manager.q_2 receiver) {
        if (this.enabled) {
            ((WeakHashMap) this.client).remove(receiver);
        } else {
            context.unregisterReceiver(receiver);
        }
    }
    public void handlePurchase(Purchase purchase) {
        if (purchase.b() == 1) {
            if (purchase.a().contains(PLAN_PREMIUM)) {
                ei.d_2.c(LOG_TAG).a("Premium purchase detected");
                if (!active) {
                    active = true;

                    SharedPreferences preferences = PeriodApp.instance.getSharedPreferences(PAYMENT_MANAGER_PREFERENCES,
                            Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(STATUS_KEY, true);
                    editor.apply();

                    UserBackupAgent.notifyDataChanged();

                    Handler h = (u0_2) client;
                    if (h != null) {
                        h.sendEmptyMessage(101);
                    }
                }
            }
            if (!purchase.c.optBoolean("acknowledged", true)) {
                if (!((i4.a_2) delegate).z()) {
                    ei.d_2.c(LOG_TAG).b("Billing client not ready to acknowledge purchase");
                    return;
                }
                i4.a_2 billingClient = (i4.a_2) delegate;
                String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                androidx.emoji2.text.r_2 params = new androidx.emoji2.text.r_2(3);
                params.z = token;
                AcknowledgeListener acknowledgePurchaseResponseListener = new AcknowledgeListener(0, purchase);
                billingClient.a(params, acknowledgePurchaseResponseListener);
            }
        } else if (purchase.b() == 2) {
            ei.d_2.c(LOG_TAG).f("Purchase is pending: %s", TextUtils.isEmpty(purchase.c.optString("orderId")) ? null
                    : purchase.c.optString("orderId"));
        } else {
            ei.d_2.c(LOG_TAG).b("Purchase state not handled: %s", purchase.b());
        }
    }

    public void launchPurchaseFlow(final HomeActivity activity, final i4.f_2 skuDetails) {
        if (!((i4.a_2) delegate).z()) {
            ei.d_2.c(LOG_TAG).b("Billing client not ready to initiate purchase");
            return;
        }

        // Products with offers are bought with the token of their first offer
        List offerDetails = skuDetails.h;
        i4.b_2 productDetailsParams;
        if (offerDetails == null || offerDetails.isEmpty()) {
            we1 paramBuilder = new we1(15, false);
            paramBuilder.z = skuDetails;
            if (skuDetails.a() != null) {
                String oldSkuPurchaseToken = skuDetails.a().a;
                if (oldSkuPurchaseToken != null) {
                    paramBuilder.A = oldSkuPurchaseToken;
                }
            }
            if (((i4.f_2) paramBuilder.z) == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            } else {
                productDetailsParams = new i4.b_2(paramBuilder);
            }
        } else {
            we1 builder = new we1(15, false);
            builder.z = skuDetails;
            if (skuDetails.a() != null) {
                String oldSkuPurchaseToken = skuDetails.a().a;
                if (oldSkuPurchaseToken != null) {
                    builder.A = oldSkuPurchaseToken;
                }
            }
            String offerToken = ((i4.e_2) skuDetails.h.get(0)).a;
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            } else {
                builder.A = offerToken;
                if (((i4.f_2) builder.z) == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                productDetailsParams = new i4.b_2(builder);
            }
        }
        ArrayList<i4.b_2> productDetailsParamsList = new ArrayList<>(1);
        Objects.requireNonNull(productDetailsParams);
        productDetailsParamsList.add(productDetailsParams);
        List<i4.b_2> productDetailsParamsList2
                = Collections.unmodifiableList(productDetailsParamsList);
        ArrayList<i4.b_2> arrayList = new ArrayList<>(productDetailsParamsList2);
        boolean empty = arrayList.isEmpty();
        if (empty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        for (final i4.b_2 next : arrayList) {
            if (next == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }

        final c8.y_2 flowParams = new c8.y_2();
        flowParams.y = !empty && !((i4.b_2) arrayList.get(0)).a.b.optString("packageName").isEmpty();
        String oldSkuPurchaseToken = null;
        boolean hasOldSku = !TextUtils.isEmpty(oldSkuPurchaseToken) || !TextUtils.isEmpty(null);
        if (hasOldSku && !TextUtils.isEmpty(null)) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        flowParams.z = new na.f_2(27);
        flowParams.B = new ArrayList<>();
        flowParams.A = com.google.android.gms.internal.play_billing.q_2.j(arrayList);
        ((i4.a_2) delegate).d(activity, flowParams);
    }

    public boolean checkChild(aa.i_2 child) {
        int id = child.getId();
        HashSet<Integer> checkedIds = (HashSet<Integer>) delegate;
        if (checkedIds.contains(id)) {
            return false;
        }
        aa.i_2 previous = (aa.i_2) ((HashMap) data).get(getSingleCheckedId());
        if (previous != null) {
            uncheckChild(previous, false);
        }
        boolean added = checkedIds.add(id);
        if (!child.isChecked()) {
            child.setChecked(true);
        }
        return added;
    }

    // Checked ids in the order of the group's children
    public ArrayList<Integer> getCheckedIdsInOrder(ViewGroup group) {
        HashSet<Integer> checkedIds = new HashSet<>((HashSet<Integer>) delegate);
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof aa.i_2 && checkedIds.contains(child.getId())) {
                ids.add(Integer.valueOf(child.getId()));
            }
        }
        return ids;
    }

    public int getSingleCheckedId() {
        HashSet<Integer> checkedIds = (HashSet<Integer>) delegate;
        if (active && !checkedIds.isEmpty()) {
            return checkedIds.iterator().next();
        }
        return -1;
    }

    public void notifyCheckedChanged() {
        z5.a_2 listener = (z5.a_2) client;
        if (listener != null) {
            new HashSet<>((HashSet<Integer>) delegate);
            ChipGroup chipGroup = (ChipGroup) listener.z;
            p9.g checkedListener = chipGroup.E;
            if (checkedListener != null) {
                chipGroup.F.getCheckedIdsInOrder(chipGroup);
                ChipGroup group = (ChipGroup) ((d4.c_2) checkedListener).z;
                if (group.F.active) {
                    group.getCheckedChipId();
                    throw null;
                }
            }
        }
    }

    public boolean uncheckChild(aa.i_2 child, boolean selectionRequired) {
        int id = child.getId();
        HashSet<Integer> checkedIds = (HashSet<Integer>) delegate;
        if (!checkedIds.contains(id)) {
            return false;
        }
        // The last checked child stays checked when a selection is required
        if (selectionRequired && checkedIds.size() == 1 && checkedIds.contains(id)) {
            child.setChecked(true);
            return false;
        }
        boolean removed = checkedIds.remove(id);
        if (child.isChecked()) {
            child.setChecked(false);
        }
        return removed;
    }

    @Override
    public void n0(final ConnectionResult connectionResult) {
    }

    @Override
    public void H(final int n) {
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 5:
                final StringBuilder sb = new StringBuilder();
                sb.append("JsonConfiguration(encodeDefaults=");
                sb.append(false);
                sb.append(", ignoreUnknownKeys=");
                sb.append(false);
                sb.append(", isLenient=");
                sb.append(false);
                sb.append(", allowStructuredMapKeys=");
                sb.append(false);
                sb.append(", prettyPrint=");
                sb.append(false);
                sb.append(", explicitNulls=");
                sb.append(this.active);
                sb.append(", prettyPrintIndent='");
                sb.append((String)this.delegate);
                sb.append("', coerceInputValues=");
                sb.append(false);
                sb.append(", useArrayPolymorphism=");
                sb.append(false);
                sb.append(", classDiscriminator='");
                sb.append((String)this.client);
                sb.append("', allowSpecialFloatingPointValues=");
                sb.append(false);
                sb.append(", useAlternativeNames=");
                sb.append(this.enabled);
                sb.append(", namingStrategy=");
                sb.append((Object) null);
                sb.append(", decodeEnumsCaseInsensitive=");
                sb.append(false);
                sb.append(", allowTrailingComma=");
                sb.append(false);
                sb.append(", allowComments=");
                sb.append(false);
                sb.append(", classDiscriminatorMode=");
                sb.append(this.data);
                sb.append(')');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public BillingManager(final int mode) {
        this.mode = mode;
        switch (mode) {
            default: {
                this.active = false;
                this.client = null;
                this.enabled = false;
                this.data = new HashMap<>();
                final PeriodApp app = PeriodApp.instance;
                final androidx.emoji2.text.f_2 builder = new androidx.emoji2.text.f_2(app);
                builder.c = this;
                builder.a = new kc.e_2(28);
                if (app == null) {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }
                if (builder.c == null) {
                    throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                }
                if (builder.a == null) {
                    throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
                }
                i4.a_2 billingClient;
                if (builder.c != null) {
                    final kc.e_2 pendingParams = (kc.e_2) builder.a;
                    final BillingManager listener = (BillingManager) builder.c;
                    if (builder.a()) {
                        billingClient = new i4.r_2(pendingParams, app, listener, builder);
                    } else {
                        billingClient = new i4.a_2(pendingParams, app, listener, builder);
                    }
                }
                else {
                    final kc.e_2 pendingParams = (kc.e_2) builder.a;
                    if (builder.a()) {
                        billingClient = new i4.r_2(pendingParams, app, builder);
                    } else {
                        billingClient = new i4.a_2(pendingParams, app, builder);
                    }
                }
                this.delegate = billingClient;
                if (!billingClient.z()) {
                    ((i4.a_2) this.delegate).f(new r0.c_2(3, this));
                }
                this.active = PeriodApp.instance.getSharedPreferences(PAYMENT_MANAGER_PREFERENCES, 0).getBoolean(STATUS_KEY, false);
                return;
            }
            case 4: {
                this.active = false;
                this.client = new WeakHashMap<>();
                this.delegate = new com.bumptech.glide.manager.q_2(11, this);
                return;
            }
            case 5: {
                final sg.a_2 discriminatorMode = sg.a_2.POLYMORPHIC;
                this.active = true;
                this.delegate = "    ";
                this.client = "type";
                this.enabled = true;
                this.data = discriminatorMode;
                return;
            }
            case 1:
                this.data = new HashMap<>();
                this.delegate = new HashSet<>();
                return;
        }
    }
    private static final String PLAN_PREMIUM = "premium";
    private static final String PAYMENT_MANAGER_PREFERENCES = "payment_manager_preferences";
    private static final String STATUS_KEY = "status_key";

}
