package edu.misania.tachl.mobileCMS.providers;

import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

/**
 * Implemented by the application, which hands the library its settings.
 */
public interface SettingsProvider {

    AppSettings provideAppSettings();
}
