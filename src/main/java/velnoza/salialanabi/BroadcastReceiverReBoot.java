/*
 * Restores scheduled work from the "LoadData" preferences that the alarm and screen services also
 * read. When isOnBtn is set, it schedules an exact wake-up alarm setTime minutes ahead that fires
 * AlarmBroadcastReceiver, the same way AlarmService reschedules itself. When isOnSw is set, it
 * restarts ScreenActions. The two flags are checked independently, so both, either or neither
 * branch may run.
 */
package velnoza.salialanabi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

public class BroadcastReceiverReBoot extends BroadcastReceiver {
    //Alarm
    AlarmManager alarmManager;
    //Alarm Intent
    Intent alertIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        //SharedPref
        SharedPreferences preferences= context.getSharedPreferences("LoadData", Context.MODE_PRIVATE);
        // This defaults to 0 here, while AlarmService defaults to 1. With no saved value, the
        // alarm is set for now plus 0 minutes, which is the current time.
        int setTime = preferences.getInt("setTime" ,0);
        //isOnSw
        boolean isOnSw = preferences.getBoolean("isOnSw", false);
        //isOnBtn
        boolean isOnBtn = preferences.getBoolean("isOnBtn", false);
        //if true reschedule the alarm
        if (isOnBtn){
            // initializing instance of AlarmManger
            alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alertIntent = new Intent(context, AlarmBroadcastReceiver.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 0 and the same target component match the PendingIntent that
                // AlarmService creates. FLAG_UPDATE_CURRENT reuses it, so the new alarm replaces
                // any pending one instead of adding a second.
                pendingIntent = PendingIntent.getBroadcast(context, 0, alertIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, alertIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            //Calendar
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE,setTime);
            //Alarm Start
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
            //Start Forground Service
            ContextCompat.startForegroundService(context, alertIntent);
        }
        if (isOnSw){
            //restart the screen sound service
            Intent serviceIntent = new Intent(context, ScreenActions.class);
            ContextCompat.startForegroundService(context, serviceIntent);
        }

    }
}
