/*
 * Implements every AnalyticsDataSource method as a single debug log line holding the method's own
 * name, so code written against the interface runs without either analytics backend. No parameter
 * is read and nothing is kept between calls. The log therefore shows which events fired and in
 * what order, but none of their values.
 */
package evtetor.off_the_grid.data.source.analytics;

import android.util.Log;

/**
 * Sends nothing to any backend. Each method writes only its own name at debug level, so no
 * FirebaseAnalytics or AppEventsLogger is needed and the class is built with a plain constructor, not a
 * singleton.
 */
public class AnalyticsRepositoryMocked implements AnalyticsDataSource {
    /**
     * getSimpleName gives "AnalyticsRepositoryMocked", which is the logcat tag for every line
     * below, so filtering on that tag isolates these calls.
     */
    private static final String TAG = AnalyticsRepositoryMocked.class.getSimpleName();

    @Override
    public void sendAddAllUserToWhitelist() {
        Log.d(TAG, "sendAddAllUserToWhitelist");
    }

    @Override
    public void sendAddScheduleTapped() {
        Log.d(TAG, "sendAddScheduleTapped");
    }

    @Override
    public void sendAddUserToWhitelist() {
        Log.d(TAG, "sendAddUserToWhitelist");
    }

    @Override
    public void sendAllowAllWhitelist(boolean allow) {
        // The allow flag is not logged, so true and false produce identical lines, whereas the
        // repository sends them as two different events.
        Log.d(TAG, "sendAllowAllWhitelist");
    }

    @Override
    public void sendAutoReplySettingsDetailCancel(String settingDescription) {
        Log.d(TAG, "sendAutoReplySettingsDetailCancel");
    }

    @Override
    public void sendAutoReplySettingsDetailEnabled(String settingDescription, boolean enabled) {
        // Neither argument appears in the log, so different settings and on/off states cannot be
        // told apart here.
        Log.d(TAG, "sendAutoReplySettingsDetailEnabled");
    }

    @Override
    public void sendAutoReplySettingsPressed(String settingDescription) {
        Log.d(TAG, "sendAutoReplySettingsPressed");
    }

    @Override
    public void sendCancelScheduleTapped(String existingSchedule) {
        // existingSchedule is ignored, so cancelling a new schedule and cancelling an edited one
        // log the same line.
        Log.d(TAG, "sendCancelScheduleTapped");
    }

    @Override
    public void sendCountdownCancelTapped() {
        Log.d(TAG, "sendCountdownCancelTapped");
    }

    @Override
    public void sendCountdownEnds() {
        Log.d(TAG, "sendCountdownEnds");
    }

    @Override
    public void sendDeleteScheduleTapped() {
        Log.d(TAG, "sendDeleteScheduleTapped");
    }

    @Override
    public void sendEnableAutoReplyDialogAnswer(boolean answer) {
        Log.d(TAG, "sendEnableAutoReplyDialogAnswer");
    }

    @Override
    public void sendEnableAutoReplyDialogOpened() {
        Log.d(TAG, "sendEnableAutoReplyDialogOpened");
    }

    @Override
    public void sendFeedbackDialogOpened() {
        Log.d(TAG, "sendFeedbackDialogOpened");
    }

    @Override
    public void sendFeedbackScreenAction(boolean send) {
        // Whether the feedback was sent or cancelled is not recorded.
        Log.d(TAG, "sendFeedbackScreenAction");
    }

    @Override
    public void sendFirstFeedbackDialogAnswer(boolean answer) {
        Log.d(TAG, "sendFirstFeedbackDialogAnswer");
    }

    @Override
    public void sendMenuAboutTapped() {
        Log.d(TAG, "sendMenuAboutTapped");
    }

    @Override
    public void sendMenuClosed() {
        Log.d(TAG, "sendMenuClosed");
    }

    @Override
    public void sendMenuInstalledAppsTapped() {
        Log.d(TAG, "sendMenuInstalledAppsTapped");
    }

    @Override
    public void sendMenuOpened() {
        Log.d(TAG, "sendMenuOpened");
    }

    @Override
    public void sendMenuScheduleTapped() {
        Log.d(TAG, "sendMenuScheduleTapped");
    }

    @Override
    public void sendMenuSettingsTapped() {
        Log.d(TAG, "sendMenuSettingsTapped");
    }

    @Override
    public void sendMenuWhitelistTapped() {
        Log.d(TAG, "sendMenuWhitelistTapped");
    }

    @Override
    public void sendOTGCancelInTimerTapped() {
        Log.d(TAG, "sendOTGCancelInTimerTapped");
    }

    @Override
    public void sendOTGOkInTimerTapped() {
        Log.d(TAG, "sendOTGOkInTimerTapped");
    }

    @Override
    public void sendOTGTapped() {
        Log.d(TAG, "sendOTGTapped");
    }

    @Override
    public void sendRemoveAllUserToWhitelist() {
        Log.d(TAG, "sendRemoveAllUserToWhitelist");
    }

    @Override
    public void sendRemoveUserToWhitelist() {
        Log.d(TAG, "sendRemoveUserToWhitelist");
    }

    @Override
    public void sendSaveScheduleTapped(String time, String existingSchedule) {
        // Neither the time nor the schedule is logged, so the "unknown" substitution that the
        // repository makes for a null time has no counterpart here.
        Log.d(TAG, "sendSaveScheduleTapped");
    }

    @Override
    public void sendSecondFeedbackDialogAnswer(String answer) {
        Log.d(TAG, "sendSecondFeedbackDialogAnswer");
    }


    @Override
    public void sendSubscription(String value) {
        Log.d(TAG, "sendSubscription");
    }

    @Override
    public void sendSubscriptionCancel(int currentYearlyRevenue) {
        Log.d(TAG, "sendSubscriptionCancel");
    }

    @Override
    public void sendUnlockPaymentCanceled() {
        Log.d(TAG, "sendUnlockPaymentCanceled");
    }

    @Override
    public void sendUnlockTapped() {
        Log.d(TAG, "sendUnlockTapped");
    }

    @Override
    public void sendUnlockViaPayment() {
        Log.d(TAG, "sendUnlockViaPayment");
    }

    @Override
    public void sendUnlockWithoutPayment() {
        Log.d(TAG, "sendUnlockWithoutPayment");
    }
}
