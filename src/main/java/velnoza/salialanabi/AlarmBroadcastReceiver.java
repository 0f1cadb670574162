/*
 * Turns each alarm broadcast into a foreground start of AlarmService, which plays the chosen sound
 * and then schedules the next broadcast back to this receiver.
 */
package velnoza.salialanabi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

//BroadcastReceiver to receive alarm broadcasts
public class AlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        //startIntent
        Intent serviceIntent = new Intent(context, AlarmService.class);
        //startAlarm
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
