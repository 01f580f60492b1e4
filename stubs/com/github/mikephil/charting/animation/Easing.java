package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart's easing options (com.github.mikephil.charting, which no registry
 * serves). The stand-in chart draws at once, so an option names the curve and changes nothing.
 */
public class Easing {
    public enum EasingOption {
        Linear, EaseInOutBack
    }
}
