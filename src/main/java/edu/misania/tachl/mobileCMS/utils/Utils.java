package edu.misania.tachl.mobileCMS.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

import edu.misania.tachl.mobileCMS.models.Font;

import java.util.Locale;

public class Utils {

    /**
     * Tints an icon in one color. The drawable is mutated first, so other views showing the same
     * icon keep their own tint.
     */
    public static void tintIcon(Drawable drawable, int color) {
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Wraps an HTML body in a page whose style gives it the item's font, size (in px) and colour.
     * Settings that are null are left out. Font paths are relative to the assets folder, which is
     * the page's base URL.
     */
    public static String getStyledBody(Integer fontId, Integer fontSize, String color, String body) {
        StringBuilder style = new StringBuilder();
        Font font = Font.fromId(fontId);

        if (font != null) {
            style.append("@font-face { font-family: BodyFont; src: url(\"").append(font.getFontPath()).append("\"); } body { font-family: BodyFont; } ");
        }
        if (fontSize != null) {
            style.append("body { font-size: ").append(fontSize).append("px; } ");
        }
        if (color != null) {
            // Android colours may be #AARRGGBB, which CSS would read as #RRGGBBAA.
            int c = Color.parseColor(color);
            style.append(String.format(Locale.US, "body { color: rgba(%d, %d, %d, %.3f); } ", Color.red(c), Color.green(c), Color.blue(c), Color.alpha(c) / 255f));
        }

        return "<html><head><style>" + style + "</style></head><body>" + body + "</body></html>";
    }

    /**
     * A background of one colour that ripples in the pressed colour when touched.
     */
    public static Drawable getAdaptiveRippleDrawable(int normalColor, int pressedColor) {
        return new RippleDrawable(ColorStateList.valueOf(pressedColor), new ColorDrawable(normalColor), null);
    }
}
