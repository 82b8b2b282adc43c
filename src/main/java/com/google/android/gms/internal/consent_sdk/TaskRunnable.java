/*
 * Runs one of many unrelated jobs, chosen by taskId, with the objects each job needs held in the
 * three untyped slots arg1, arg2 and arg3. The constructors fill those slots in different orders.
 * run switches on taskId; cases 20, 21 and 22 hand off to private helpers, and any id no case
 * matches falls to the default branch, which handles a cloud message. One instance can act on
 * itself: case 6 reposts itself for every animation frame, and case 5 passes itself to each
 * ProgressAnimatorUpdater it creates. Each case casts the slots to fixed types, so the constructor
 * used must place every object in the slot that case reads.
 */
package com.google.android.gms.internal.consent_sdk;

import android.animation.ValueAnimator;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.OverScroller;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.login.w_2;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.internal.ads.bm;
import com.google.android.gms.internal.ads.fu;
import com.google.android.gms.internal.ads.mq;
import com.google.android.gms.internal.ads.nh;
import com.google.android.gms.internal.ads.vz;
import com.google.android.gms.internal.ads.xd0;
import com.google.android.gms.internal.measurement.ag_2;
import com.google.android.gms.internal.measurement.df_2;
import com.google.android.gms.internal.measurement.kf_2;
import com.google.android.gms.internal.measurement.lf_2;
import com.google.android.gms.internal.measurement.na_2;
import com.google.android.gms.internal.measurement.zf_2;
import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.play.core.hsdp.protocol.PrewarmRequest;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.ItemData;
import com.zenrelix.period.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.community.ui.PollBinder;
import app.community.ui.PostViewHolder2;
import app.community.ui.ProgressAnimatorUpdater;

/**
 * Runnable, выполняющий одну из нескольких задач: задача выбирается по taskId,
 * нужные ей объекты хранятся в arg1, arg2 и arg3.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run and in toString; a value that matches no case runs the default
     * cloud-message branch.
     */
    public final int taskId;
    /**
     * The three slots are not final, and their meaning changes with taskId; see each case for
     * which type each slot must hold.
     */
    public Object arg1;
    public Object arg2;
    public Object arg3;

    /**
     * Casts arg1 to arg3 to the types the selected case expects, so an object in the wrong slot
     * fails with ClassCastException when the task runs, not when it is built.
     */
    @Override
    public void run() {
        switch (taskId) {
            // Dispatches a named action with JSON arguments to a chain of handlers. An empty name
            // is logged and dropped. Empty arguments become an empty JSON object, and arguments
            // that fail to parse end the action before any handler sees it.
            case 0: {
                String actionName = (String) this.arg1;
                if (TextUtils.isEmpty(actionName)) {
                    Log.d("UserMessagingPlatform", "Error on action: empty action name");
                    return;
                }
                String args = (String) this.arg2;
                // Lowercased with the default locale; the lowercased name is used both in the logs
                // and in the dispatch.
                String lowerCase = actionName.toLowerCase();
                JSONObject actionArgs;
                if (TextUtils.isEmpty(args)) {
                    actionArgs = new JSONObject();
                } else {
                    try {
                        actionArgs = new JSONObject(args);
                    } catch (JSONException e) {
                        Log.d("UserMessagingPlatform", "Action[" + lowerCase + "]: failed to parse args: " + args);
                        return;
                    }
                }
                h0_2[] handlers = (h0_2[]) this.arg3;
                Log.d("UserMessagingPlatform", "Action[" + lowerCase + "]: " + actionArgs.toString());
                // Offers the action to each handler in array order. Each handler runs on the
                // executor its a() returns, and this thread blocks on the result. The first
                // handler whose task yields true ends the loop. A false result, or a failure that
                // is logged, moves on to the next handler, and if no handler claims the action the
                // case just returns.
                for (h0_2 handler : handlers) {
                    FutureTask futureTask = new FutureTask(new i_2(0, handler, lowerCase, actionArgs));
                    handler.a().execute(futureTask);
                    try {
                        if ((Boolean) futureTask.get()) {
                            return;
                        }
                    } catch (ExecutionException e) {
                        Log.d("UserMessagingPlatform", e0.f_2.l("Failed to run Action[", lowerCase, "]: "), e.getCause());
                    } catch (InterruptedException e) {
                        Log.d("UserMessagingPlatform", "Thread interrupted for Action[" + lowerCase + "]: ", e);
                    }
                }
                return;
            }
            // Posts the callback to the handler in dispatcher.b before anything else, so it is
            // queued ahead of the follow-up call. The follow-up on dispatcher.e runs only when
            // state.c is not 2.
            case 1: {
                d_2 dispatcher = (d_2) this.arg1;
                ya.c_2 callback = (ya.c_2) this.arg2;
                a_2 state = (a_2) this.arg3;
                ((Handler) dispatcher.b).post(new j(3, callback));
                if (state.c != 2) {
                    ((q_2) dispatcher.e).a();
                }
                return;
            }
            case 2: {
                b7.n_2 owner = (b7.n_2) this.arg1;
                eb.y0_2 source = (eb.y0_2) this.arg2;
                eb.r_2 target = (df_2) this.arg3;
                Object result;
                // If computing the result throws, the exception is dropped and target receives
                // source itself. Otherwise the result is stored with n on the object held in
                // owner.E, and that object goes to target instead.
                try {
                    result = eb.l0_2.b(source);
                } catch (Throwable th) {
                    target.p(source);
                    return;
                }
                eb.r_2 pending = (eb.y0_2) owner.E;
                pending.n(result);
                target.p(pending);
                return;
            }
            case 3: {
                // Throws ClassCastException whenever arg1's y is set, so the rest of the case runs
                // only when y is null.
                if (((uf.o_2) this.arg1).y != null) {
                    throw new ClassCastException();
                }
                ag_2 context = (ag_2) this.arg2;
                na_2 task = (na_2) this.arg3;
                zf_2 storage = lf_2.b();
                // Keeps the value returned when context is installed so the finally block can put
                // it back. The previous value is restored after the task ends, whether it returns
                // or throws.
                ag_2 previous = lf_2.a(storage, context);
                try {
                    task.run();
                } catch (Throwable e) {
                    // A Throwable is first passed to kf_2.a and then rethrown unchanged, so the
                    // caller still sees the original failure.
                    kf_2.a(e);
                    throw e;
                } finally {
                    lf_2.a(storage, previous);
                }
                return;
            }
            case 4: {
                c8.p_2 holder = (c8.p_2) this.arg2;
                String eventName = (String) this.arg1;
                HashMap params = (HashMap) this.arg3;
                mq listener = (vz) holder.B;
                // When holder.B is null, the event and its params are silently dropped.
                if (listener != null) {
                    listener.p(eventName, params);
                }
                return;
            }
            // Animates poll results. Each option's bar grows from 0 to a share of the first option
            // card's width while its percentage counts up. Options 3 and 4 are drawn only when the
            // poll has at least three options, or exactly four.
            case 5: {
                ItemData itemData = (ItemData) this.arg2;
                Context context = ((PollBinder) this.arg3).context;
                PostViewHolder2 postViewHolder2 = (PostViewHolder2) this.arg1;
                try {
                    View option1Card = postViewHolder2.option1Button;
                    View option4Progress = postViewHolder2.option4Progress;
                    View option3Progress = postViewHolder2.option3Progress;
                    View option2Progress = postViewHolder2.option2Progress;
                    View option1Progress = postViewHolder2.option1Progress;
                    CardView option1ProgressCard = postViewHolder2.option1Button;
                    option1Card.invalidate();
                    int percent = PollBinder.getPercent(itemData, 1);
                    int percent2 = PollBinder.getPercent(itemData, 2);
                    // All bar widths are measured from the first option card. If that card has not
                    // been laid out yet, getWidth is 0, every bar animates from 0 to 0, and only
                    // the percentages move.
                    int width = option1ProgressCard.getWidth();
                    int width3;
                    int percent3;
                    if (itemData.pollOptions.size() >= 3) {
                        percent3 = PollBinder.getPercent(itemData, 3);
                        // The cast truncates. For example, a width of 333 and a percent of 33 give
                        // 333 × 0.33 = 109.89, so the bar ends at 109.
                        width3 = (int) (width * (percent3 / 100.0F));
                    } else {
                        width3 = 0;
                        percent3 = 0;
                    }
                    int percent4;
                    int width4;
                    if (itemData.pollOptions.size() == 4) {
                        percent4 = PollBinder.getPercent(itemData, 4);
                        width4 = (int) (width * (percent4 / 100.0F));
                    } else {
                        width4 = 0;
                        percent4 = 0;
                    }
                    // Option 1's width range runs from 0 to width × percent / 100. For example, a
                    // 400 px card at 25 percent ends at 100.
                    int[] width1Range = new int[2];
                    width1Range[0] = 0;
                    float fullWidth = width;
                    width1Range[1] = (int) (fullWidth * (percent / 100.0F));
                    int width2 = (int) (percent2 / 100.0F * fullWidth);
                    option1Progress.setBackgroundColor(AppPrefs.getInstance().getThemeColor());
                    option1ProgressCard.setCardBackgroundColor(context.getResources().getColor(R.color.dark_gray_text));
                    option1Progress.setVisibility(View.VISIBLE);
                    ValueAnimator ofInt = ValueAnimator.ofInt(0, percent);
                    ofInt.setInterpolator(new DecelerateInterpolator());
                    // Each updater gets this runnable and its own index from 0 to 7. Option 1 uses
                    // 0 for its percentage and 1 for its width, option 2 uses 2 for width and 3
                    // for percentage, option 3 uses 4 and 5, and option 4 uses 6 and 7, each in
                    // width-then-percentage order.
                    ofInt.addUpdateListener(new ProgressAnimatorUpdater(this, 0));
                    ofInt.setDuration(600);
                    ofInt.start();
                    ValueAnimator ofInt2 = ValueAnimator.ofInt(width1Range);
                    ofInt2.setInterpolator(new DecelerateInterpolator());
                    ofInt2.addUpdateListener(new ProgressAnimatorUpdater(this, 1));
                    ofInt2.setDuration(600);
                    ofInt2.start();
                    option2Progress.setBackgroundColor(AppPrefs.getInstance().getThemeColor());
                    postViewHolder2.option2Button.setCardBackgroundColor(context.getResources().getColor(R.color.dark_gray_text));
                    option2Progress.setVisibility(View.VISIBLE);
                    ValueAnimator ofInt3 = ValueAnimator.ofInt(0, width2);
                    ofInt3.setInterpolator(new DecelerateInterpolator());
                    ofInt3.addUpdateListener(new ProgressAnimatorUpdater(this, 2));
                    ofInt3.setDuration(600);
                    ofInt3.start();
                    ValueAnimator ofInt4 = ValueAnimator.ofInt(0, percent2);
                    ofInt4.setInterpolator(new DecelerateInterpolator());
                    ofInt4.addUpdateListener(new ProgressAnimatorUpdater(this, 3));
                    ofInt4.setDuration(600);
                    ofInt4.start();
                    // Option 3 is drawn only with at least three options, matching the guard that
                    // computed width3 and percent3 above; otherwise those values stay 0 and its
                    // views are left untouched.
                    if (itemData.pollOptions.size() >= 3) {
                        option3Progress.setBackgroundColor(AppPrefs.getInstance().getThemeColor());
                        postViewHolder2.option3Button.setCardBackgroundColor(context.getResources().getColor(R.color.dark_gray_text));
                        option3Progress.setVisibility(View.VISIBLE);
                        ValueAnimator ofInt5 = ValueAnimator.ofInt(0, width3);
                        ofInt5.setInterpolator(new DecelerateInterpolator());
                        ofInt5.addUpdateListener(new ProgressAnimatorUpdater(this, 4));
                        ofInt5.setDuration(600);
                        ofInt5.start();
                        ValueAnimator ofInt6 = ValueAnimator.ofInt(0, percent3);
                        ofInt6.setInterpolator(new DecelerateInterpolator());
                        ofInt6.addUpdateListener(new ProgressAnimatorUpdater(this, 5));
                        ofInt6.setDuration(600);
                        ofInt6.start();
                    }
                    if (itemData.pollOptions.size() == 4) {
                        option4Progress.setBackgroundColor(AppPrefs.getInstance().getThemeColor());
                        postViewHolder2.option4Button.setCardBackgroundColor(context.getResources().getColor(R.color.dark_gray_text));
                        option4Progress.setVisibility(View.VISIBLE);
                        ValueAnimator ofInt7 = ValueAnimator.ofInt(0, width4);
                        ofInt7.setInterpolator(new DecelerateInterpolator());
                        ofInt7.addUpdateListener(new ProgressAnimatorUpdater(this, 6));
                        ofInt7.setDuration(600);
                        ofInt7.start();
                        ValueAnimator ofInt8 = ValueAnimator.ofInt(0, percent4);
                        ofInt8.setInterpolator(new DecelerateInterpolator());
                        ofInt8.addUpdateListener(new ProgressAnimatorUpdater(this, 7));
                        ofInt8.setDuration(600);
                        ofInt8.start();
                    }
                } catch (Exception e) {
                    // Any failure, such as a missing view, is printed and recorded, and the
                    // animators not yet started stay unstarted.
                    e.printStackTrace();
                    CrashReporter.recordException(e);
                }
                return;
            }
            // Drives a header fling one animation frame at a time. A null view stops the loop, and
            // a null scroller does nothing.
            case 6: {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.arg1;
                f9.g headerBehavior = (f9.g) this.arg3;
                View view = (View) this.arg2;
                if (view == null) {
                    return;
                }
                OverScroller scroller = headerBehavior.B;
                if (scroller != null) {
                    // While the scroller still has offset to compute, the header moves to the
                    // current Y and this same runnable is posted for the next frame; that
                    // reposting is what keeps the fling going.
                    if (scroller.computeScrollOffset()) {
                        headerBehavior.A(coordinatorLayout, view, headerBehavior.B.getCurrY());
                        view.postOnAnimation(this);
                        return;
                    }
                    // Once the fling has ended, the casts require the behavior to be an
                    // AppBarLayout.BaseBehavior and the view to be an AppBarLayout. The final f
                    // call runs only when the app bar's J flag is set.
                    AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) headerBehavior;
                    AppBarLayout appBarLayout = (AppBarLayout) view;
                    baseBehavior.G(coordinatorLayout, appBarLayout);
                    if (appBarLayout.J) {
                        appBarLayout.f(appBarLayout.g(AppBarLayout.BaseBehavior.D(coordinatorLayout)));
                    }
                }
                return;
            }
            // Cases 7 and 8 pass the three slots, in arg1, arg2, arg3 order, unchanged to static
            // methods on i4.r_2.
            case 7:
                i4.r_2.O((i4.r_2) this.arg1, (d4.c_2) this.arg2, (androidx.fragment.app.d_2) this.arg3);
                return;
            case 8:
                i4.r_2.N((i4.r_2) this.arg1, (androidx.emoji2.text.r_2) this.arg2, (se.b_2) this.arg3);
                return;
            case 9: {
                n7.a_2 signals = (n7.a_2) this.arg1;
                Bundle extras = (Bundle) this.arg2;
                bm callback = (bm) this.arg3;
                na.f_2 webViewHelper = a7.o_2.C.f;
                Context context = signals.a;
                webViewHelper.getClass();
                CookieManager cookieManager = na.f_2.i();
                // The flag stays false when no CookieManager is available; otherwise it reflects
                // whether third-party cookies are accepted for the WebView in signals.b.
                boolean acceptThirdPartyCookies = false;
                if (cookieManager != null) {
                    acceptThirdPartyCookies = cookieManager.acceptThirdPartyCookies(signals.b);
                }
                // The cookie flag is written into the caller's own extras bundle before the bundle
                // becomes the request built with code 7. The request then goes, with the context
                // and callback, to x7.g.p.
                extras.putBoolean("accept_3p_cookie", acceptThirdPartyCookies);
                v6.f_2 requestBuilder = (v6.f_2) new v6.f_2(7).k(extras);
                x7.g.p(context, new v6.g(requestBuilder), callback);
                return;
            }
            // Serves a request from the cache when possible and otherwise queues it. Results are
            // keyed by the third-party cookie flag, and only a WebView target can give true; every
            // other target uses the false key.
            case 10: {
                n7.q_2 signalCache = (n7.q_2) this.arg1;
                Object target = this.arg2;
                Pair pair = (Pair) this.arg3;
                boolean acceptThirdPartyCookies = false;
                if (target instanceof WebView) {
                    Context context = signalCache.c;
                    a7.o_2.C.f.getClass();
                    CookieManager cookieManager = na.f_2.i();
                    if (cookieManager != null) {
                        acceptThirdPartyCookies = cookieManager.acceptThirdPartyCookies((WebView) target);
                    }
                }
                Boolean key = acceptThirdPartyCookies;
                n7.s_2 cached = (n7.s_2) signalCache.a.get(key);
                if (cached != null) {
                    a7.o_2.C.k.getClass();
                    // The entry is served only while its expiry c is strictly later than now. For
                    // example, c equal to now plus 5000 ms is served, but c equal to now is
                    // treated as expired.
                    if (cached.c > System.currentTimeMillis()) {
                        signalCache.e(cached, pair, true);
                        return;
                    }
                }
                // Expired or missing entries leave the pair waiting under its key, and the list
                // for a key is created on first use. This case only queues the pair; it does not
                // start a fetch.
                HashMap waiting = signalCache.b;
                List list = (List) waiting.get(key);
                if (list == null) {
                    list = new ArrayList();
                    waiting.put(key, list);
                }
                list.add(pair);
                return;
            }
            case 11: {
                String action = (String) this.arg1;
                Pair[] pairs = (Pair[]) this.arg3;
                xd0 reporter = (xd0) this.arg2;
                reporter.getClass();
                // Copies reporter.a into a fresh ConcurrentHashMap, so the entries added here do
                // not change the reporter's own map.
                ConcurrentHashMap params = new ConcurrentHashMap(reporter.a);
                // The isEmpty checks also keep nulls out, which ConcurrentHashMap would reject. A
                // pair whose key is "action" overrides the action added here, and a later pair
                // with a repeated key replaces an earlier one.
                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
                    params.put("action", action);
                }
                for (Pair pair : pairs) {
                    String key = (String) pair.first;
                    String value = (String) pair.second;
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                }
                reporter.b(params);
                return;
            }
            case 12:
                new fu(0, (Context) this.arg1, ((v6.g) this.arg2).a).V((q7.a_2) this.arg3);
                return;
            case 13: {
                // Any Exception from call is swallowed, so the receiver gets null both on failure
                // and when call itself returns null. The result is delivered through the handler
                // in arg3, so it arrives on that handler's thread.
                Object result = null;
                try {
                    result = ((r0.g) this.arg1).call();
                } catch (Exception e) {
                }
                ((Handler) this.arg3).post(new m5.a_2(8, (i4.n_2) this.arg2, result));
                return;
            }
            case 14: {
                Bundle sessionData = (Bundle) this.arg2;
                xa.t_2 client = (xa.t_2) this.arg1;
                xa.s_2 sessionCallback = (xa.s_2) this.arg3;
                try {
                    xa.p_2 connection = client.a;
                    connection.getClass();
                    wa.c_2 service = (wa.c_2) connection.k;
                    // With no bound service, nothing is sent and the session callback is never
                    // invoked.
                    if (service != null) {
                        nh proxy = (wa.a_2) service;
                        Parcel parcel = proxy.D0();
                        int ignored = t8.a_2.a;
                        // Writes 1 before the bundle, the usual binder-parcel marker that a
                        // non-null Parcelable follows. The callback binder is written after it,
                        // and the transaction goes out with code 1.
                        parcel.writeInt(1);
                        sessionData.writeToParcel(parcel, 0);
                        parcel.writeStrongBinder(sessionCallback);
                        proxy.H0(parcel, 1);
                    }
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.startSession", e);
                }
                return;
            }
            case 15: {
                xa.f_2 client = (xa.f_2) this.arg1;
                ArrayList requests = (ArrayList) this.arg2;
                z5.a_2 resultCallback = (z5.a_2) this.arg3;
                try {
                    wa.f_2 service = (wa.f_2) client.b.k;
                    if (service != null) {
                        String packageName = client.a.getPackageName();
                        ArrayList prewarmRequests = new ArrayList();
                        int size = requests.size();
                        // Converts each queued request into a PrewarmRequest with the same name, a
                        // URI string built from name, b and c, and the request's binder, keeping
                        // the list order.
                        for (int index = 0; index < size; index++) {
                            xa.q_2 request = (xa.q_2) requests.get(index);
                            String name = request.a;
                            String uri = w_2.K(name, request.b, request.c).toString();
                            IBinder binder = request.d;
                            prewarmRequests.add(new PrewarmRequest(name, uri, binder));
                        }
                        xa.c_2 callback = new xa.c_2(client, resultCallback);
                        nh proxy = (wa.d_2) service;
                        Parcel parcel = proxy.D0();
                        parcel.writeString(packageName);
                        parcel.writeTypedList(prewarmRequests);
                        int ignored = t8.a_2.a;
                        parcel.writeStrongBinder(callback);
                        proxy.H0(parcel, 1);
                    }
                } catch (DeadObjectException e) {
                    // DeadObjectException is a subclass of RemoteException, so it has to be caught
                    // first to get its own message.
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.prewarm", e);
                }
                return;
            }
            case 16: {
                zzr appInfo = (zzr) this.arg2;
                y8.p3_2 service = ((y8.k1_2) this.arg3).y;
                // V is called on the service before the data is handed over, the same order cases
                // 17 to 19 follow. A null from property.A.c() routes to a0, and any other value
                // routes to Z.
                service.V();
                zzah property = (zzah) this.arg1;
                if (property.A.c() == null) {
                    service.a0(property, appInfo);
                } else {
                    service.Z(property, appInfo);
                }
                return;
            }
            // Delivers an analytics event. Some events are first renamed, then passed through the
            // per-app EES object when one is loaded. The resulting event or events are finally
            // passed to j.
            case 17: {
                zzbh event = (zzbh) this.arg1;
                zzr appInfo = (zzr) this.arg2;
                y8.k1_2 serviceImpl = (y8.k1_2) this.arg3;
                serviceImpl.getClass();
                y8.p3_2 service = serviceImpl.y;
                // A "_cmp" event whose params are non-empty and whose "_cis" value is "referrer
                // broadcast" or "referrer API" is logged as filtered. It is then rebuilt as
                // "_cmpx" with the same params, origin and times.
                if ("_cmp".equals(event.y)) {
                    zzbf params = event.z;
                    if (params != null) {
                        BaseBundle paramsBundle = params.y;
                        if (paramsBundle.size() != 0) {
                            String source = paramsBundle.getString("_cis");
                            if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                                service.b().K.f(event.toString(), "Event has been filtered ");
                                String origin = event.A;
                                long timestamp = event.B;
                                long expiry = event.C;
                                event = new zzbh("_cmpx", params, origin, timestamp, expiry);
                            }
                        }
                    }
                }
                // The name is read after any rename, so logs and the name mapping below see
                // "_cmpx" for filtered events.
                String eventName = event.y;
                y8.y0_2 metadata = service.y;
                y8.r3_2 utils = service.E;
                y8.p3_2.T(metadata);
                String appId = appInfo.y;
                com.google.android.gms.internal.measurement.m6_2 ees = null;
                // An empty app id skips the lookup, so the event goes straight to j with the "not
                // loaded" log.
                if (!TextUtils.isEmpty(appId)) {
                    ees = (com.google.android.gms.internal.measurement.m6_2) metadata.J.g(appId);
                }
                if (ees != null) {
                    com.facebook.b0_2 eesState = null;
                    boolean applied = false;
                    try {
                        eesState = ees.c;
                        y8.p3_2.T(utils);
                        HashMap eventParams = y8.r3_2.p0(event.z.f(), true);
                        String mappedName = y8.r1_2.g(eventName, y8.r1_2.f, y8.r1_2.a);
                        // Falls back to the event's own name when the mapping has no entry for it.
                        String eesName = mappedName == null ? eventName : mappedName;
                        applied = ees.a(new com.google.android.gms.internal.measurement.b_2(eesName, event.B, eventParams));
                    } catch (com.google.android.gms.internal.measurement.a7_2 e) {
                        service.b().E.g(appInfo.z, eventName, "EES error. appId, eventName");
                    }
                    // When EES throws a7_2 or returns false, the event goes to j unchanged, and
                    // none of the EES state is read.
                    if (!applied) {
                        service.b().M.f(eventName, "EES was not applied to event");
                        service.V();
                        service.j(event, appInfo);
                        return;
                    }
                    // A difference between eesState.A and eesState.z_3 means the event was edited,
                    // so the version converted from A is sent; otherwise the original event is
                    // sent.
                    if (!((com.google.android.gms.internal.measurement.b_2) eesState.A)
                            .equals((com.google.android.gms.internal.measurement.b_2) eesState.z_3)) {
                        service.b().M.f(eventName, "EES edited event");
                        y8.p3_2.T(utils);
                        zzbh editedEvent = y8.r3_2.B((com.google.android.gms.internal.measurement.b_2) eesState.A);
                        service.V();
                        service.j(editedEvent, appInfo);
                    } else {
                        service.V();
                        service.j(event, appInfo);
                    }
                    // Events created by EES are converted and sent after the main event, in list
                    // order, each with its own log line.
                    if (!((ArrayList) eesState.B).isEmpty()) {
                        ArrayList createdEvents = (ArrayList) eesState.B;
                        int size = createdEvents.size();
                        for (int index = 0; index < size; index++) {
                            com.google.android.gms.internal.measurement.b_2 createdEvent =
                                    (com.google.android.gms.internal.measurement.b_2) createdEvents.get(index);
                            service.b().M.f(createdEvent.a, "EES logging created event");
                            y8.p3_2.T(utils);
                            zzbh loggedEvent = y8.r3_2.B(createdEvent);
                            service.V();
                            service.j(loggedEvent, appInfo);
                        }
                    }
                } else {
                    service.b().M.f(appInfo.y, "EES not loaded for");
                    service.V();
                    service.j(event, appInfo);
                }
                return;
            }
            // V runs before the event and the string from arg1 are handed to h, the same order the
            // other service cases use.
            case 18: {
                y8.k1_2 serviceImpl = (y8.k1_2) this.arg3;
                serviceImpl.y.V();
                y8.p3_2 service = serviceImpl.y;
                service.h((zzbh) this.arg2, (String) this.arg1);
                return;
            }
            case 19: {
                zzr appInfo = (zzr) this.arg2;
                y8.p3_2 service = ((y8.k1_2) this.arg3).y;
                service.V();
                // Like case 16: a null from c() sends only the z value to X, and anything else
                // sends the whole object to W.
                if (((zzpl) this.arg1).c() == null) {
                    service.X(((zzpl) this.arg1).z, appInfo);
                } else {
                    service.W((zzpl) this.arg1, appInfo);
                }
                return;
            }
            case 20:
                processQueuedBatch();
                return;
            case 21:
                fetchAppInstanceIdAndNotify();
                return;
            case 22:
                fetchAppInstanceIdAndReport();
                return;
            case 23: {
                y8.x2_2 client = (y8.x2_2) this.arg1;
                zzr appInfo = (zzr) this.arg2;
                zzaf uploadStatus = (zzaf) this.arg3;
                y8.e1 host = (y8.e1) client.z;
                y8.b0_2 remoteService = client.C;
                // Without a connected remote service the status update is dropped and only logged.
                if (remoteService == null) {
                    y8.n0_2 logger = host.D;
                    y8.e1.l(logger);
                    logger.E.e("[sgtm] Discarding data. Failed to update batch upload status.");
                    return;
                }
                try {
                    remoteService.x2(appInfo, uploadStatus);
                    // K runs only after x2 succeeds. On a RemoteException the row id from
                    // uploadStatus.y is logged instead, and K is skipped.
                    client.K();
                } catch (RemoteException e) {
                    y8.n0_2 logger = host.D;
                    y8.e1.l(logger);
                    logger.E.g(uploadStatus.y, e, "[sgtm] Failed to update batch upload status, rowId, exception");
                }
                return;
            }
            case 24: {
                w9.d_2 jobHandler = (w9.d_2) this.arg1;
                y8.n0_2 logger = (y8.n0_2) this.arg2;
                JobParameters jobParameters = (JobParameters) this.arg3;
                // Logs first, then passes the job parameters to c on the service held in
                // jobHandler.y, cast to y8.a3_2.
                logger.M.e("AppMeasurementJobService processed last upload request.");
                ((y8.a3_2) (Service) jobHandler.y).c(jobParameters);
                return;
            }
            case 25: {
                yb.c_2 reportQueue = (yb.c_2) this.arg3;
                rb.a_2 report = (rb.a_2) this.arg1;
                // Sends the report first and then resets the counter in reportQueue.i.A to 0
                // before working out the wait.
                reportQueue.b(report, (c9.i_2) this.arg2);
                ((AtomicInteger) reportQueue.i.A).set(0);
                double baseDelay = 60000.0 / reportQueue.a;
                // The delay in ms is the base 60000 / a multiplied by b raised to a(), capped at
                // one hour. For example, with a = 10, b = 1.2 and a() returning 3, the base is
                // 6000 and the delay is 1.728 × 6000 = 10368 ms.
                double min = Math.min(3600000.0d, Math.pow(reportQueue.b, reportQueue.a()) * baseDelay);
                // Formats with Locale.US so the seconds always use a dot, giving "10.37" for the
                // example above.
                String message = "Delay for: " + String.format(Locale.US, "%.2f", Double.valueOf(min / 1000.0d)) + " s for report: " + report.b;
                // Level 3 is Log.DEBUG, so the message is built every time but printed only when
                // debug logging is enabled for the tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                try {
                    // Blocks the thread running this task for the whole delay; an interrupt ends
                    // the wait early and is otherwise ignored.
                    Thread.sleep((long) min);
                } catch (InterruptedException e) {
                }
                return;
            }
            default: {
                CloudMessage cloudMessage = (CloudMessage) this.arg2;
                Intent intent = cloudMessage.y;
                // The id is taken from "google.message_id", falling back to "message_id" when that
                // extra is absent.
                String messageId = intent.getStringExtra("google.message_id");
                c9.r_2 task;
                // When both ids are empty, no message is sent, and the task comes from
                // m_2.s(null).
                if (TextUtils.isEmpty(messageId == null ? intent.getStringExtra("message_id") : messageId)) {
                    task = com.facebook.appevents.m_2.s(null);
                } else {
                    Bundle data = new Bundle();
                    Intent messageIntent = cloudMessage.y;
                    String googleMessageId = messageIntent.getStringExtra("google.message_id");
                    data.putString("google.message_id",
                            googleMessageId == null ? messageIntent.getStringExtra("message_id") : googleMessageId);
                    Intent productIntent = cloudMessage.y;
                    Integer productId = null;
                    // The product id is added only when the extra is present, so the default 0
                    // passed to getIntExtra never reaches the bundle.
                    if (productIntent.hasExtra("google.product_id")) {
                        productId = productIntent.getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        data.putInt("google.product_id", productId);
                    }
                    Context context = (Context) this.arg1;
                    data.putBoolean("supports_message_handled", true);
                    z7.g messengerClient = z7.g.c(context);
                    int requestId;
                    // The request id is taken and incremented under the client's lock, so
                    // concurrent callers get distinct ids; the first request uses the counter's
                    // current value.
                    synchronized (messengerClient) {
                        requestId = messengerClient.y++;
                    }
                    task = messengerClient.e(new z7.f_2(requestId, 2, data, 0));
                }
                CountDownLatch countDownLatch = (CountDownLatch) this.arg3;
                // Either task gets a listener built from the latch in arg3, run on executor
                // c9.p_2.B.
                task.a(c9.p_2.B, new c9.k_2(countDownLatch));
                return;
            }
        }
    }

    /**
     * Stores the three objects in order: a in arg1, b in arg2 and c in arg3.
     */
    public TaskRunnable(int i, Object a, Object b, Object c) {
        this.taskId = i;
        this.arg1 = a;
        this.arg2 = b;
        this.arg3 = c;
    }

    /**
     * Places the string in arg1, a in arg2 and b in arg3. For example, TaskRunnable(4, holder,
     * params, "name") reaches case 4 with eventName "name", the holder and the params.
     */
    public TaskRunnable(int i, Object a, Object b, String s) {
        this.taskId = i;
        this.arg2 = a;
        this.arg1 = s;
        this.arg3 = b;
    }

    /**
     * Builds a case-18 task: the event goes in arg2, the string in arg1 and the service in arg3.
     */
    public TaskRunnable(y8.k1_2 serviceImpl, zzbh event, String s) {
        this.taskId = 18;
        this.arg2 = event;
        this.arg1 = s;
        this.arg3 = serviceImpl;
    }

    /**
     * Sets only taskId 13. The slots stay null and must be assigned before run, because case 13
     * dereferences arg1 and arg3.
     */
    public TaskRunnable() {
        this.taskId = 13;
    }

    /**
     * Rotates the objects: a goes to arg3, b to arg1 and c to arg2, with the id taken from i.
     */
    public TaskRunnable(Object a, Object b, Object c, int i, boolean flag) {
        this.taskId = i;
        this.arg3 = a;
        this.arg1 = b;
        this.arg2 = c;
    }

    /**
     * Builds a case-21 task, which reads arg1 as the lock and result holder, arg2 as the app info
     * and arg3 as the client.
     */
    public TaskRunnable(y8.x2_2 client, AtomicReference atomicReference, zzr appInfo) {
        this.taskId = 21;
        this.arg1 = atomicReference;
        this.arg2 = appInfo;
        // Checks the client here, so a missing client fails when the task is built rather than
        // later on whichever thread runs it.
        Objects.requireNonNull(client);
        this.arg3 = client;
    }

    /**
     * Case 22. Fetches the app instance id, caches it, and always reports the outcome to the
     * receiver in arg2.
     */
    private final void fetchAppInstanceIdAndReport() {
        com.google.android.gms.internal.measurement.u6_2 receiver = (com.google.android.gms.internal.measurement.u6_2) this.arg2;
        y8.x2_2 client = (y8.x2_2) this.arg3;
        String appInstanceId = null;
        try {
            y8.e1 host = (y8.e1) client.z;
            y8.v0_2 settings = host.C;
            y8.n0_2 logger = host.D;
            y8.e1.j(settings);
            // When analytics storage consent is denied, the id is not requested, and the cached
            // copies in identity.F and settings.F are both cleared.
            if (!settings.E().i(y8.p1_2.ANALYTICS_STORAGE)) {
                y8.e1.l(logger);
                logger.J.e("Analytics storage consent denied; will not get app instance id");
                y8.f2_2 identity = host.K;
                y8.e1.k(identity);
                identity.F.set(null);
                y8.e1.j(settings);
                settings.F.s(null);
            } else {
                y8.b0_2 remoteService = client.C;
                if (remoteService == null) {
                    y8.e1.l(logger);
                    logger.E.e("Failed to get app instance id");
                } else {
                    appInstanceId = remoteService.V3((zzr) this.arg1);
                    // A null id from the service leaves both caches unchanged, but K is still
                    // called.
                    if (appInstanceId != null) {
                        y8.f2_2 identity = host.K;
                        y8.e1.k(identity);
                        identity.F.set(appInstanceId);
                        y8.e1.j(settings);
                        settings.F.s(appInstanceId);
                    }
                    client.K();
                }
            }
        } catch (RemoteException e) {
            y8.n0_2 logger = ((y8.e1) client.z).D;
            y8.e1.l(logger);
            logger.E.f(e, "Failed to get app instance id");
        } finally {
            y8.u3_2 reporter = ((y8.e1) client.z).G;
            y8.e1.j(reporter);
            // Runs on every path, so the receiver gets the fetched id, or null after a denial, a
            // missing service or a RemoteException.
            reporter.o0(appInstanceId, receiver);
        }
    }

    /**
     * Case 21. Does the same fetch as the reporting variant, but hands the result back through the
     * AtomicReference in arg1 and wakes one thread waiting on it.
     */
    private final void fetchAppInstanceIdAndNotify() {
        AtomicReference atomicReference = (AtomicReference) this.arg1;
        // The whole fetch holds the reference's monitor, which notify in the finally block
        // requires. Without it, notify would throw IllegalMonitorStateException, and a waiter
        // could wake before the value was set.
        synchronized (atomicReference) {
            try {
                y8.x2_2 client = (y8.x2_2) this.arg3;
                y8.e1 host = (y8.e1) client.z;
                y8.v0_2 settings = host.C;
                y8.e1.j(settings);
                if (!settings.E().i(y8.p1_2.ANALYTICS_STORAGE)) {
                    y8.n0_2 logger = host.D;
                    y8.e1.l(logger);
                    logger.J.e("Analytics storage consent denied; will not get app instance id");
                    y8.f2_2 identity = ((y8.e1) client.z).K;
                    y8.e1.k(identity);
                    identity.F.set(null);
                    y8.v0_2 currentSettings = host.C;
                    y8.e1.j(currentSettings);
                    currentSettings.F.s(null);
                    // After a denial the holder is set to null. When the service is missing it is
                    // left as it was.
                    atomicReference.set(null);
                } else {
                    y8.b0_2 remoteService = client.C;
                    if (remoteService == null) {
                        y8.n0_2 logger = host.D;
                        y8.e1.l(logger);
                        logger.E.e("Failed to get app instance id");
                    } else {
                        atomicReference.set(remoteService.V3((zzr) this.arg2));
                        String appInstanceId = (String) atomicReference.get();
                        if (appInstanceId != null) {
                            y8.f2_2 identity = ((y8.e1) client.z).K;
                            y8.e1.k(identity);
                            identity.F.set(appInstanceId);
                            y8.v0_2 currentSettings = host.C;
                            y8.e1.j(currentSettings);
                            currentSettings.F.s(appInstanceId);
                        }
                        client.K();
                    }
                }
            } catch (RemoteException e) {
                y8.n0_2 logger = ((y8.e1) ((y8.x2_2) this.arg3).z).D;
                y8.e1.l(logger);
                logger.E.f(e, "Failed to get app instance id");
            } finally {
                ((AtomicReference) this.arg1).notify();
            }
        }
    }

    /**
     * Case 20. Settles one queued upload batch after a client upload: status 1 deletes it, and any
     * other status counts a retry, with status 3 also putting its destination into backoff.
     */
    private final void processQueuedBatch() {
        y8.k1_2 serviceImpl = (y8.k1_2) this.arg1;
        zzr appInfo = (zzr) this.arg2;
        zzaf uploadStatus = (zzaf) this.arg3;
        y8.p3_2 service = serviceImpl.y;
        service.V();
        String appId = appInfo.y;
        d8.v_2.h(appId);
        HashMap backoffByDestination = service.c0;
        service.d().x();
        service.l0();
        y8.j database = service.A;
        y8.p3_2.T(database);
        long rowId = uploadStatus.y;
        long signalRowId = uploadStatus.A;
        database.x();
        database.y();
        y8.q3_2 batch = null;
        Cursor cursor = null;
        try {
            // Fetches at most one row by rowId. The columns are read by position: 1 app id, 2
            // batch blob, 3 upload URI, 4 headers, 5 type, 6 retry count, 7 creation time, 8
            // associated row id and 9 last upload time.
            cursor = database.s0().query("upload_queue", new String[]{"rowId", "app_id", "measurement_batch", "upload_uri", "upload_headers", "upload_type", "retry_count", "creation_timestamp", "associated_row_id", "last_upload_timestamp"}, "rowId=?", new String[]{String.valueOf(rowId)}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                String batchAppId = cursor.getString(1);
                d8.v_2.h(batchAppId);
                batch = database.c0(batchAppId, rowId, cursor.getBlob(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getLong(7), cursor.getLong(8), cursor.getLong(9));
            }
        } catch (SQLiteException e) {
            y8.n0_2 logger = ((y8.e1) database.z).D;
            y8.e1.l(logger);
            logger.E.g(Long.valueOf(rowId), e, "Error to querying MeasurementBatch from upload_queue. rowId");
        } finally {
            // The cursor is closed whether the query succeeds, finds nothing or throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Both a missing row and a failed query leave batch null, so the case logs and stops
        // without changing the backoff map or the retry count.
        if (batch == null) {
            service.b().H.g(appId, Long.valueOf(rowId), "[sgtm] Queued batch doesn't exist. appId, rowId");
            return;
        }
        String destination = batch.c;
        int status = uploadStatus.z;
        if (status == 1) {
            // A successful upload clears any backoff kept for this destination.
            if (backoffByDestination.containsKey(destination)) {
                backoffByDestination.remove(destination);
            }
            y8.j batchDatabase = service.A;
            y8.p3_2.T(batchDatabase);
            batchDatabase.E(Long.valueOf(rowId));
            service.b().M.g(appId, Long.valueOf(rowId), "[sgtm] queued batch deleted after successful client upload. appId, rowId");
            // Runs only when a linked row id is positive. That row is updated only if it belongs
            // to this app and still has upload_type 4; it is moved to type 1 with the current time
            // as its creation time.
            if (signalRowId > 0) {
                y8.j signalDatabase = service.A;
                y8.p3_2.T(signalDatabase);
                y8.e1 host = (y8.e1) signalDatabase.z;
                signalDatabase.x();
                signalDatabase.y();
                ContentValues contentValues = new ContentValues();
                contentValues.put("upload_type", Integer.valueOf(1));
                y8.n0_2 logger = host.D;
                host.I.getClass();
                contentValues.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                try {
                    // The update is expected to touch exactly one row. Zero rows, for example when
                    // the type is no longer 4, is logged but not treated as an error.
                    if (signalDatabase.s0().update("upload_queue", contentValues, "rowid=? AND app_id=? AND upload_type=?", new String[]{String.valueOf(signalRowId), appId, String.valueOf(4)}) != 1) {
                        y8.e1.l(logger);
                        logger.H.g(appId, Long.valueOf(signalRowId), "Google Signal pending batch not updated. appId, rowId");
                    }
                } catch (SQLiteException e) {
                    y8.e1.l(logger);
                    logger.E.h("Failed to update google Signal pending batch. appid, rowId", appId, Long.valueOf(signalRowId), e);
                    // A database error is logged and then rethrown, so neither the success log nor
                    // t(appId) runs.
                    throw e;
                }
                service.b().M.g(appId, Long.valueOf(signalRowId), "[sgtm] queued Google Signal batch updated. appId, signalRowId");
                service.t(appId);
            }
            return;
        }
        if (status == 3) {
            y8.o3_2 backoff = (y8.o3_2) backoffByDestination.get(destination);
            // The first failure for a destination creates a fresh backoff entry. Each later
            // failure increments b and recomputes the next retry time c.
            if (backoff == null) {
                backoff = new y8.o3_2(service);
                backoffByDestination.put(destination, backoff);
            } else {
                backoff.b++;
                backoff.c = backoff.a();
            }
            service.c().getClass();
            long currentTimeMillis = System.currentTimeMillis();
            long retryDelay = backoff.c - currentTimeMillis;
            // The seconds come from integer division, so 12500 ms until retry is logged as 12.
            service.b().M.h("[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds", appId, destination, retryDelay / 1000);
        }
        // Every status other than 1, including 3, increments the batch's retry count.
        y8.j retryDatabase = service.A;
        y8.p3_2.T(retryDatabase);
        retryDatabase.J(Long.valueOf(uploadStatus.y));
        service.b().M.g(appId, Long.valueOf(uploadStatus.y), "[sgtm] increased batch retry count after failed client upload. appId, rowId");
    }

    @Override
    public String toString() {
        // Case 3 describes itself by the task it wraps; every other id uses Object's default
        // toString.
        switch (this.taskId) {
            case 3:
                return "propagating=[" + String.valueOf((na_2) this.arg3) + "]";
            default:
                return super.toString();
        }
    }
}
