package edu.misania.tachl.mobileCMS.models;

/**
 * The fonts that items name by id, each a font file under the app's assets. The app bundles none,
 * so fromId finds none and views keep their default typeface.
 */
public enum Font {
    ;

    private final int fontId;
    private final String fontPath;

    Font(int fontId, String fontPath) {
        this.fontId = fontId;
        this.fontPath = fontPath;
    }

    public String getFontPath() {
        return fontPath;
    }

    public static Font fromId(Integer fontId) {
        for (Font font : values()) {
            if (fontId != null && font.fontId == fontId) {
                return font;
            }
        }
        return null;
    }
}
