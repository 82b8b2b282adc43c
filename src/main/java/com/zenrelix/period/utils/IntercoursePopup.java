/*
 * Shows a popup with two intercourse choices, protected and unprotected, next to an anchor view.
 * The constructor inflates the layout and makes the popup the click handler for both choice rows.
 * A click reports to the DataListener in listener and then plays a scale-and-color animation on
 * that row's icon and label. With no listener set, clicks do nothing at all.
 */
package com.zenrelix.period.utils;

import androidx.fragment.app.FragmentActivity;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import listeners.ColorUpdateListener;
import app.period.ui.AnimationEndListener;

import com.zenrelix.period.R;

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

    /**
     * Stays null after construction, and the caller must set it before any click has an effect.
     */
    public DataListener listener;

    /**
     * The content view is the intercourse_popup layout, built by onCreateContentView.
     */
    public IntercoursePopup(FragmentActivity context) {
        super(context);
        setContentView(onCreateContentView());
        handler = new Handler();

        protectedImage = (ImageView) findViewById(R.id.protected_intercourse_img);
        unprotectedImage = (ImageView) findViewById(R.id.unprotected_intercourse_img);

        protectedText = (TextView) findViewById(R.id.protected_text);
        unprotectedText = (TextView) findViewById(R.id.unprotected_text);

        LinearLayout protectedLayout = (LinearLayout) findViewById(R.id.protected_intercourse);
        LinearLayout unprotectedLayout = (LinearLayout) findViewById(R.id.unprotected_intercourse);

        protectedLayout.setOnClickListener(this);
        unprotectedLayout.setOnClickListener(this);
    }

    @Override
    public final View onCreateContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.intercourse_popup, null);
    }

    public final void showAtAnchor(View view) {
        // The negative offset lifts the popup by about one and a half anchor heights using integer
        // math: a 41 px anchor gives -41 / 2 = -20, times 3 = -60.
        setOffsetY(-view.getHeight() / 2 * 3);
        showPopupWindow(view);
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
            // The protected row calls onRecordsChanged and the unprotected row calls
            // onCycleChanged; in both cases the listener is told before the row's animation
            // starts.
            case R.id.protected_intercourse:
                if (listener != null) {
                    listener.onRecordsChanged();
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
     * Plays three animators in one set: the icon grows from 1x to 1.5x, shrinks back after a 150
     * ms start delay, and a color runs from gray #BDBDBD to red #E53935.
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

        // Each interpolated ARGB value is handed to ColorUpdateListener together with the icon and
        // label this animation was built for.
        colorAnimation1.addUpdateListener(new ColorUpdateListener(1, image, text));

        // AnimatorSet applies this 250 ms to every child when the set runs, replacing the 150 and
        // 100 ms set above, so the shrink runs from 150 to 400 ms.
        animatorSet.setDuration(250);

        animatorSet.playTogether(scaleDownX_1_5, scaleDownX_1_0, colorAnimation1);
        // When the whole set ends, AnimationEndListener is notified with this popup.
        animatorSet.addListener(new AnimationEndListener(1, this));
        animatorSet.start();
    }
}
