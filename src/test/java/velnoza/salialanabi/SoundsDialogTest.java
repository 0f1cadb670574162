/*
 * Tests the sound picker dialog opened from the main screen. Tapping a sound's name plays it at
 * once. Ticking a box only shows a prompt until the rewarded ad has been watched. After that the
 * box's choice is saved, and exactly one box stays ticked.
 */
package velnoza.salialanabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SoundsDialogTest {

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ch0 to ch8 match choosingSound 0 to 8, followed by the random box.
     */
    private static final int[] boxes = {R.id.ch0, R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4, R.id.ch5,
            R.id.ch6, R.id.ch7, R.id.ch8, R.id.chRand};

    /**
     * Every box other than the given one must be unticked, which checks that the boxes act as a
     * single choice.
     */
    private static void assertTicked(Dialog dialog, int tickedBox) {
        for (int box : boxes) {
            assertEquals(box == tickedBox, ((CheckBox) dialog.findViewById(box)).isChecked());
        }
    }

    @Test
    public void choosingASoundTakesARewardedAd() throws Exception {
        MainActivityTest.saved().edit().putInt("choosingSound", 6).commit();
        MainActivity activity = (MainActivity) Launch.start().get();
        activity.findViewById(R.id.btn_Sounds).performClick();
        Dialog sounds = ShadowDialog.getLatestDialog();
        assertTrue(sounds.isShowing());
        assertTicked(sounds, R.id.ch6);

        // A sound's name plays it.
        tap(sounds, R.id.txtSound2);
        // txtSound2 plays sal3, the same zero-based numbering as the boxes.
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.raw.sal3, shadowOf(activity.mediaPlayer).getSourceResId());

        // Before the ad: the prompt, and nothing changes.
        tap(sounds, R.id.ch3);
        // The prompt is the most recent AlertDialog; its message and positive button are checked
        // below.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("شاهد اعلان اولاً", shadowOf(prompt).getMessage().toString());
        assertTicked(sounds, R.id.ch6);
        assertEquals(6, MainActivityTest.saved().getInt("choosingSound", 0));

        // "مشاهدة" shows the rewarded ad; closing it ends it, watched.
        assertEquals("مشاهدة", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rewarded ad is now the latest dialog; dismissing it counts as watched and unlocks
        // the boxes.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // The same tap now selects: the tick moves from ch6 to ch3 and 3 is saved.
        tap(sounds, R.id.ch3);
        assertTicked(sounds, R.id.ch3);
        assertEquals(3, MainActivityTest.saved().getInt("choosingSound", 0));
        // Choosing a fixed sound leaves randSound false.
        assertFalse(MainActivityTest.saved().getBoolean("randSound", true));

        // The random box takes the tick from ch3 and sets randSound.
        tap(sounds, R.id.chRand);
        assertTicked(sounds, R.id.chRand);
        assertTrue(MainActivityTest.saved().getBoolean("randSound", false));

        tap(sounds, R.id.txtDismissDialog);
        assertFalse(sounds.isShowing());
    }
}
