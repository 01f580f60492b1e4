package melvanex.Pacesetter.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the app; it ends with the app's task.
 */
public class LifeCycleService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
