/*
 * Gives the other test classes a common start-up and, as its own test, prints the visible text of
 * the main screen. mediaPlayer registers every raw resource with ShadowMediaPlayer. start sets up
 * the package's providers and launcher activity and drains the main looper. print walks the decor
 * view tree depth first.
 */
package velnoza.salialanabi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * The app's start, with Robolectric as its host: the manifest's Application class (Robolectric
 * creates it), its providers, then the launcher activity carried to resumed; prints the main
 * screen. Run by name only: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** The device's media player: it can play each of the app's raw sounds. */
    static void mediaPlayer() throws Exception {
        // Reflects over the generated R.raw fields, so a sound added to res/raw is registered
        // without editing this loop; each field's int value is the resource id.
        for (Field sound : R.raw.class.getFields()) {
            // Keyed by the android.resource URI built from the numeric id; MediaInfo(600, 0) gives
            // each sound a 600 ms length and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/"
                    + sound.getInt(null)), new ShadowMediaPlayer.MediaInfo(600, 0));
        }
    }

    /** Starts the app as a device does; its launcher activity is resumed. */
    static ActivityController<? extends Activity> start() throws Exception {
        // Registered before the activity exists, so any player the app creates during start-up or
        // later finds its source.
        mediaPlayer();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Each provider the package declares is created from its class name and attached under its
        // authority before the activity starts.
        for (ProviderInfo provider : pm.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
        // The activity class comes from the package's launch intent, so this follows whichever
        // activity the manifest marks as launcher.
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // setup() carries the activity through create, start, post-create, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup();
        // Runs work posted during setup, such as the initialization callback that
        // MobileAds.initialize posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void main() throws Exception {
        Activity activity = start().get();
        System.out.println("Main screen of " + activity.getTitle() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id has getId() of View.NO_ID, which is -1, and gets an empty name.
        String id = view.getId() > 0 ? name(view) : "";
        // Spinner is a ViewGroup, not a TextView, so it is tested first and printed as one line
        // with its selection instead of being walked.
        if (view instanceof Spinner) {
            System.out.println(indent + id + " [spinner] " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof TextView) {
            // CompoundButton extends TextView, so switches and check boxes print their label
            // followed by their checked state.
            String state = view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "";
            System.out.println(indent + id + " " + ((TextView) view).getText() + state);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String name(View view) {
        try {
            // An id with no entry name makes this throw Resources.NotFoundException, a
            // RuntimeException, and the view then prints unnamed.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
