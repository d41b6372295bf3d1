/*
 * Contract for the app's stored settings. A Setting object is read through a callback. Many other
 * values are read and written directly: flags, counters, timestamps, per-permission first-time
 * markers, per-type auto-reply texts and per-audio volumes.
 */
package evtetor.off_the_grid.data.source;

import evtetor.off_the_grid.data.Setting;

public interface SettingDataSource {

    boolean getFirstUnlockPaid();

    void setFirstUnlockPaid(boolean value);

    void getSetting(GetSettingCallback callback);

    void saveSetting(Setting setting);

    /**
     * Keyed by the permission string passed in, while isFirstTimePermissions takes no key.
     */
    boolean isFirstTimePermission(String permission);

    void setNoFirstTimePermission(String permission);

    boolean isFirstTimePermissions();

    void setNoFirstTime();

    boolean isHardcoreModeEnabled();

    void setScheduleName(String id);

    boolean isEnabledStayOutWithoutConnection();

    boolean isEnabledStartWithoutScreenOff();

    /**
     * Returns an int rather than void, so the caller gets a count back from the same call.
     */
    int increaseLaunchTimes();

    boolean isAdsTurnedOff();

    void turnAdsOff(boolean adFlag);

    boolean isAllowedIncomingCalls();

    boolean isAllowedRingingIncomingCalls();

    boolean isAllowedOutgoingCalls();

    boolean isEnabledAllPhoneCalls();

    boolean isEnabledStartWithoutScreenOffOld();

    void setEnabledStartWithoutScreenOff(Boolean isEnabled);

    boolean isUnlockViaAdVideo();

    void enableAllPhoneCalls(boolean boo);

    boolean isSilencePhoneModeEnabled();

    void decreaseTimesViolatedTroll();

    void setNextDecrease(long timeToNextDecrease);

    void setTimeLeftSleeping(long time);

    boolean isFeedbackDialogOpened();

    void setFeedbackDialogOpened();

    void setTimeOTGUntil(long time);

    void shutDownEnableAutoReplyDialog();

    void increaseTimesViolatedTroll();

    boolean isShowEnableAutoReplyDialog();

    /**
     * Auto-reply text and its active flag are keyed by app type. With isWhitelistedMessage the
     * text is saved as the one whitelisted contacts get.
     */
    void saveAutoReplyText(String type, String text, boolean isWhitelistedMessage);

    String getAutoReplyText(String type);

    void saveActiveAutoReply(String type, boolean activeAutoReply);

    /**
     * The type argument matches the key used by saveActiveAutoReply, while the overload below
     * takes no key.
     */
    boolean isActiveAutoReply(String type);

    boolean isActiveAutoReply();

    String getWhitelistedText();

    /**
     * Keyed by the int audio argument; saveVolume stores its value under the same key.
     */
    int getVolume(int audio);

    void saveVolume(int audio, int value);

    boolean wasShownBatteryOptimizationsDialog();

    void setBatteryOptimizationDialogShown();

    /**
     * Result of getSetting: either the loaded Setting or onDataNotAvailable.
     */
    interface GetSettingCallback {

        void onSettingLoaded(Setting setting);

        void onDataNotAvailable();
    }
}
