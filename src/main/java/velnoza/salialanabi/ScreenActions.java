package velnoza.salialanabi;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Random;

/**
 * Foreground service that plays a sound when the screen turns on or the device is unlocked.
 */
public class ScreenActions extends Service {
    //Keys from SP for Loadding status
    private final String loadDataSP = "LoadData";

    private SharedPreferences dataSaveLoadSP;
    //plays the sound
    public static MediaPlayer mediaPlayer;

    /**
     * Read again on every screen event, so a settings change applies without restarting the
     * service.
     */
    boolean isOnSw;
    //PendingIntent for Notification
    PendingIntent pendingIntent;
    //filter
    IntentFilter intentFilter = new IntentFilter();
    //the screen receiver this service registered
    BroadcastReceiver screenReceiver;

    int[] listOfSound = {R.raw.sal1,
            R.raw.sal2,
            R.raw.sal3,
            R.raw.sal4,
            R.raw.sal5,
            R.raw.sal6,
            R.raw.sal7,
            R.raw.sal8,
            R.raw.sal9};

    //onBind, it is function that allow interaction with service like bind with component
    //onBind, هي الوظيفه التي تسمح بالتفاعل مع الخدمه مثل ربطها بالمكونات
    @Override
    public IBinder onBind(Intent intent)
    {
        //onBind not used
        return null;
    }

    //onStartCommand is function that called Once Start Service
    //كل فعل سيوضع يتنفضذ بداخل هذه الدالة onStartCommand
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        //Intent
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity
                    (
                            this,
                            1,
                            mainIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent =
                    PendingIntent.getActivity(
                            this,
                            1,
                            mainIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
        //Notification
        // Start foreground service to show a notification
        Notification notification =
                new NotificationCompat.Builder(this, "Service")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setContentTitle("إذا اختفى هذا الإشعار فضلاً قم بفتح التطبيق مره أخرى")
                        .build();
        // Promotes the service to the foreground before the receiver is registered.
        startForeground(1, notification);

        //Filter
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // USER_PRESENT arrives after the keyguard is dismissed; SCREEN_ON arrives before that.
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        //Receiver for screen events
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //SharedPref
                dataSaveLoadSP = context.getSharedPreferences(loadDataSP, Context.MODE_PRIVATE);
                //isOnSw
                isOnSw = dataSaveLoadSP.getBoolean("isOnSw", true);


                //randSound
                boolean randSound = dataSaveLoadSP.getBoolean("randSound", false);

                //choosingSound
                int choosingSound = dataSaveLoadSP.getInt("choosingSound", 0);
                //-------------------------------------------------------------------------
                String action = intent.getAction();

                // Used to check for a locked keyguard, so sound plays only once input is no longer
                // restricted.
                KeyguardManager km =(KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
                //-------------------------------------------------------------------------
                if (isOnSw){
                    //Stop Audio
                    try {
                        // Stopped before the reset, so each call is valid in its state and the old
                        // player is released. The first event finds mediaPlayer null; the catch
                        // swallows that so a new player is still created.
                        mediaPlayer.stop();
                        mediaPlayer.prepareAsync();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //-----------------------
                    //randSound
                    if (randSound) {
                        //if randSound true
                        int myRand;
                        Random rand = new Random();
                        myRand = rand.nextInt(listOfSound.length);

                        mediaPlayer = MediaPlayer.create(context, listOfSound[myRand]);
                    } else { //specific Sound
                        // choosingSound must lie within 0 to 8.
                        mediaPlayer = MediaPlayer.create(context, listOfSound[choosingSound]);
                    }
                    //-----------------------
                    if(action.equals(Intent.ACTION_USER_PRESENT) && km.inKeyguardRestrictedInputMode() == false){
                        //Start Audio
                        mediaPlayer.start();
                    }else if (action.equals(Intent.ACTION_SCREEN_ON) && km.inKeyguardRestrictedInputMode() == false){
                        //Start Audio
                        mediaPlayer.start();
                    }

                }
            }
        };
        // Registered on the application context once per running service; onDestroy
        // unregisters it, so each event plays the sound once.
        if (screenReceiver == null) {
            screenReceiver = mReceiver;
            getApplicationContext().registerReceiver(screenReceiver, intentFilter);
        }

        return START_NOT_STICKY; // Do not recreate the service after it is killed

    }

    @Override
    public void onDestroy()
    {
        // Stop service when done
        //Stop Audio
        if(mediaPlayer != null) {
            // mediaPlayer is static and is shared with other code in the package, so it is reset
            // and released here only when not null, and cleared for the next start.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (screenReceiver != null) {
            getApplicationContext().unregisterReceiver(screenReceiver);
        }

        stopForeground(true);
        stopSelf();
    }
    
}
