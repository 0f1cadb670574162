/*
 * Keeps at most one loaded app-open ad and the most recently started activity, and shows the ad
 * over that activity when the process comes to the foreground. The constructor registers the
 * instance for per-activity callbacks, which keep currentActivity up to date, and as a process
 * lifecycle observer. As a result, onStart can only show an ad after onActivityStarted has
 * recorded an activity. Each onStart shows and clears a held ad, then requests a new one when none
 * is held; the load callback fills the field for the next foreground.
 */
package velnoza.salialanabi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes to the foreground, once one has loaded. The
 * lifecycle library calls onStart through AppOpenManager_LifecycleAdapter, found by its name.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Used as the context of every load, so a load is not tied to whichever activity is current.
     */
    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Shows the loaded ad over the current activity, then loads the next one. */
    public void onStart() {
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            // Clearing the ad here makes the check below true, so showing one ad starts the load
            // of the next.
            appOpenAd = null;
        }
        // Also true on the first foreground, before any ad has arrived. If an ad is held but no
        // activity is recorded, neither branch runs and the ad waits.
        if (appOpenAd == null) {
            AppOpenAd.load(application, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                        }
                    });
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The field is only cleared when the destroyed activity is the recorded one, so destroying
        // a background activity keeps the foreground one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
