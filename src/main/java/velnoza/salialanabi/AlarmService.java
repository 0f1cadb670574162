package velnoza.salialanabi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

/**
 * Plays one sound per alarm, then schedules the next alarm setTime minutes from now.
 */
public class AlarmService extends Service {
    //Alarm
    AlarmManager alarmManager;
    //Alarm Intent
    Intent intentAlart;
    //Calendar to get setTime
    Calendar calendar;

    /**
     * Released and replaced by MediaPlayer.create in onStartCommand, so this instance is never
     * played.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    //sound resources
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
    public IBinder onBind(Intent intent) {
        //onBind not used
        return null;
    }

    //onStartCommand is function that called Once Start Service
    //كل فعل سيوضع يتنفضذ بداخل هذه الدالة onStartCommand
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //Intent
        intentAlart = new Intent(this, MainActivity.class);
        //PendingIntent for Notification
        PendingIntent notificationPendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass FLAG_UPDATE_CURRENT
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationPendingIntent = PendingIntent.getActivity
                    (
                            this,
                            1,
                            intentAlart,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            notificationPendingIntent =
                    PendingIntent.getActivity(
                            this,
                            1,
                            intentAlart,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
        //Notification
        // Start foreground service to show a notification and starting to play sound
        Notification notification =
                new NotificationCompat.Builder(this, "Service")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setContentIntent(notificationPendingIntent)
                        .setContentTitle("إذا اختفى هذا الإشعار فضلاً قم بفتح التطبيق مره أخرى")
                        .build();
        // Must run soon after startForegroundService, or the system stops the service.
        startForeground(1, notification);

        //SharedPref
        //Get data
        SharedPreferences preferences = getSharedPreferences("LoadData", Context.MODE_PRIVATE);
        //time
        int setTime = preferences.getInt("setTime", 1);

        //isSilent
        boolean isSilent = preferences.getBoolean("isSilent", false);

        //randSound
        boolean randSound = preferences.getBoolean("randSound", false);

        //choosingSound
        int choosingSound = preferences.getInt("choosingSound", 0);

        //-------------------
        // The last alarm's player, or the unused first one, is released before a new one is made.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        //randSound
        if (randSound) {
            //if randSound true
            int myRand;
            Random rand = new Random();
            myRand = rand.nextInt(listOfSound.length);

            mediaPlayer = MediaPlayer.create(this, listOfSound[myRand]);
        } else { //specific Sound
            // choosingSound is used directly as an index; values outside 0 to 8 throw
            // ArrayIndexOutOfBoundsException.
            mediaPlayer = MediaPlayer.create(this, listOfSound[choosingSound]);
        }

        //-------------------
        //isSilent: play regardless of the ringer mode
        if (isSilent) {
            //if mediaplayer is playing
            if (mediaPlayer.isPlaying()) {
                try {
                    // This branch runs only if a player returned by create is already playing.
                    mediaPlayer.prepare();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                //otherwise start it
                mediaPlayer.start();
            }
        } else {
            //if AudioManager on silent don't run it
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Without isSilent, sound plays only in normal ringer mode; silent and vibrate stay
            // quiet.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    //if is on normal Ring can play it
                    if (mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.prepare();
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mediaPlayer.start();
                    }
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    break;
            }
        }


        //----------------------------
        // initializing instance of AlarmManger
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with the same component matches the reboot receiver's PendingIntent, so
        // FLAG_UPDATE_CURRENT replaces that alarm rather than adding a second one.
        intentAlart = new Intent(this, AlarmBroadcastReceiver.class);

        // ---------------------------------
        PendingIntent alarmPendingIntent;

        // Same API 23 split as for the notification PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmPendingIntent = PendingIntent.getBroadcast(this, 0, intentAlart,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {
            alarmPendingIntent = PendingIntent.getBroadcast(this, 0, intentAlart,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        calendar = Calendar.getInstance();
        // Example: with setTime 15, an alarm set at 10:00 fires at 10:15. The default of 1 gives
        // one minute.
        calendar.add(Calendar.MINUTE, setTime);

        // setExactAndAllowWhileIdle lets the alarm fire in Doze; it needs API 23, so older
        // versions use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), alarmPendingIntent);

        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    alarmPendingIntent);
        }
        //----------------------------------

        ContextCompat.startForegroundService(this, intentAlart);


        // The alarm chain goes on through AlarmManager, not by restarting the service.
        return START_NOT_STICKY; // Do not recreate the service after it is killed
    }


    @Override
    public void onDestroy() {
        // Stop service when done
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        stopForeground(true);
        stopSelf();
    }

}
