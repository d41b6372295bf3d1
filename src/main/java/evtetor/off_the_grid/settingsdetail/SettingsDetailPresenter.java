/*
 * Connects the settings screen to the setting repository and analytics for one app, identified by
 * its package name. The constructor registers itself with the view, so the view has its presenter
 * before start runs. start sends the analytics event and pushes the stored values into the view.
 * save and cancel each log an event and then close the view.
 */
package evtetor.off_the_grid.settingsdetail;

import evtetor.off_the_grid.autoreply.AutoReplySMSReceiver;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;

public class SettingsDetailPresenter implements SettingsDetailContract.Presenter{

    private final String mApp;
    private final SettingRepository mRepository;
    private final AnalyticsDataSource mAnalytics;
    private final SettingsDetailContract.View mView;

    public SettingsDetailPresenter(
            SettingsDetailContract.View view, String app,
            SettingRepository repository,
            AnalyticsDataSource analytics) {
        mApp = app;
        mRepository = repository;
        mAnalytics = analytics;
        mView = view;

        mView.setPresenter(this);
    }

    @Override
    public void cancel() {
        mAnalytics.sendAutoReplySettingsDetailCancel(mApp);

        mView.close();
    }

    /**
     * Writes the enabled flag, then the non-whitelisted text, which may be null.
     * shutDownEnableAutoReplyDialog runs only when auto-reply is being turned on, not when it is
     * turned off.
     */
    @Override
    public void save(boolean enable, String message) {
        mAnalytics.sendAutoReplySettingsDetailEnabled(mApp, enable);

        mRepository.saveActiveAutoReply(mApp, enable);
        mRepository.saveAutoReplyText(mApp, message, false);

        if(enable) {
            mRepository.shutDownEnableAutoReplyDialog();
        }

        mView.close();
    }

    @Override
    public void saveWhitelisted(String message) {
        mRepository.saveAutoReplyText(mApp, message, true);
    }

    @Override
    public void start() {
        mAnalytics.sendAutoReplySettingsPressed(mApp);

        mView.showTitle(mApp);
        mView.showEnable(mRepository.isActiveAutoReply(mApp));
        mView.showApp(mRepository.getAutoReplyText(mApp));
        // Only the app equal to AutoReplySMSReceiver.APP_NAME gets the whitelisted message field;
        // for every other app the field stays hidden.
        if (AutoReplySMSReceiver.APP_NAME.equals(mApp)) {
            mView.showWhitelisted(mRepository.getWhitelistedText());
        }
    }

}
