/*
 * Declares each reportable app event as its own void method, so callers can hold either the sender
 * that forwards to both analytics backends or the log-only implementation through one type.
 * Nothing is returned, so a caller gets no sign of whether an event was delivered.
 */
package evtetor.off_the_grid.data.source.analytics;

public interface AnalyticsDataSource {
    void sendAddAllUserToWhitelist();

    void sendAddScheduleTapped();

    void sendAddUserToWhitelist();

    void sendAllowAllWhitelist(boolean allow);

    void sendAutoReplySettingsDetailCancel(String settingDescription);

    void sendAutoReplySettingsDetailEnabled(String settingDescription, boolean enabled);

    void sendAutoReplySettingsPressed(String settingDescription);

    /**
     * The repository checks existingSchedule only for null. A null is reported as "new" and any
     * other value as "edited".
     */
    void sendCancelScheduleTapped(String existingSchedule);

    void sendCountdownCancelTapped();

    void sendCountdownEnds();

    void sendDeleteScheduleTapped();

    void sendEnableAutoReplyDialogAnswer(boolean answer);

    void sendEnableAutoReplyDialogOpened();

    void sendFeedbackDialogOpened();

    void sendFeedbackScreenAction(boolean send);

    void sendFirstFeedbackDialogAnswer(boolean answer);

    void sendMenuAboutTapped();

    void sendMenuClosed();

    void sendMenuInstalledAppsTapped();

    void sendMenuOpened();

    void sendMenuScheduleTapped();

    void sendMenuSettingsTapped();

    void sendMenuWhitelistTapped();

    void sendOTGCancelInTimerTapped();

    void sendOTGOkInTimerTapped();

    void sendOTGTapped();

    void sendRemoveAllUserToWhitelist();

    void sendRemoveUserToWhitelist();

    void sendSaveScheduleTapped(String time, String existingSchedule);

    void sendSecondFeedbackDialogAnswer(String answer);

    void sendSubscription(String type);

    /**
     * The repository sends value as an integer parameter under the "subscription_limit" key.
     */
    void sendSubscriptionCancel(int value);

    void sendUnlockPaymentCanceled();

    void sendUnlockTapped();

    void sendUnlockViaPayment();

    void sendUnlockWithoutPayment();
}
