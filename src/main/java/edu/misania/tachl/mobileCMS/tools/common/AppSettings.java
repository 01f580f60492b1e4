package edu.misania.tachl.mobileCMS.tools.common;

import android.content.Context;

/**
 * The settings the library reads, provided by the application (see SettingsProvider).
 */
public interface AppSettings {

    String getToken(Context context);

    String getImageUrl(Context context);
}
