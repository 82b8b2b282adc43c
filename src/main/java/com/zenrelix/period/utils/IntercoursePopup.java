package com.zenrelix.period.utils;

import androidx.fragment.app.FragmentActivity;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import listeners.ColorUpdateListener;
import app.loader.AppHelpers;
import measurement.PopupConfigCallback;
import app.period.ui.AnimationEndListener;

import callbacks.AttachStateListener;

import com.zenrelix.period.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import popup.ActivityTracker;
import popup.PopupContext;
import popup.PopupHelper;
import popup.PopupWindowProxy;

import razerdp.basepopup.BasePopupWindow;

import app.billing.DataListener;

/**
 * This class manages the popup for the sex tracker
 */
public class IntercoursePopup extends BasePopupWindow implements View.OnClickListener {

    public final Handler handler;

    public final ImageView protectedImage;
    public final ImageView unprotectedImage;
    public final TextView protectedText;
    public final TextView unprotectedText;

    public DataListener listener;

    /**
     * The owning activity comes from the context first, then from the tracked current activity; if
     * neither gives one, construction fails.
     */
    public IntercoursePopup(FragmentActivity context) {
        C = context;
        Activity activity = null;
        Activity ownerActivity;
        if (context != null) {
            ownerActivity = AppHelpers.getActivity(context);
        } else {
            ownerActivity = null;
        }
        if (ownerActivity == null) {
            // Fall back to the activity that is currently tracked
            Reference reference = (WeakReference) ActivityTracker.instance.currentActivity;
            ownerActivity = reference != null ? (Activity) reference.get() : activity;
        }
        if (ownerActivity == null) {
            throw new NullPointerException("\u65e0\u6cd5\u4ececontext\u5904\u83b7\u5f97Activity\uff0c\u8bf7\u786e\u4fdd\u60a8\u7684Context\u662f\u5426\u4e3aActivity");
        }
        // Lifecycle owners get this popup as an observer, moved off the previously stored activity
        // so it is not registered twice. Other activities use an attach-state listener on the
        // decor view instead.
        if (ownerActivity instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) ownerActivity;
            Activity previousActivity = B;
            if (previousActivity instanceof LifecycleOwner) {
                ((LifecycleOwner) previousActivity).getLifecycle().removeObserver(this);
            }
            owner.getLifecycle().addObserver(this);
        } else {
            ownerActivity.getWindow().getDecorView().addOnAttachStateChangeListener(new AttachStateListener(5, this));
        }
        // This must be set before b() runs below, because b() inflates the layout with it.
        B = ownerActivity;
        PopupHelper helper = new PopupHelper();
        helper.flags = 458845;
        helper.showMode = 1;
        helper.offsetX = 0;
        int backgroundColor = BasePopupWindow.H;
        helper.backgroundDrawable = new ColorDrawable(backgroundColor);
        helper.popupGravity = 48;
        helper.alignGravity = 16;
        new Point();
        helper.callback = new PopupConfigCallback(4, helper);
        helper.anchorBounds = new Rect();
        helper.popupWindow = this;
        helper.observers = new WeakHashMap<>();
        A = helper;
        View contentView = b();
        F = contentView;
        PopupHelper popupHelper = A;
        if (contentView != null) {
            // -1 is View.NO_ID; a root without an id gets a fixed one.
            if (contentView.getId() == -1) {
                contentView.setId(R.id.base_popup_content_root);
            }
            contentView.getId();
        }
        G = F;
        popupHelper.getLayoutParams().width = -2;
        popupHelper.getLayoutParams().height = -2;
        Activity popupActivity = B;
        PopupContext popupContext = new PopupContext(popupActivity);
        popupContext.helper = popupHelper;
        PopupWindowProxy popupWindow = new PopupWindowProxy(popupContext);
        popupWindow.enabled = true;
        popupWindow.popupContext = popupContext;
        // Focusable and outside-touchable together let a touch outside the popup reach it while
        // keeping key input inside.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setInputMethodMode(1);
        E = popupWindow;
        popupWindow.setContentView(F);
        E.setOnDismissListener(this);
        View measuredView = F;
        if (measuredView != null) {
            // Math.max(-2, 0) is 0 and Math.max(-2, -2) is -2; mode 0 is MeasureSpec.UNSPECIFIED,
            // so the view measures at its natural size.
            measuredView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(-2, 0), 0),
                    View.MeasureSpec.makeMeasureSpec(Math.max(-2, -2), 0));
            measuredView.getMeasuredWidth();
            measuredView.getMeasuredHeight();
            measuredView.setFocusableInTouchMode(true);
        }
        handler = new Handler();

        protectedImage = (ImageView) f(R.id.protected_intercourse_img);
        unprotectedImage = (ImageView) f(R.id.unprotected_intercourse_img);

        protectedText = (TextView) f(R.id.protected_text);
        unprotectedText = (TextView) f(R.id.unprotected_text);

        LinearLayout protectedLayout = (LinearLayout) f(R.id.protected_intercourse);
        LinearLayout unprotectedLayout = (LinearLayout) f(R.id.unprotected_intercourse);

        // Clicks come back to onClick through the ids of these two layouts.
        protectedLayout.setOnClickListener(this);
        unprotectedLayout.setOnClickListener(this);
    }

    @Override
    public final View b() {
        return LayoutInflater.from(B).inflate(R.layout.intercourse_popup, null);
    }

    /**
     * Integer division runs first. For a view 101 px high: -101 / 2 = -50, times 3 gives -150, so
     * the popup is lifted by one and a half view heights.
     */
    public final void showAtAnchor(View view) {
        PopupHelper helper = A;
        helper.offsetY = -view.getHeight() / 2 * 3;
        helper.setFlag(256, true);
        p(view);
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
            case R.id.protected_intercourse:
                // Nothing happens, not even the animation, while no listener is attached.
                if (listener != null) {
                    listener.onRecordsChanged();
                    // Clearing first stops a leftover view animation on the icon before the new
                    // one starts.
                    protectedImage.clearAnimation();
                    animateSelection(protectedImage, protectedText);
                }
                break;

            case R.id.unprotected_intercourse:
                if (listener != null) {
                    listener.onCycleChanged();
                    unprotectedImage.clearAnimation();
                    animateSelection(unprotectedImage,unprotectedText);
                }
                break;
        }
    }

    /**
     * Grows the icon to 1.5x, shrinks it back, and fades the color from gray to red at the same
     * time.
     */
    public final void animateSelection(final ImageView image, final TextView text) {
        ObjectAnimator scaleDownX_1_5 = ObjectAnimator.ofPropertyValuesHolder(
                image,
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.5f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.5f)
        );
        scaleDownX_1_5.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleDownX_1_5.setDuration(150);

        ObjectAnimator scaleDownX_1_0 = ObjectAnimator.ofPropertyValuesHolder(
                image,
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f,1.0f)
        );
        scaleDownX_1_0.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDownX_1_0.setDuration(100);
        // The delay makes the shrink start only after the grow step has had its 150 ms.
        scaleDownX_1_0.setStartDelay(150);

        AnimatorSet animatorSet = new AnimatorSet();

        String start = "#BDBDBD";//灰色
        String end = "#E53935";//红色

        ArgbEvaluator evaluator = new ArgbEvaluator();

        ValueAnimator colorAnimation1 = new ValueAnimator();
        colorAnimation1.setIntValues(Color.parseColor(start), Color.parseColor(end));
        colorAnimation1.setEvaluator(evaluator);

        colorAnimation1.setDuration(250);
        colorAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());

        colorAnimation1.addUpdateListener(new ColorUpdateListener(1, image, text));

        // AnimatorSet.setDuration applies 250 ms to every child, replacing the 150 and 100 ms set
        // above. The 150 ms start delay is kept, so the shrink runs from 150 to 400 ms.
        animatorSet.setDuration(250);

        animatorSet.playTogether(scaleDownX_1_5, scaleDownX_1_0, colorAnimation1);
        animatorSet.addListener(new AnimationEndListener(1, this));
        animatorSet.start();
    }
}
