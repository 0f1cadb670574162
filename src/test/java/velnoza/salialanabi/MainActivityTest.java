/*
 * Tests the main screen through Launch.start. The LoadData preferences are its input;
 * AlarmManager, toasts, dialogs and started activities are its outputs. saved, alarms and
 * assertAlarmIn are shared with the other test classes. Each test writes the saved state it needs,
 * launches the activity, and taps views. The main looper is idled after each tap so that posted
 * work has run before the assertions.
 */
package velnoza.salialanabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's own preferences file; values written before Launch.start are what the activity
     * restores.
     */
    static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoadData",
                Context.MODE_PRIVATE);
    }

    static AlarmManager alarms() {
        return RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
    }

    /** The one alarm left, due minutes from now, for AlarmBroadcastReceiver. */
    static void assertAlarmIn(int minutes) {
        // Exactly one scheduled alarm, so rescheduling has to replace the earlier alarm rather
        // than add another.
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
        ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Allows 5 s of drift between the moment the app computed the trigger and this check; for
        // 30 minutes the expected time is now plus 1,800,000 ms.
        assertEquals(System.currentTimeMillis() + minutes * 60_000L, alarm.getTriggerAtMs(), 5_000);
        // The PendingIntent's saved intent targets the receiver, the same one
        // AlarmServiceTest.fire broadcasts to.
        assertEquals(AlarmBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** The main screen, opened with the alarm saved off. */
    private static MainActivity startOff(int interval) throws Exception {
        // interval is a spinner position stored under getListIds; isOnBtn false means nothing is
        // scheduled at start.
        saved().edit().putBoolean("isOnBtn", false).putInt("getListIds", interval).commit();
        return (MainActivity) Launch.start().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so that toasts, alarms and any work posted by the click are done before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenRestoresSavedState() throws Exception {
        saved().edit().putBoolean("isOnSw", true).commit();
        MainActivity activity = startOff(5);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnIsOff).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnIsOn).getVisibility());
        assertTrue(((Switch) activity.findViewById(R.id.sw)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.chSilent)).isChecked());
        assertEquals(5, ((Spinner) activity.findViewById(R.id.spinner1)).getSelectedItemPosition());
        // AdView.loadAd sets this text, so it shows that the activity requested a banner.
        assertEquals("إعلان", ((TextView) activity.findViewById(R.id.adView)).getText());
        // The interstitial shows once it has loaded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void startThenStopTheReminder() throws Exception {
        MainActivity activity = startOff(3);

        tap(activity, R.id.btnIsOff);
        // Position 3 gives a 30-minute interval, which is also saved as setTime.
        assertAlarmIn(30);
        assertEquals("تم تفعيل التنبيه", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnIsOn).getVisibility());
        assertEquals(30, saved().getInt("setTime", 0));
        assertTrue(saved().getBoolean("isOnBtn", false));
        assertEquals(3, saved().getInt("getListIds", 0));
        // The first start ever plays the first sound.
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.raw.sal1, shadowOf(activity.mediaPlayer).getSourceResId());

        tap(activity, R.id.btnIsOn);
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        // Stopping sends a stop request for AlarmService as well as cancelling the alarm.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(AlarmService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("تم إيقاف التنبيه", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnIsOff).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnIsOn).getVisibility());
        assertFalse(saved().getBoolean("isOnBtn", true));

        // A start after a stop toasts again, but only the first start ever plays a sound.
        Object firstPlayer = activity.mediaPlayer;
        tap(activity, R.id.btnIsOff);
        // One toast each for on, off and on again.
        assertEquals(3, ShadowToast.shownToastCount());
        // The same player object shows that the second start created no new player.
        assertSame(firstPlayer, activity.mediaPlayer);
    }

    @Test
    public void newIntervalReschedulesOnlyWhileOn() throws Exception {
        MainActivity activity = startOff(0);
        Spinner spinner = activity.findViewById(R.id.spinner1);

        // While off, a new selection is saved but schedules nothing.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        assertEquals(2, saved().getInt("getListIds", 0));

        tap(activity, R.id.btnIsOff);
        // The sixth item reads three hours.
        spinner.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        // 180 minutes from now, and still only one alarm, since assertAlarmIn requires exactly
        // one.
        assertAlarmIn(180);
        assertEquals(5, saved().getInt("getListIds", 0));
        assertEquals(180, saved().getInt("setTime", 0));
        // Only the start tap toasted; changing the interval while on does not.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void silentCheckboxSavesAndRelabels() throws Exception {
        MainActivity activity = startOff(0);
        CheckBox silent = activity.findViewById(R.id.chSilent);

        // Each tap flips isSilent and switches the label between its two texts.
        tap(activity, R.id.chSilent);
        assertTrue(saved().getBoolean("isSilent", false));
        assertEquals("يعمل الوضع الصامت", silent.getText());
        tap(activity, R.id.chSilent);
        assertFalse(saved().getBoolean("isSilent", true));
        assertEquals("تفعيل الوضع الصامت", silent.getText());
    }

    @Test
    public void menuOpensAndCloses() throws Exception {
        MainActivity activity = startOff(0);
        View menu = activity.findViewById(R.id.laySwichCh);
        View menuButton = activity.findViewById(R.id.btn_MenuCh);

        // Opening the panel hides its opener.
        tap(activity, R.id.btn_MenuCh);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, menuButton.getVisibility());
        // The inner menu button toggles the panel and leaves the opener hidden. Only a tap on the
        // main layout closes the panel and brings the opener back.
        tap(activity, R.id.linearBtn_menuCh);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, menuButton.getVisibility());
        tap(activity, R.id.linearBtn_menuCh);
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(activity, R.id.Relative_Main);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, menuButton.getVisibility());
    }

    @Test
    public void menuSharesAndRates() throws Exception {
        MainActivity activity = startOff(0);
        tap(activity, R.id.btn_MenuCh);
        ViewGroup menu = activity.findViewById(R.id.laySwichCh);
        List<Intent> started = new ArrayList<>();
        // Clicks every child of the panel in order and records the activity each click starts.
        // Every child has to start one, or its null entry fails in the loop below.
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).performClick();
            started.add(shadowOf(activity).getNextStartedActivity());
        }

        String storeLink = "https://play.google.com/store/apps/details?id=velnoza.salialanabi";
        int shares = 0;
        int rates = 0;
        for (Intent intent : started) {
            // A chooser wraps the share intent in EXTRA_INTENT; any other intent has to be the
            // store view intent.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals("text/plain", send.getType());
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(storeLink));
                assertEquals(activity.getString(R.string.app_name),
                        send.getStringExtra(Intent.EXTRA_SUBJECT));
                shares++;
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("market://details?id=velnoza.salialanabi",
                        intent.getDataString());
                rates++;
            }
        }
        // Two of each, so the panel has four children: two share entries and two rate entries.
        assertEquals(2, shares);
        assertEquals(2, rates);
    }
}
