package melvanex.Pacesetter;

import java.lang.reflect.Field;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

/**
 * The app as each test starts it (robolectric.properties): Robolectric keeps static state from test
 * to test, so what the app sets up once per process is set up anew.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        clear(ACRA.class, "mApplication");
        clear(ACRA.class, "errorReporterSingleton");
        clear(ACRA.class, "configProxy");
        clear(EventBus.class, "defaultInstance");
        appSettings = null;
        super.onCreate();
        UserSession.sharedSession = new UserSession(this);
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
