/*
 * Sets up the process-wide state before any activity runs: multidex, the shared settings object, a
 * static application context and ACRA crash reporting. It also registers itself to receive
 * lifecycle callbacks for every activity, although each callback is empty. Through
 * CustomApplication and SettingsProvider it supplies the settings and the LoginActivity intent to
 * code that knows only those interfaces.
 */
package melvanex.Pacesetter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import edu.misania.tachl.mobileCMS.models.Item;
import edu.misania.tachl.mobileCMS.providers.SettingsProvider;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;
import edu.misania.tachl.mobileCMS.tools.common.CustomApplication;
import edu.misania.tachl.mobileCMS.tools.common.ItemFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import melvanex.Pacesetter.custom.ApplicationAlertActivity;
import melvanex.Pacesetter.models.SettingsManager;
import melvanex.Pacesetter.models.TimerCapHistory;

@ReportsCrashes(
        formKey = ""
)
public class MyApplication extends Application implements CustomApplication, SettingsProvider, Application.ActivityLifecycleCallbacks  {
    public static AppSettings appSettings;
    /**
     * Assigned in onCreate, so getAppContext returns null until the application object has been
     * created.
     */
    public static Context context;
    public static List<TimerCapHistory> refillList = new ArrayList<TimerCapHistory>();
    public static boolean isBreached = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The secondary dex files must be loaded here, before onCreate runs any code that might
        // live in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called first so the shared settings exist before any other setup or activity asks for
        // them.
        provideAppSettings();
        context = getApplicationContext();
        initAcra();
        // From here on, this object receives a callback for every activity lifecycle change in the
        // app.
        registerActivityLifecycleCallbacks(this);
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public Intent getLoginIntent() {
        return new Intent(getApplicationContext(), LoginActivity.class);
    }

    @Override
    public AppSettings provideAppSettings() {
        // Creates the object lazily and keeps it in a static field, so every caller gets the same
        // instance.
        if (appSettings == null) {
            appSettings = new SettingsManager();
        }
        return appSettings;
    }

    private void initAcra() {

        ACRA.init(this);

        Map<String,String> myCustomData = new HashMap<String, String>();
        myCustomData.put("my_app_info", "custom data");

        ACRA.getErrorReporter().addReportSender(new CustomReportSender());
        ACRA.getErrorReporter().setReportSender(new CustomReportSender());
    }

    @Override
    public ItemFragment getCustomItemFragment(Item item) {
        return null;
    }

    @Override
    public Intent getCustomItemIntent(Item item) {
        return null;
    }

    @Override
    public Uri getUriForFile(Context context, File file) {
        return null;
    }

    @Override
    public void LogOut(Context context) {

    }
    private void getPotentialRefills(){
            Intent intent = new Intent(this,
                    ApplicationAlertActivity.class);
            // An activity started from the Application context, rather than from an activity,
            // needs NEW_TASK or Android refuses to start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
