package edu.misania.tachl.mobileCMS.tools.common;

import android.content.Context;

/**
 * The settings that the host application hands to the library through
 * {@link edu.misania.tachl.mobileCMS.providers.SettingsProvider}.
 */
public interface AppSettings {

    /** Base URL of the CMS server, ending with a slash. */
    String getApiUrl(Context context);

    String getImageUrl(Context context);

    String getVideoUrl(Context context);

    String getToken(Context context);
}
