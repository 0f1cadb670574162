/*
 * Tests ScreenActions, the service that the main screen's switch starts and stops, and the sound
 * it plays when the screen turns on. switchOn and switchOff tap the switch and check the start or
 * stop request. They create or destroy a service controller by hand, because Robolectric records a
 * service start without running the service. The player is read from the static
 * ScreenActions.mediaPlayer, so each screen event replaces what the previous one left there.
 */
package velnoza.salialanabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScreenActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before the switch helpers run, since they find the switch through it.
     */
    private MainActivity activity;

    /** The switch tapped; the system starts or stops the service it names. */
    private ServiceController<ScreenActions> switchOn() {
        activity.findViewById(R.id.sw).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenActions.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(ScreenActions.class, started).create().startCommand(0, 1);
    }

    private void switchOff(ServiceController<ScreenActions> service) {
        activity.findViewById(R.id.sw).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(ScreenActions.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
    }

    private void screen(String action) {
        // Sent to whatever receiver is registered for the action and delivered once the main
        // looper is idled.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchPlaysTheChosenSoundOnUnlockedScreen() throws Exception {
        MainActivityTest.saved().edit().putBoolean("isOnBtn", false).putInt("choosingSound", 7)
                .commit();
        activity = (MainActivity) Launch.start().get();
        ServiceController<ScreenActions> service = switchOn();
        assertTrue(MainActivityTest.saved().getBoolean("isOnSw", false));

        screen(Intent.ACTION_SCREEN_ON);
        assertTrue(ScreenActions.mediaPlayer.isPlaying());
        // choosingSound 7 plays sal8, the same zero-based numbering that AlarmServiceTest relies
        // on.
        assertEquals(R.raw.sal8, shadowOf(ScreenActions.mediaPlayer).getSourceResId());

        MediaPlayer first = ScreenActions.mediaPlayer;
        // As on a device, a call in a wrong state throws.
        shadowOf(first).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // With the keyguard in restricted input mode the screen counts as locked. The earlier
        // player is released without error, and the new one does not play.
        shadowOf(app.getSystemService(KeyguardManager.class)).setInRestrictedInputMode(true);
        screen(Intent.ACTION_SCREEN_ON);
        assertFalse(ScreenActions.mediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        shadowOf(app.getSystemService(KeyguardManager.class)).setInRestrictedInputMode(false);
        // After unlocking, USER_PRESENT plays the sound without another SCREEN_ON.
        screen(Intent.ACTION_USER_PRESENT);
        assertTrue(ScreenActions.mediaPlayer.isPlaying());

        switchOff(service);
        assertFalse(MainActivityTest.saved().getBoolean("isOnSw", true));
    }

    @Test
    public void switchedOffAndOnPlaysOnce() throws Exception {
        MainActivityTest.saved().edit().putBoolean("isOnBtn", false).commit();
        activity = (MainActivity) Launch.start().get();
        // After a full off and on cycle, one SCREEN_ON has to create exactly one player, so
        // nothing left from the destroyed service responds as well.
        switchOff(switchOn());
        switchOn();

        int[] created = {0};
        // Counts every MediaPlayer created from here on; the one-element array lets the lambda
        // change the count.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0]++);
        screen(Intent.ACTION_SCREEN_ON);
        assertEquals(1, created[0]);
        assertTrue(ScreenActions.mediaPlayer.isPlaying());
    }
}
