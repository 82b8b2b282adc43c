package com.daasuu.ei;

import android.view.animation.Interpolator;

/**
 * Stand-in for the EasingInterpolator library (not served by any registry), which ShineButton's
 * click animation uses: a quartic ease-out, 1 - (1 - t)^4.
 */
public class EasingInterpolator implements Interpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        float rest = 1f - input;
        return 1f - rest * rest * rest * rest;
    }
}
