package edu.misania.tachl.mobileCMS.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class Utils {

    /**
     * Tints an icon in one color. The drawable is mutated first, so other views showing the same
     * icon keep their own tint.
     */
    public static void tintIcon(Drawable drawable, int color) {
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
