/*
 * Reports app events to two analytics backends at once, FirebaseAnalytics and the Facebook
 * AppEventsLogger, behind the AnalyticsDataSource interface. getInstance builds one instance from
 * the two loggers, and that instance keeps them in final fields for its whole life. Every send
 * method takes the same path: fix or format an event name and a readable item text, copy any extra
 * parameters into one Bundle per backend, then hand the Facebook bundle over before the Firebase
 * one. No instance state changes between calls, so the send methods can be called in any order.
 */
package evtetor.off_the_grid.data.source.analytics;

import com.facebook.appevents.AppEventsLogger;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.firebase.analytics.FirebaseAnalytics;

import evtetor.off_the_grid.util.TextUtils;

/**
 * Sends every event twice, under one shared event name: once to FirebaseAnalytics and once through
 * mFacebookLogger.logEvent. Each method builds two separate bundles because the item text goes under a
 * different key per backend, "item_name" or "fb_description". Every other parameter goes under the
 * same key in both.
 */
public class AnalyticsRepository implements AnalyticsDataSource {

    /**
     * Key for the item text in the Firebase bundle only. The Facebook bundle carries the same text
     * under FACEBOOK_PARAM_ITEM_DESCRIPTION instead.
     */
    private static final String FIREBASE_PARAM_ITEM_NAME = "item_name";
    private static final String FACEBOOK_PARAM_ITEM_DESCRIPTION = "fb_description";
    /**
     * Despite the FIREBASE_ prefix, this key and the three below are written into the Facebook
     * bundles as well, so both backends see the same names for these extra parameters.
     */
    private static final String FIREBASE_PARAM_ACTION = "action";
    private static final String FIREBASE_PARAM_ANSWER = "answer";
    private static final String FIREBASE_PARAM_VALUE = "value";
    private static final String FIREBASE_PARAM_SUBSC_LIMIT = "subscription_limit";

    /**
     * Set on the first getInstance call and never reset, so one repository serves every later
     * caller in the process.
     */
    private static AnalyticsRepository INSTANCE = null;
    private final FirebaseAnalytics mAnalytics;
    private final AppEventsLogger mFacebookLogger;

    /**
     * Private, so instances come only from getInstance. checkNotNull throws NullPointerException
     * at once on a null logger rather than failing later inside a send method.
     */
    private AnalyticsRepository(FirebaseAnalytics analytics, AppEventsLogger facebookLogger) {
        mAnalytics = Preconditions.checkNotNull(analytics);
        mFacebookLogger = Preconditions.checkNotNull(facebookLogger);
    }

    /**
     * Only the first call's loggers are used. Once INSTANCE exists, any later call ignores its
     * arguments and returns the same object, even if it passes different loggers.
     */
    public static AnalyticsRepository getInstance(FirebaseAnalytics analytics, AppEventsLogger facebookLogger) {
        if (INSTANCE == null) {
            INSTANCE = new AnalyticsRepository(analytics, facebookLogger);
        }
        return INSTANCE;
    }


    /**
     * Shape shared by the argument-free methods below: fixed event name and item text, Facebook
     * bundle passed to mFacebookLogger.logEvent first, then the Firebase bundle to logEvent.
     */
    @Override
    public void sendAddAllUserToWhitelist() {
        String eventName = "whitelist_add_all_pressed";
        String itemName = "Whitelist add all checkbox pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        // If mFacebookLogger.logEvent throws, the Firebase call on the next line is never reached.
        // In this method and every one below, the order of the two logEvent lines therefore
        // decides which backend still gets the event.
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendAddScheduleTapped() {
        // Shares the schedule_ prefix with the save, cancel and delete events below, so all
        // schedule actions can be picked out by that prefix.
        String eventName = "schedule_add_pressed";
        String itemName = "Add Schedule button pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendAddUserToWhitelist() {
        // Single-entry counterpart of whitelist_add_all_pressed. The two remove methods below
        // mirror this pair with whitelist_remove_ names.
        String eventName = "whitelist_add_pressed";
        String itemName = "Whitelist add checkbox pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendAllowAllWhitelist(boolean allow) {
        // Formatting a boolean with %s gives "true" or "false". This one method therefore produces
        // two distinct events, whitelist_allow_all_true and whitelist_allow_all_false, while the
        // item text is the same for both.
        String eventName = String.format("whitelist_allow_all_%s", allow);
        String itemName = "Whitelist allow all pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }


    @Override
    public void sendAutoReplySettingsDetailCancel(String settingDescription) {
        // settingDescription is inserted raw, so its exact text becomes part of the event name.
        // For example, "sound" gives "settings_sound_cancel_pressed", and a null gives
        // "settings_null_cancel_pressed" because %s prints null as "null". Callers that word the
        // same setting differently produce separate events.
        String eventName = String.format("settings_%s_cancel_pressed",settingDescription);
        String itemName = String.format("settings %s cancel button pressed",settingDescription);
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendAutoReplySettingsDetailEnabled(String settingDescription, boolean enabled) {
        // Both arguments go into the name, so each setting yields two events. For example,
        // ("sound", false) gives "settings_sound_enable_false".
        String eventName = String.format("settings_%s_enable_%s", settingDescription, enabled);
        // The item text keeps a trailing space after the boolean, as in "sound item has been
        // enabled: true ", and any exact match on this text must include that space.
        String itemName = String.format("%s item has been enabled: %s ", settingDescription, enabled);
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendAutoReplySettingsPressed(String settingDescription) {
        // Uses the same raw insertion as the cancel event: "sound" gives "settings_sound_pressed"
        // and "Settings item sound pressed".
        String eventName = String.format("settings_%s_pressed", settingDescription);
        String itemName = String.format("Settings item %s pressed", settingDescription);
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendCancelScheduleTapped(String existingSchedule) {
        // The contents of existingSchedule are never sent. The event records only whether it was
        // null.
        String eventName = "schedule_cancel_pressed";
        String itemName = "Cancel new/edit Schedule button pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        // A null is reported as "new", and any non-null value, even an empty string, as "edited".
        // The same ternary is repeated for the Facebook bundle so that both backends receive the
        // same value.
        paramsFirebase.putString("schedule", existingSchedule == null ? "new" : "edited");
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        paramsFacebook.putString("schedule", existingSchedule == null ? "new" : "edited");
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendCountdownCancelTapped() {
        // Kept separate from otg_cancel_in_timer_pressed, which sendOTGCancelInTimerTapped sends
        // for the cancel button in the timepicker rather than in the countdown.
        String eventName = "otg_cancel_countdown_pressed";
        String itemName = "Cancel button pressed in countdown";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendCountdownEnds() {
        // Together with otg_cancel_countdown_pressed, this covers the two countdown outcomes named
        // by the item texts: expired and cancelled.
        String eventName = "otg_countdown_expired";
        String itemName = "Countdown expired";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendDeleteScheduleTapped() {
        // Unlike the save and cancel events, delete carries no extra parameter, so the event does
        // not say which schedule was removed.
        String eventName = "schedule_delete_pressed";
        String itemName = "Delete Schedule button pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendEnableAutoReplyDialogAnswer(boolean answer) {
        String eventName = "enable_auto_reply_action";
        String itemDescription = "The enable auto reply screen user\u00b4s action";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemDescription);
        // The action value is whatever text TextUtils.getStringFromBoolean returns for answer.
        // Each bundle calls it separately with the same argument.
        paramsFirebase.putString(FIREBASE_PARAM_ACTION, TextUtils.getStringFromBoolean(answer));
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemDescription);
        paramsFacebook.putString(FIREBASE_PARAM_ACTION, TextUtils.getStringFromBoolean(answer));
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);

    }

    @Override
    public void sendEnableAutoReplyDialogOpened() {
        // Opening the dialog is logged apart from the answer, so this event is counted even when
        // no sendEnableAutoReplyDialogAnswer call follows.
        String eventName = "enable_auto_reply_dialog_opened";
        String itemDescription = "The enable auto reply dialog was opened";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemDescription);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemDescription);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendFeedbackDialogOpened() {
        // Logged separately from the answer events, so shown dialogs can be counted on their own.
        String eventName = "feedback_dialog_opened";
        String itemDescription = "The feedback first dialog shown";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemDescription);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemDescription);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendFeedbackScreenAction(boolean send) {
        String eventName = "feedback_screen_action";
        String itemDescription = "The feedback screen user\u00b4s action";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemDescription);
        // true becomes "sent" and false becomes "cancelled". These are plain strings here, not the
        // TextUtils conversion that the answer methods use.
        paramsFirebase.putString(FIREBASE_PARAM_ACTION, send ? "sent" : "cancelled");
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemDescription);
        paramsFacebook.putString(FIREBASE_PARAM_ACTION, send ? "sent" : "cancelled");
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendFirstFeedbackDialogAnswer(boolean answer) {
        String eventName = "feedback_first_dialog_answer";
        String itemDescription = "The feedback first dialog answer";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemDescription);
        // Uses the same boolean-to-text conversion as sendEnableAutoReplyDialogAnswer, but under
        // the "answer" key instead of "action".
        paramsFirebase.putString(FIREBASE_PARAM_ANSWER, TextUtils.getStringFromBoolean(answer));
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemDescription);
        paramsFacebook.putString(FIREBASE_PARAM_ANSWER, TextUtils.getStringFromBoolean(answer));
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendMenuAboutTapped() {
        // Menu item events use _tapped names, while the button events elsewhere in this class use
        // _pressed.
        String eventName = "about_tapped";
        String itemName = "About menu item tapped";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendMenuClosed() {
        // The local names carry a Close suffix, but the steps match every other argument-free
        // method.
        String eventNameClose = "menu_closed";
        String itemNameClose = "Menu closed";
        Bundle paramsFirebaseClose = new Bundle();
        paramsFirebaseClose.putString(FIREBASE_PARAM_ITEM_NAME, itemNameClose);
        Bundle paramsFacebookClose = new Bundle();
        paramsFacebookClose.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemNameClose);
        mFacebookLogger.logEvent(eventNameClose, paramsFacebookClose);
        mAnalytics.logEvent(eventNameClose, paramsFirebaseClose);
    }

    @Override
    public void sendMenuInstalledAppsTapped() {
        String eventName = "installed_apps_tapped";
        String itemName = "Apps menu item tapped";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendMenuOpened() {
        String eventNameOpen = "menu_opened";
        // The event is named menu_opened while the item text reads "Drawable menu open", so
        // reports keyed on the event name and reports keyed on the item text show different
        // labels.
        String itemNameOpen = "Drawable menu open";
        Bundle paramsFirebaseOpen = new Bundle();
        paramsFirebaseOpen.putString(FIREBASE_PARAM_ITEM_NAME, itemNameOpen);
        Bundle paramsFacebookOpen = new Bundle();
        paramsFacebookOpen.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemNameOpen);
        mFacebookLogger.logEvent(eventNameOpen, paramsFacebookOpen);
        mAnalytics.logEvent(eventNameOpen, paramsFirebaseOpen);
    }

    @Override
    public void sendMenuScheduleTapped() {
        String eventName = "schedule_tapped";
        String itemName = "Schedule menu item tapped";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendMenuSettingsTapped() {
        // settings_tapped cannot clash with the auto-reply settings events above, because those
        // always end in _pressed, _cancel_pressed or _enable_true/_false.
        String eventName = "settings_tapped";
        String itemName = "Settings menu item tapped";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendMenuWhitelistTapped() {
        String eventName = "whitelist_tapped";
        String itemName = "whitelist menu item tapped";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendOTGCancelInTimerTapped() {
        // The OK and cancel buttons in the timepicker each get their own event, and neither is the
        // countdown's otg_cancel_countdown_pressed.
        String eventName = "otg_cancel_in_timer_pressed";
        String itemName = "Cancel button pressed in timepicker";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendOTGOkInTimerTapped() {
        String eventName = "otg_ok_in_timer_pressed";
        String itemName = "Ok button pressed in timepicker";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendOTGTapped() {
        // Covers the main button alone. The timepicker OK and cancel buttons have their own events
        // above.
        String eventName = "otg_pressed";
        String itemName = "Off the grid button pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendRemoveAllUserToWhitelist() {
        // Bulk removal is a separate event, so a remove-all action is not logged as
        // whitelist_remove_pressed.
        String eventName = "whitelist_remove_all_pressed";
        String itemName = "Whitelist remove all checkbox pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendRemoveUserToWhitelist() {
        String eventName = "whitelist_remove_pressed";
        String itemName = "Whitelist remove checkbox pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendSaveScheduleTapped(String time, String existingSchedule) {
        String eventName = "schedule_save_pressed";
        String itemName = "Save new/edit Schedule button pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        // A null time is replaced by "unknown", so the time parameter always holds text.
        // existingSchedule goes in unchanged, unlike the new/edited mapping in
        // sendCancelScheduleTapped, so a null there is put into the bundle as null.
        paramsFirebase.putString("time", time == null ? "unknown" : time);
        paramsFirebase.putString("schedule", existingSchedule);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        paramsFacebook.putString("time", time == null ? "unknown" : time);
        paramsFacebook.putString("schedule", existingSchedule);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendSecondFeedbackDialogAnswer(String answer) {
        String eventName = "feedback_second_dialog_answer";
        String itemDescription = "The feedback second dialog answer";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemDescription);
        // answer goes in verbatim under "answer" in both bundles, with no null replacement, unlike
        // the boolean answer of the first feedback dialog.
        paramsFirebase.putString(FIREBASE_PARAM_ANSWER, answer);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemDescription);
        paramsFacebook.putString(FIREBASE_PARAM_ANSWER, answer);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendSubscription(String type) {
        String eventName = "user_subscription";
        String itemName = "User Paid Subscription";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        // The subscription type string is stored under the generic "value" key.
        paramsFirebase.putString(FIREBASE_PARAM_VALUE,type);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        paramsFacebook.putString(FIREBASE_PARAM_VALUE, type);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendSubscriptionCancel(int monthlyRevenue) {
        String eventName = "user_cancelled_subscription";
        String itemName = "User Cancelled Subscription";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        paramsFirebase.putInt(FIREBASE_PARAM_SUBSC_LIMIT,monthlyRevenue);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        paramsFacebook.putInt(FIREBASE_PARAM_SUBSC_LIMIT, monthlyRevenue);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);

    }

    @Override
    public void sendUnlockPaymentCanceled() {
        // One of the four unlock-related events here, alongside otg_unlock_pressed,
        // otg_unlock_via_payment and otg_unlock_ended, all sharing the otg_ prefix.
        String eventName = "otg_payment_cancel_pressed";
        String itemName = "Unlock payment cancel pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendUnlockTapped() {
        String eventName = "otg_unlock_pressed";
        String itemName = "Unlock pressed";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendUnlockViaPayment() {
        String eventName = "otg_unlock_via_payment";
        String itemName = "Unlock via payment";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }

    @Override
    public void sendUnlockWithoutPayment() {
        // Reported as otg_unlock_ended with the item text "Unlock ended". Nothing in the event
        // itself says that no payment was made.
        String eventName = "otg_unlock_ended";
        String itemName = "Unlock ended";
        Bundle paramsFirebase = new Bundle();
        paramsFirebase.putString(FIREBASE_PARAM_ITEM_NAME, itemName);
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString(FACEBOOK_PARAM_ITEM_DESCRIPTION, itemName);
        mFacebookLogger.logEvent(eventName, paramsFacebook);
        mAnalytics.logEvent(eventName, paramsFirebase);
    }


}
