package velnoza.salialanabi;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Creates the "Service" channel that the foreground notifications of AlarmService and
 * ScreenActions are posted on, and the AppOpenManager.
 */
public class SaliApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist only from Android 8 on; below it nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps these notifications silent.
            NotificationChannel channel = new NotificationChannel("Service",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        new AppOpenManager(this);
    }
}
