package edu.misania.tachl.mobileCMS.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class Utils {

    /**
     * Paints the icon's shape in the given color.
     */
    public static void tintIcon(Drawable icon, int color) {
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
