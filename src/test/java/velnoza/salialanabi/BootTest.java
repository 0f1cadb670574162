/*
 * Checks what a boot-completed broadcast restarts, depending on the saved flags. The reminder
 * alarm is restored when isOnBtn is set, the ScreenActions service is started when isOnSw is set,
 * and nothing happens when both are clear.
 */
package velnoza.salialanabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void boot(boolean alarmOn, boolean switchOn) {
        // setTime of 20 lets bootRestoresTheAlarm tell a restored 20-minute alarm from any
        // default.
        MainActivityTest.saved().edit().putBoolean("isOnBtn", alarmOn)
                .putBoolean("isOnSw", switchOn).putInt("setTime", 20).commit();
        // Idling the main looper below delivers it, so the preferences must already be committed.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootRestoresTheAlarm() {
        boot(true, false);
        MainActivityTest.assertAlarmIn(20);
    }

    @Test
    public void bootRestartsTheScreenSound() {
        boot(false, true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenActions.class.getName(), started.getComponent().getClassName());
        // Exactly one service start: with the alarm flag off, nothing else is started.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(MainActivityTest.alarms()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootWithBothOffDoesNothing() {
        boot(false, false);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(MainActivityTest.alarms()).getScheduledAlarms().isEmpty());
    }
}
