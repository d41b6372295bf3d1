/*
 * Lists the analytics events the app can report, one method per user action, each returning
 * nothing so callers need not wait on or check a result. The interface has no public modifier, so
 * only code in this package, such as AnalyticsRepository, can refer to it.
 */
package evtetor.off_the_grid.data.source;

interface AnalyticsDataSource {

    void sendOTGTapped();

    void sendUnlockPaymentCanceled();

    void sendOTGCancelInTimerTapped();

    void sendOTGOkInTimerTapped();

    void sendCountdownCancelTapped();

    void sendUnlockTapped();

    void sendUnlockViaPayment();

    void sendUnlockWithoutPayment();

    void sendCountdownEnds();

    void sendMenuOpened();

    void sendMenuClosed();

    void sendMenuScheduleTapped();

    void sendMenuSettingsTapped();

    void sendMenuWhitelistTapped();

    void sendMenuInstalledAppsTapped();

    void sendMenuAboutTapped();

    void sendAutoReplySettingsPressed(String settingsItem);

    void sendAutoReplySettingsDetailEnabled(String settingsItem, boolean isActive);

    void sendAutoReplySettingsDetailSave(String settingsItem);

    void sendAutoReplySettingsDetailCancel(String settingsItem);

    /**
     * Both values arrive as text; AnalyticsRepository replaces a null length with unknown but
     * stores recurrency exactly as passed.
     */
    void sendSaveScheduleTapped(String length, String recurrency);

    /**
     * AnalyticsRepository reports only whether this argument is null, as new or edited, and never
     * sends its content.
     */
    void sendCancelScheduleTapped(String newOrEdit);

    void sendDeleteScheduleTapped();

    void sendAddScheduleTapped();

    void sendAddAllUserToWhitelist();

    void sendRemoveAllUserToWhitelist();

    void sendAddUserToWhitelist();

    void sendRemoveUserToWhitelist();

    void sendSubscription(String sku);

    void sendSubscriptionCancel(int limit);

    void sendFeedbackDialogOpened();

    void sendFirstFeedbackDialogAnswer(boolean answer);

    void sendFeedbackScreenAction(boolean isSent);

    void sendSecondFeedbackDialogAnswer(String string);

    void sendAllowAllWhitelist(boolean isChecked);
}
