/*
 * Drives AlarmService the way the alarm does: a broadcast to AlarmBroadcastReceiver, the service
 * intent that the receiver starts, then a Robolectric service controller created and started with
 * that intent. The tests check the sound chosen from saved preferences, the foreground
 * notification's channel and the next alarm. They also check that the player is released on a
 * repeat start and on destroy. setUp registers every raw sound with the shadow player first, so
 * the service's player can play them.
 */
package velnoza.salialanabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Launch.mediaPlayer();
    }

    /** The alarm's broadcast, delivered; the system then starts the service it asks for. */
    private ServiceController<AlarmService> fire() {
        // Forgets earlier starts so getNextStartedService returns the one this broadcast caused,
        // not one from an earlier fire in the same test.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
        // Delivers the queued broadcast; before idling, the receiver has not run and no service
        // start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void alarmPlaysTheChosenSoundAndSchedulesTheNext() {
        // Index 4 is expected to play sal5 below, so the saved index counts from zero over sal1 to
        // sal9.
        MainActivityTest.saved().edit().putInt("choosingSound", 4).putInt("setTime", 15).commit();
        ServiceController<AlarmService> controller = fire();
        AlarmService service = controller.get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Service", notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel("Service"));
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(R.raw.sal5, shadowOf(service.mediaPlayer).getSourceResId());
        // The next reminder is set from the saved setTime, here 15 minutes ahead.
        MainActivityTest.assertAlarmIn(15);

        // The next alarm releases the earlier player, and the service's end the last one.
        MediaPlayer first = service.mediaPlayer;
        // A second start on the same service, with a new start id, stands for the next alarm.
        controller.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
    }

    @Test
    public void silentRingerPlaysOnlyWithIsSilent() {
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // With the ringer silent and isSilent unset, the service still has a player but does not
        // start it.
        assertFalse(fire().get().mediaPlayer.isPlaying());

        MainActivityTest.saved().edit().putBoolean("isSilent", true).commit();
        // Each fire builds a new service instance, so the saved flag is read afresh.
        assertTrue(fire().get().mediaPlayer.isPlaying());
    }

    @Test
    public void randomSoundPicksAmongAllNine() {
        MainActivityTest.saved().edit().putBoolean("randSound", true).commit();
        ServiceController<AlarmService> controller = fire();
        Set<Integer> played = new HashSet<>();
        // If the pick is uniform, a given sound is missed in 300 tries with probability (8/9)^300,
        // about 5e-16, so all nine appear in practice.
        for (int i = 0; i < 300; i++) {
            controller.startCommand(0, i + 2);
            played.add(shadowOf(controller.get().mediaPlayer).getSourceResId());
        }
        assertEquals(9, played.size());
    }
}
