/*
 * Shows a rewarded video ad, then ends the activity in one of two ways. onCreate builds the
 * presenter, which registers itself, starts a dots animation and calls start. The presenter then
 * either loads the ad or deals with the missing network. The load callback shows the ad as soon as
 * it arrives: earning the reward and a failed load both lead to unlockDevice, and dismissing leads
 * to terminateView. The two exits differ in what they do to the locked service: terminateView
 * calls wake on it, while unlockDevice destroys it and runs Exiter.
 */
package evtetor.off_the_grid.advideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.github.channguyen.adv.AnimatedDotsView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseDialog;
import evtetor.off_the_grid.Exiter;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.util.ActivityUtils;
import evtetor.off_the_grid.util.DialogUtils;
import evtetor.off_the_grid.util.NetworkUtil;

public class AdVideoActivity extends AppCompatActivity implements AdVideoContract.View {

    private static final String TAG = AdVideoActivity.class.getSimpleName();

    private AdVideoContract.Presenter mPresenter;

    private RewardedAd   rewardedAd;

    private final RewardedAdLoadCallback rewardedAdLoadCallback  =  new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            // The reference is kept so that onDestroy can detach the callback if the activity goes
            // away first.
            rewardedAd = ad;

            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    Log.i(TAG,"onAdDismissedFullScreenContent");
                    // Dismissal goes to the presenter as a cancel, which ends the screen through
                    // terminateView. Clearing the field then lets onDestroy skip the detach.
                    mPresenter.onVideoCanceled();
                    rewardedAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.i(TAG,"onAdShowedFullScreenContent");
                }
            });

            // The ad is shown as soon as it loads. The reward listener forwards to onRewarded,
            // which unlocks the device.
            rewardedAd.show(AdVideoActivity.this, rewardItem -> {
                Log.i(TAG, "onRewarded");
                mPresenter.onRewarded();
            });
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.e(TAG, "onRewardedVideoAdFailedToLoad " + loadAdError.getMessage());
            // A failed load also unlocks, through the presenter, so the user is not kept waiting
            // for an ad that will not come.
            mPresenter.onVideoLoadFailed();
        }
    };

    @Override
    public void setPresenter(AdVideoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public static Intent getIntentVideo(Context context) {
        Intent intent = new Intent(context,AdVideoActivity.class);
        // With CLEAR_TOP, if this activity already runs in the task, the activities above it are
        // closed instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void finish() {
        // Every finish, including the ones in terminateView and unlockDevice, removes the whole
        // task, so the screen also leaves the recent-tasks list.
        super.finishAndRemoveTask();
    }

    @Override
    public boolean isNetworkConnected() {

        return NetworkUtil.isNetworkConnected(this);
    }

    @Override
    public void loadAdMobVideo() {
        Log.i(TAG,"loadRewardedVideoAd");

        // The ad unit id is fixed in code; the result arrives in rewardedAdLoadCallback.
        RewardedAd.load(this,"ca-app-pub-3940256099942544/5224354917",
                new AdRequest.Builder().build(), rewardedAdLoadCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_advideo);
        new AdVideoPresenter(this, Injection.provideAnalyticsRepository(getApplicationContext())
                ,Injection.provideSettingRepository(this));

        AnimatedDotsView dotsView = findViewById(AppResources.id.adv_1);
        dotsView.startAnimation();

        // Must follow the presenter's construction, since mPresenter is set only by setPresenter
        // inside that constructor.
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardedAd !=null ) {
            // Detaching the callback keeps a later dismissal of this ad from calling into the
            // presenter after the activity is gone.
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void showNoNetworkConnection() {

        BaseDialog dialog = DialogUtils.with(this)
                .getNeutralDialog(AppResources.string.no_network_dialog_message, false);

        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {

            }

            @Override
            public void onNeutral() {
                // Only the neutral button acts: it ends the screen without unlocking.
                terminateView();
            }
        });

        dialog.show(getSupportFragmentManager(),null);
    }

    @Override
    public void terminateView() {
        // Calls wake on the locked service before finishing, whereas unlockDevice destroys it.
        ActivityUtils.wakeLockedService(getApplicationContext());
        finish();
    }

    @Override
    public void unlockAndTerminate() {

        unlockDevice();
    }

    public void unlockDevice () {

        Log.i(TAG,"Unlocking device");


        Log.i("Who_unlocks",TAG + "unlockDevice");


        // Order: the locked service is destroyed first, then Exiter runs, then the activity
        // finishes and removes its task.
        ActivityUtils.destroyLockedService(getApplicationContext());

        Exiter.exit(this);

        finish();
    }

}
