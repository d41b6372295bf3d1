/*
 * Decides how the ad screen ends. start checks the network: when connected it loads the ad; when
 * offline it shows a dialog if the setting allows staying without a connection, and otherwise
 * unlocks at once. A reward and a load failure both unlock, while a cancel only ends the screen.
 */
package evtetor.off_the_grid.advideo;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;

public class AdVideoPresenter implements AdVideoContract.Presenter {

    private AdVideoContract.View mView;
    private SettingRepository mSettingRepository;
    private AnalyticsDataSource mAnalyticsRepository;


    public AdVideoPresenter(
            AdVideoContract.View view, AnalyticsDataSource analyticsRepository,
            SettingRepository settingRepository) {


        mView = view;
        view.setPresenter(this);
        this.mAnalyticsRepository = Preconditions.checkNotNull(analyticsRepository, "analyticsRepository cannot be null");
        this.mSettingRepository = settingRepository;

    }

    @Override
    public void onAdMobReady() {
        mView.loadAdMobVideo();
    }

    @Override
    public void onRewarded() {
        mView.unlockAndTerminate();
    }

    @Override
    public void onVideoCanceled() {
        mView.terminateView();
    }

    @Override
    public void onVideoLoadFailed() {
        // A failed load unlocks just as a reward does, so a missing ad never traps the user.
        mView.unlockAndTerminate();
    }

    @Override
    public void start() {
        if (mView.isNetworkConnected()) {
            mView.loadAdMobVideo();
        } else {

            // With the setting on, an offline user sees a dialog whose button ends the screen
            // without unlocking; with it off, they are unlocked straight away.
            if (mSettingRepository.isEnabledStayOutWithoutConnection()) {
                mView.showNoNetworkConnection();
            } else {
                mView.unlockAndTerminate();
            }


        }

    }
}
