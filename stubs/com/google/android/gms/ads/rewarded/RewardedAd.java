/*
 * Stand-in for play-services-ads, which no registry here serves, and no ad server: a rewarded ad
 * that always loads, shows at once and grants its reward, then closes. Each step is posted to the
 * main thread, as the real callbacks arrive there.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private static final String TAG = "RewardedAd";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mAdUnitId;

    private FullScreenContentCallback mCallback;

    private RewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        Log.i(TAG, "load " + adUnitId);
        MAIN.post(() -> callback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Log.i(TAG, "show " + mAdUnitId);
        MAIN.post(() -> {
            if (mCallback != null) {
                mCallback.onAdShowedFullScreenContent();
            }
        });
        MAIN.post(() -> listener.onUserEarnedReward(new RewardItem() {
        }));
        MAIN.post(() -> {
            if (mCallback != null) {
                mCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
