package com.daasuu.ei;

/**
 * Stand-in for the easing-curve names of the EasingInterpolator library (not served by any
 * registry): only the curve that ShineButton asks for.
 */
public enum Ease {
    QUART_OUT
}
