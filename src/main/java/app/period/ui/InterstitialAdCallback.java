package app.period.ui;

import timber.log.Timber;

import android.os.RemoteException;
import android.support.v4.media.session.a_2;

import com.google.android.gms.internal.ads.lq;
import com.zenrelix.period.HomeActivity;
import app.billing.PeriodUtils;
import b7.k0_2;
import b7.s_2;
import g7.h_2;
import h7.b_2;
import v6.k_2;

import java.util.Calendar;

public final class InterstitialAdCallback extends b_2 {
    public final HomeActivity activity;

    public InterstitialAdCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override // h7.b_2
    public final void b(k_2 error) {
        Timber.d("Interstitial Ads: onAdFailedToLoad", new Object[0]);
        // A failed load resets a_2.b to 0. A successful load stores the load time in milliseconds
        // there.
        a_2.b = 0L;
    }

    @Override // h7.b_2
    public final void d(Object obj) {
        lq lqVar = (lq) ((h7.a_2) obj);
        // The loaded ad is kept in PeriodUtils.interstitialAd.
        PeriodUtils.interstitialAd = lqVar;
        Calendar calendar = Calendar.getInstance();
        a_2.b = calendar.getTimeInMillis();
        com.google.ads.mediation.d_2 contentCallback = new com.google.ads.mediation.d_2(this);
        lqVar.getClass();
        try {
            k0_2 k0_2Var = lqVar.c;
            if (k0_2Var != null) {
                k0_2Var.e2(new s_2(contentCallback));
            }
        } catch (RemoteException e) {
            h_2.i("#007 Could not call remote method.", e);
        }
    }
}
