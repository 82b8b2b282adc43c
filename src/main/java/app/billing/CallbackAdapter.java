package app.billing;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.billingclient.api.Purchase;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.backup.UserBackupAgent;

import app.community.ui.WeakRefHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import tc.d0_2;

import v0.s0_2;
import v0.w1_2;

/**
 * One class serves several callbacks. kind picks the branch, and target must be the type that
 * branch casts to, or the call throws ClassCastException.
 */
public final class CallbackAdapter implements c9.a_2, OnApplyWindowInsetsListener, c9.d_2 {

   public final int kind;
   public final Object target;

   public CallbackAdapter(int kind, Object target) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public WindowInsetsCompat D(View view, WindowInsetsCompat windowInsets) {
      switch (kind) {
         case 2: {
            SystemBarHelper instance = (SystemBarHelper) this.target;
            m0.c_2 topInsets = windowInsets.a.h(519);
            // Only the top padding follows the insets. Left and right are forced to 0 and the
            // bottom padding is kept.
            instance.appBarLayout.setPadding(0, topInsets.b, 0, instance.appBarLayout.getPaddingBottom());
            instance.appBarLayout.measure(0, 0);
            return windowInsets;
         }
         default: {
            y0.f_2 host = (y0.f_2) this.target;
            ArrayList callbacks = host.b;
            w1_2 impl = windowInsets.a;
            m0.c_2 insets = m0.c_2.b(impl.h(519), impl.h(64));

            m0.c_2 insetsIgnoringVisibility = m0.c_2.b(impl.i(519), impl.i(64));

            // Only notify the callbacks when the insets actually changed
            if (!insets.equals(host.c) || !insetsIgnoringVisibility.equals(host.d)) {
               host.c = insets;
               host.d = insetsIgnoringVisibility;
               // Callbacks run from last to first, and each gets both inset values before its c()
               // is called.
               for (int index = callbacks.size() - 1; index >= 0; index--) {
                  y0.c_2 callback = (y0.c_2) callbacks.get(index);
                  callback.c = insets;
                  callback.d = insetsIgnoringVisibility;
                  callback.c();
               }
            }
            return windowInsets;
         }
      }
   }

   @Override
   public void f(final c9.r_2 task) {
      switch (kind) {
         case 5: {
            Intent intent = (Intent) target;
            tc.b0_2.b(intent);
         }
         break;
         case 6: {
            d0_2 source = (d0_2) target;
            source.b.d(null);
         }
         break;
         // cancel(false) lets a running task finish instead of interrupting it.
         default: {
            ((ScheduledFuture<?>) target).cancel(false);
         }
         break;
      }
   }

   public void onAcknowledgeResult(i4.c_2 billingResult) {
      Purchase purchase = (Purchase) target;
      // Code 0 is the success code. Anything else is only logged.
      if (billingResult.a == 0) {
         ei.d_2.c("BillingManager").a("Purchase acknowledged successfully for %s", purchase.a());
      } else {
         ei.d_2.c("BillingManager").b("Failed to acknowledge purchase: %s", billingResult.a);
      }
   }

   public boolean commitContent(r0.c_2 input, int flags, Bundle opts) {
      AppCompatEditText instance = (AppCompatEditText) target;

      if (Build.VERSION.SDK_INT >= 25) {
         // flag bit 1 asks for read permission on the content before it is passed on
         if ((flags & 1) != 0) {
            try {
               ((x0.g) input.z).c();
            } catch (Exception e) {
               Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
               return false;
            }
            Parcelable inputContentInfo = (Parcelable) ((x0.g) input.z).f();
            Bundle newOpts;
            // The caller's bundle is copied, never modified, before the content info is added.
            if (opts == null) {
               newOpts = new Bundle();
            } else {
               newOpts = new Bundle(opts);
            }
            newOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
            opts = newOpts;
         }
      }
      x0.g contentInfo = (x0.g) input.z;

      ClipData clip = new ClipData(contentInfo.getDescription(),
         new ClipData.Item(contentInfo.b()));
      v0.d_2 builder;
      if (Build.VERSION.SDK_INT >= 31) {
         builder = new sd.h_2(clip, 2);
      } else {
         v0.e_2 oldSkool = new v0.e_2();
         oldSkool.z = clip;
         oldSkool.A = 2;
         builder = oldSkool;
      }
      builder.d(contentInfo.d());
      builder.setExtras(opts);
      return s0_2.k(instance, builder.build()) == null;
   }

   @Override
   public Object y(final c9.r_2 task) throws IOException {
      switch (kind) {
         case 3: {
            m5.g instance = (m5.g) target;
            // Only a failed task whose message contains FID_ALREADY_USED is retried, after the
            // stored file is deleted. Any other outcome returns the task unchanged.
            if (!task.j()) {
               Throwable error = task.f();
               if (error != null && !TextUtils.isEmpty(error.getMessage()) && error.getMessage().contains("FID_ALREADY_USED:")) {
                  Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                  oc.c_2 installations = (oc.c_2) instance.B;
                  installations.c.v().delete();
                  return instance.m();
               }
            }
            return task;
         }
         default: {
            Bundle legacyResponse = (Bundle) task.h(IOException.class);
            // A missing bundle and a bundle with no recognised key both end as
            // SERVICE_NOT_AVAILABLE. registration_id wins over unregistered, which wins over
            // error. An error of RST becomes INSTANCE_ID_RESET.
            if (legacyResponse == null) {
               throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            String strs = legacyResponse.getString("registration_id");
            if (strs != null) {
               return strs;
            } else if ((strs = legacyResponse.getString("unregistered")) != null) {
               return strs;
            } else {
               String str = legacyResponse.getString("error");
               if ("RST".equals(str)) {
                  throw new IOException("INSTANCE_ID_RESET");
               } else if (str != null) {
                  throw new IOException(str);
               } else {
                  Log.w("FirebaseMessaging", "Unexpected response: " + legacyResponse, new Throwable());
                  throw new IOException("SERVICE_NOT_AVAILABLE");
               }
            }
         }
      }
   }

   public void onPurchasesQueried(i4.c_2 billingResult, List list) {
      BillingManager bm = (BillingManager) target;

      if (billingResult.a == 0) {
         boolean activeOrAcknowledged = false;
         // Premium needs a purchase whose a() contains "premium" and whose b() is 1. A null or
         // empty list therefore means not premium.
         if (list != null && !list.isEmpty()) {
            for (Purchase purchase : (List<Purchase>) list) {
               if (purchase.a().contains("premium")) {
                  if (purchase.b() == 1) {
                     bm.handlePurchase(purchase);
                     activeOrAcknowledged = true;
                  }
               }
            }
         }
         // The preference write, backup notice and message 101 happen only when the status
         // changes, so repeated queries stay quiet.
         if (bm.active != activeOrAcknowledged) {
            bm.active = activeOrAcknowledged;
            SharedPreferences.Editor editor = PeriodApp.instance
               .getSharedPreferences("payment_manager_preferences", 0).edit();
            editor.putBoolean("status_key", activeOrAcknowledged);
            editor.apply();
            UserBackupAgent.notifyDataChanged();
            Handler handler = (WeakRefHandler) bm.handler;
            if (handler != null) {
               handler.sendEmptyMessage(101);
            }
         }
         ei.d_2.c("BillingManager").a("User is " + (activeOrAcknowledged ? "PREMIUM" : "NOT PREMIUM"));
      } else {
         ei.d_2.c("BillingManager").b("Failed to query purchases: %s", billingResult.a);
      }
   }
}
