/* Stand-in for the Google Mobile Ads SDK, which is not served here: only what this app calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private RewardedAd() {
    }

    /** Answers later, on the main thread, with a loaded ad. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    /** The reward comes when the ad is closed, as after an ad watched to the end. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Rewards every close; the SDK withholds the reward when closed early.
        show(activity, () -> listener.onUserEarnedReward(new RewardItem()));
    }
}
