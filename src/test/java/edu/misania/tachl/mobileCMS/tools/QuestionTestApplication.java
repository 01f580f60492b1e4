package edu.misania.tachl.mobileCMS.tools;

import android.app.Application;
import android.content.Context;

import edu.misania.tachl.mobileCMS.providers.SettingsProvider;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

/**
 * The application a caller of the question screens brings: it hands the library its settings.
 * Images point at a missing local folder, so nothing is fetched.
 */
public class QuestionTestApplication extends Application implements SettingsProvider {

    @Override
    public AppSettings provideAppSettings() {
        return new AppSettings() {
            @Override
            public String getToken(Context context) {
                return "token";
            }

            @Override
            public String getImageUrl(Context context) {
                return "file:///missing/";
            }
        };
    }
}
