/*
 * Turns each reported user action into a named analytics event with a short English description
 * and, for some actions, extra keys such as a yes/no answer, a schedule length, a product id or a
 * subscription limit. One shared instance is built by the first getInstance call and keeps the two
 * loggers; this class never clears it. Most event names are fixed constants, but the whitelist
 * allow-all and auto-reply settings events build their names with String.format from the caller's
 * arguments, so each distinct argument gives a distinct event name. No method reads or changes
 * state besides the two loggers, so the methods can be called in any order.
 */
package evtetor.off_the_grid.data.source;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.common.base.Preconditions;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Every method sends one event to two places: the AppEventsLogger logger and Firebase Analytics, both under
 * the same event name. Each place gets its own Bundle holding the same text. Firebase gets it
 * under item_name and the AppEventsLogger logger under fb_description. Renaming an event constant changes the
 * name sent to both.
 */
public class AnalyticsRepository implements AnalyticsDataSource {

    private static final String ITEM_NAME = "item_name";
    private static final String FB_DESCRIPTION = "fb_description";

    private static final String ALL_MENU_ADD = "whitelist_add_all_pressed";
    private static final String ALL_MENU_REMOVE = "whitelist_remove_all_pressed";
    private static final String WHITELIST_ADD = "whitelist_add_pressed";
    private static final String WHITELIST_REMOVE = "whitelist_remove_pressed";
    /**
     * The %s receives Boolean.valueOf(flag), which formats as true or false, giving
     * whitelist_allow_all_true or whitelist_allow_all_false.
     */
    private static final String WHITELIST_ALLOW_ALL = "whitelist_allow_all_%s";

    /**
     * The %s takes the caller's settingsItem as given: item sms gives settings_sms_pressed.
     * Nothing here checks the item's characters.
     */
    private static final String AUTOREPLY_OPEN = "settings_%s_pressed";
    /**
     * The first %s is the settings item and the second the enabled flag: item sms with true gives
     * settings_sms_enable_true.
     */
    private static final String AUTOREPLY_ENABLE = "settings_%s_enable_%s";
    private static final String AUTOREPLY_SAVE = "settings_%s_save_pressed";
    private static final String AUTOREPLY_CANCEL = "settings_%s_cancel_pressed";

    private static final String SCHEDULE_ADD = "schedule_add_pressed";
    private static final String SCHEDULE_SAVE = "schedule_save_pressed";
    private static final String SCHEDULE_CANCEL = "schedule_cancel_pressed";
    private static final String SCHEDULE_DELETE = "schedule_delete_pressed";
    /**
     * SCHEDULE_TYPE and SCHEDULE_RECURRENCY are the same key, schedule; cancel uses only the first
     * and save only the second, so no single bundle holds both.
     */
    private static final String SCHEDULE_TYPE = "schedule";
    private static final String SCHEDULE_LENGTH = "time";
    private static final String SCHEDULE_RECURRENCY = "schedule";

    private static final String COUNTDOWN_CANCEL = "otg_cancel_countdown_pressed";
    private static final String COUNTDOWN_EXPIRE = "otg_countdown_expired";
    private static final String TIMER_CANCEL = "otg_cancel_in_timer_pressed";
    private static final String TIMER_OK = "otg_ok_in_timer_pressed";
    private static final String OTG_EVENT = "otg_pressed";

    private static final String FEEDBACK_DIALOG_OPEN = "feedback_dialog_opened";
    private static final String FEEDBACK_SCREEN_ACTION = "feedback_screen_action";
    private static final String FIRST_FEEDBACK_ANSWER = "feedback_first_dialog_answer";
    private static final String SECOND_FEEDBACK_ANSWER = "feedback_second_dialog_answer";

    private static final String MENU_ABOUT = "about_tapped";
    private static final String MENU_CLOSE = "menu_closed";
    private static final String MENU_APPS = "installed_apps_tapped";
    private static final String MENU_OPEN = "menu_opened";
    private static final String MENU_SCHEDULE = "schedule_tapped";
    private static final String MENU_SETTINGS = "settings_tapped";
    private static final String MENU_WHITELIST = "whitelist_tapped";

    private static final String SUB_BUY = "user_subscription";
    private static final String SUB_CANCEL = "user_cancelled_subscription";

    private static final String UNLOCK_PAYMENT_CANCEL = "otg_payment_cancel_pressed";
    private static final String UNLOCK_EVENT = "otg_unlock_pressed";
    private static final String UNLOCK_PAYMENT = "otg_unlock_via_payment";
    /**
     * Sent by sendUnlockWithoutPayment, whose description reads Unlock ended; the constant name
     * does not match the method name.
     */
    private static final String UNLOCK_EVENT_CANCEL = "otg_unlock_ended";

    /**
     * Set by the first getInstance call and never reset in this class.
     */
    private static AnalyticsRepository INSTANCE;

    private final FirebaseAnalytics mAnalytics;
    private final AppEventsLogger mFacebookLogger;

    /**
     * Guava's checkNotNull throws NullPointerException on a null logger, so a first getInstance
     * call with null fails before INSTANCE is assigned, and the next call tries again.
     */
    private AnalyticsRepository(FirebaseAnalytics analytics, AppEventsLogger eventLogger) {
        mAnalytics = Preconditions.checkNotNull(analytics);
        mFacebookLogger = Preconditions.checkNotNull(eventLogger);
    }

    /**
     * The arguments matter only on the first call; every later call returns the existing instance
     * and ignores the loggers passed, even if they differ.
     */
    public static AnalyticsRepository getInstance(FirebaseAnalytics analytics,
                                                  AppEventsLogger eventLogger) {
        if (INSTANCE == null) {
            INSTANCE = new AnalyticsRepository(analytics, eventLogger);
        }
        return INSTANCE;
    }

    /**
     * Paired with sendRemoveAllUserToWhitelist: the two use different names,
     * whitelist_add_all_pressed and whitelist_remove_all_pressed, so add-all and remove-all clicks
     * are counted separately.
     */
    @Override
    public void sendAddAllUserToWhitelist() {
        final String action = "Whitelist add all checkbox pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        // In every method the AppEventsLogger call comes before the Firebase call. If it throws, the Firebase
        // event for that action is not sent.
        mFacebookLogger.logEvent(ALL_MENU_ADD, fbBundle);

        mAnalytics.logEvent(ALL_MENU_ADD, firebaseBundle);
    }

    /**
     * Carries only the description; unlike save and cancel, this schedule event has no schedule
     * details.
     */
    @Override
    public void sendAddScheduleTapped() {
        final String action = "Add Schedule button pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(SCHEDULE_ADD, fbBundle);

        mAnalytics.logEvent(SCHEDULE_ADD, firebaseBundle);
    }

    /**
     * Single-entry counterpart of sendAddAllUserToWhitelist; since the method takes no argument,
     * which entry was added is not recorded.
     */
    @Override
    public void sendAddUserToWhitelist() {
        final String action = "Whitelist add checkbox pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(WHITELIST_ADD, fbBundle);

        mAnalytics.logEvent(WHITELIST_ADD, firebaseBundle);
    }

    /**
     * Here the flag goes into the event name, not into the bundles: true gives
     * whitelist_allow_all_true and false gives whitelist_allow_all_false, while both bundles carry
     * the same fixed text, so the two states show up as two separate event names.
     */
    @Override
    public void sendAllowAllWhitelist(boolean isChecked) {
        final String action = String.format(WHITELIST_ALLOW_ALL, Boolean.valueOf(isChecked));
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, "Whitelist allow all pressed");

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, "Whitelist allow all pressed");
        mFacebookLogger.logEvent(action, fbBundle);

        mAnalytics.logEvent(action, firebaseBundle);
    }

    /**
     * settingsItem goes into both the event name and the description: item sms gives
     * settings_sms_cancel_pressed and the text settings sms cancel button pressed. A null item is
     * formatted by String.format as the word null.
     */
    @Override
    public void sendAutoReplySettingsDetailCancel(String settingsItem) {
        final String action = String.format(AUTOREPLY_CANCEL, settingsItem);
        final String description = String.format("settings %s cancel button pressed", settingsItem);

        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, description);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, description);
        mFacebookLogger.logEvent(action, fbBundle);

        mAnalytics.logEvent(action, firebaseBundle);
    }

    /**
     * Name and text both carry the item and the flag: item sms with false gives
     * settings_sms_enable_false and the text sms item has been enabled: false, followed by the
     * space at the end of the format string.
     */
    @Override
    public void sendAutoReplySettingsDetailEnabled(String settingsItem, boolean isActive) {
        final String action = String.format(AUTOREPLY_ENABLE, settingsItem, Boolean.valueOf(isActive));
        final String description = String.format("%s item has been enabled: %s ", settingsItem, Boolean.valueOf(isActive));

        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, description);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, description);
        mFacebookLogger.logEvent(action, fbBundle);

        mAnalytics.logEvent(action, firebaseBundle);
    }

    /**
     * Same pattern as the cancel event: item sms gives settings_sms_save_pressed with the text
     * settings sms save button pressed.
     */
    @Override
    public void sendAutoReplySettingsDetailSave(String settingsItem) {
        final String action = String.format(AUTOREPLY_SAVE, settingsItem);
        final String description = String.format("settings %s save button pressed", settingsItem);

        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, description);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, description);
        mFacebookLogger.logEvent(action, fbBundle);

        mAnalytics.logEvent(action, firebaseBundle);
    }

    /**
     * Together with the enable, save and cancel methods this forms a family whose event names all
     * begin with settings_ followed by the item, so the item text the callers pass decides how
     * events are grouped.
     */
    @Override
    public void sendAutoReplySettingsPressed(String settingsItem) {
        final String action = String.format(AUTOREPLY_OPEN, settingsItem);
        final String description = String.format("Settings item %s pressed", settingsItem);

        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, description);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, description);
        mFacebookLogger.logEvent(action, fbBundle);

        mAnalytics.logEvent(action, firebaseBundle);
    }

    /**
     * Since only nullness is sent, any non-null argument is reported alike, whatever its content.
     */
    @Override
    public void sendCancelScheduleTapped(String schedule) {
        final String action = "Cancel new/edit Schedule button pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);
        // null gives "new" and any other value gives "edited". The Firebase and AppEventsLogger bundles test
        // the condition in opposite forms, but they always store the same value.
        firebaseBundle.putString(SCHEDULE_TYPE, schedule == null ? "new" : "edited");

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        fbBundle.putString(SCHEDULE_TYPE, schedule != null ? "edited" : "new");
        mFacebookLogger.logEvent(SCHEDULE_CANCEL, fbBundle);

        mAnalytics.logEvent(SCHEDULE_CANCEL, firebaseBundle);
    }

    /**
     * Kept apart from sendCountdownEnds, so a countdown stopped with the cancel button
     * (otg_cancel_countdown_pressed) and one that expires (otg_countdown_expired) are distinct
     * events.
     */
    @Override
    public void sendCountdownCancelTapped() {
        final String action = "Cancel button pressed in countdown";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(COUNTDOWN_CANCEL, fbBundle);

        mAnalytics.logEvent(COUNTDOWN_CANCEL, firebaseBundle);
    }

    @Override
    public void sendCountdownEnds() {
        final String action = "Countdown expired";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(COUNTDOWN_EXPIRE, fbBundle);

        mAnalytics.logEvent(COUNTDOWN_EXPIRE, firebaseBundle);
    }

    /**
     * Sends schedule_delete_pressed; the method takes no argument, so the deleted schedule is not
     * identified.
     */
    @Override
    public void sendDeleteScheduleTapped() {
        final String action = "Delete Schedule button pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(SCHEDULE_DELETE, fbBundle);

        mAnalytics.logEvent(SCHEDULE_DELETE, firebaseBundle);
    }

    /**
     * One of four feedback events, told apart by name: this one for the first dialog being shown,
     * then the first dialog's yes/no answer, the second dialog's text answer and the feedback
     * screen's send or cancel.
     */
    @Override
    public void sendFeedbackDialogOpened() {
        final String action = "The feedback first dialog shown";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(FEEDBACK_DIALOG_OPEN, fbBundle);

        mAnalytics.logEvent(FEEDBACK_DIALOG_OPEN, firebaseBundle);
    }

    /**
     * Both bundles store action as sent for true and cancelled for false; the two conditions are
     * written in opposite order but always give the same string.
     */
    @Override
    public void sendFeedbackScreenAction(boolean isSent) {
        final String action = "The feedback screen user\u00b4s action";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);
        firebaseBundle.putString("action", (isSent ? "sent" : "cancelled"));

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        fbBundle.putString("action", (!isSent ? "cancelled" : "sent"));
        mFacebookLogger.logEvent(FEEDBACK_SCREEN_ACTION, fbBundle);

        mAnalytics.logEvent(FEEDBACK_SCREEN_ACTION, firebaseBundle);
    }

    /**
     * true stores answer=yes and false answer=no in both bundles; the event name stays
     * feedback_first_dialog_answer either way, so the answers differ only by parameter.
     */
    @Override
    public void sendFirstFeedbackDialogAnswer(boolean wantFeedback) {
        final String action = "The feedback first dialog answer";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);
        firebaseBundle.putString("answer", (wantFeedback ? "yes" : "no"));

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        fbBundle.putString("answer", (!wantFeedback ? "no" : "yes"));
        mFacebookLogger.logEvent(FIRST_FEEDBACK_ANSWER, fbBundle);

        mAnalytics.logEvent(FIRST_FEEDBACK_ANSWER, firebaseBundle);
    }

    /**
     * The menu item methods each send one fixed name: about_tapped here, then
     * installed_apps_tapped, schedule_tapped, settings_tapped and whitelist_tapped further down.
     */
    @Override
    public void sendMenuAboutTapped() {
        final String action = "About menu item tapped";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(MENU_ABOUT, fbBundle);

        mAnalytics.logEvent(MENU_ABOUT, firebaseBundle);
    }

    /**
     * Counterpart of sendMenuOpened; separate names, menu_closed and menu_opened, keep the two
     * counts apart.
     */
    @Override
    public void sendMenuClosed() {
        final String action = "Menu closed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(MENU_CLOSE, fbBundle);

        mAnalytics.logEvent(MENU_CLOSE, firebaseBundle);
    }

    /**
     * Sent as installed_apps_tapped, while the description text says Apps menu item.
     */
    @Override
    public void sendMenuInstalledAppsTapped() {
        final String action = "Apps menu item tapped";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(MENU_APPS, fbBundle);

        mAnalytics.logEvent(MENU_APPS, firebaseBundle);
    }

    @Override
    public void sendMenuOpened() {
        final String action = "Drawable menu open";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(MENU_OPEN, fbBundle);

        mAnalytics.logEvent(MENU_OPEN, firebaseBundle);
    }

    /**
     * schedule_tapped records the menu entry; the schedule screen's own buttons use the
     * schedule_*_pressed names instead.
     */
    @Override
    public void sendMenuScheduleTapped() {
        final String action = "Schedule menu item tapped";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(MENU_SCHEDULE, fbBundle);

        mAnalytics.logEvent(MENU_SCHEDULE, firebaseBundle);
    }

    @Override
    public void sendMenuSettingsTapped() {
        final String action = "Settings menu item tapped";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(MENU_SETTINGS, fbBundle);

        mAnalytics.logEvent(MENU_SETTINGS, firebaseBundle);
    }

    @Override
    public void sendMenuWhitelistTapped() {
        final String action = "whitelist menu item tapped";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(MENU_WHITELIST, fbBundle);

        mAnalytics.logEvent(MENU_WHITELIST, firebaseBundle);
    }

    /**
     * Timepicker cancel, sent as otg_cancel_in_timer_pressed; sendOTGOkInTimerTapped reports the
     * Ok button of the same picker as otg_ok_in_timer_pressed.
     */
    @Override
    public void sendOTGCancelInTimerTapped() {
        final String action = "Cancel button pressed in timepicker";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(TIMER_CANCEL, fbBundle);

        mAnalytics.logEvent(TIMER_CANCEL, firebaseBundle);
    }

    @Override
    public void sendOTGOkInTimerTapped() {
        final String action = "Ok button pressed in timepicker";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(TIMER_OK, fbBundle);

        mAnalytics.logEvent(TIMER_OK, firebaseBundle);
    }

    /**
     * Carries only the description; the timepicker, countdown and unlock events share its otg_
     * name prefix.
     */
    @Override
    public void sendOTGTapped() {
        final String action = "Off the grid button pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(OTG_EVENT, fbBundle);

        mAnalytics.logEvent(OTG_EVENT, firebaseBundle);
    }

    /**
     * Remove-all counterpart of sendAddAllUserToWhitelist, sent as whitelist_remove_all_pressed.
     */
    @Override
    public void sendRemoveAllUserToWhitelist() {
        final String action = "Whitelist remove all checkbox pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(ALL_MENU_REMOVE, fbBundle);

        mAnalytics.logEvent(ALL_MENU_REMOVE, firebaseBundle);
    }

    /**
     * Single-entry counterpart of sendRemoveAllUserToWhitelist; which entry was removed is not
     * recorded.
     */
    @Override
    public void sendRemoveUserToWhitelist() {
        final String action = "Whitelist remove checkbox pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(WHITELIST_REMOVE, fbBundle);

        mAnalytics.logEvent(WHITELIST_REMOVE, firebaseBundle);
    }

    /**
     * length falls back to unknown when null, the same way in both bundles; recurrency has no
     * fallback and is stored as passed under the key schedule. Example: length 60 and recurrency
     * daily give time=60 and schedule=daily; a null length gives time=unknown.
     */
    @Override
    public void sendSaveScheduleTapped(String length, String recurrency) {
        final String action = "Save new/edit Schedule button pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);
        firebaseBundle.putString(SCHEDULE_LENGTH, (length == null ? "unknown" : length));
        firebaseBundle.putString(SCHEDULE_RECURRENCY, recurrency);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        fbBundle.putString(SCHEDULE_LENGTH, (length == null ? "unknown" : length));
        fbBundle.putString(SCHEDULE_RECURRENCY, recurrency);
        mFacebookLogger.logEvent(SCHEDULE_SAVE, fbBundle);

        mAnalytics.logEvent(SCHEDULE_SAVE, firebaseBundle);
    }

    /**
     * The caller's string is stored unchanged under answer in both bundles, with no null fallback.
     */
    @Override
    public void sendSecondFeedbackDialogAnswer(String feedback) {
        final String action = "The feedback second dialog answer";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);
        firebaseBundle.putString("answer", feedback);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        fbBundle.putString("answer", feedback);
        mFacebookLogger.logEvent(SECOND_FEEDBACK_ANSWER, fbBundle);

        mAnalytics.logEvent(SECOND_FEEDBACK_ANSWER, firebaseBundle);
    }

    /**
     * The sku goes under key value in both bundles; the event name user_subscription is the same
     * for every product, so purchases are told apart only by that parameter.
     */
    @Override
    public void sendSubscription(String sku) {
        final String action = "User Paid Subscription";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);
        firebaseBundle.putString("value", sku);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        fbBundle.putString("value", sku);
        mFacebookLogger.logEvent(SUB_BUY, fbBundle);

        mAnalytics.logEvent(SUB_BUY, firebaseBundle);

    }

    /**
     * limit is stored with putInt as a number; every other extra in this class is stored with
     * putString.
     */
    @Override
    public void sendSubscriptionCancel(int limit) {
        final String action = "User Cancelled Subscription";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);
        firebaseBundle.putInt("subscription_limit", limit);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        fbBundle.putInt("subscription_limit", limit);
        mFacebookLogger.logEvent(SUB_CANCEL, fbBundle);

        mAnalytics.logEvent(SUB_CANCEL, firebaseBundle);
    }

    /**
     * Sent as otg_payment_cancel_pressed; sendUnlockViaPayment reports the other outcome as
     * otg_unlock_via_payment.
     */
    @Override
    public void sendUnlockPaymentCanceled() {
        final String action = "Unlock payment cancel pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(UNLOCK_PAYMENT_CANCEL, fbBundle);

        mAnalytics.logEvent(UNLOCK_PAYMENT_CANCEL, firebaseBundle);
    }

    @Override
    public void sendUnlockTapped() {
        final String action = "Unlock pressed";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(UNLOCK_EVENT, fbBundle);

        mAnalytics.logEvent(UNLOCK_EVENT, firebaseBundle);
    }

    @Override
    public void sendUnlockViaPayment() {
        final String action = "Unlock via payment";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(UNLOCK_PAYMENT, fbBundle);

        mAnalytics.logEvent(UNLOCK_PAYMENT, firebaseBundle);
    }

    /**
     * The bundles hold only the description, so this event is told apart from sendUnlockViaPayment
     * by its name otg_unlock_ended alone.
     */
    @Override
    public void sendUnlockWithoutPayment() {
        final String action = "Unlock ended";
        final Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(ITEM_NAME, action);

        final Bundle fbBundle = new Bundle();
        fbBundle.putString(FB_DESCRIPTION, action);
        mFacebookLogger.logEvent(UNLOCK_EVENT_CANCEL, fbBundle);

        mAnalytics.logEvent(UNLOCK_EVENT_CANCEL, firebaseBundle);
    }


}
