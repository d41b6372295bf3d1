/*
 * Hands out one shared SettingDataSource that forwards each call to a SettingLocalDataSource,
 * where the settings are actually read and written. getInstance builds the instance around the
 * first source it receives. destroyInstance drops it after calling
 * SettingLocalDataSource.destroyInstance, so a later getInstance wraps a new source. Apart from
 * null checks on the source, the getSetting callback and saved settings, and the null-type
 * fallback in isActiveAutoReply, each method passes its arguments and result through unchanged.
 */
package evtetor.off_the_grid.data.source;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.local.SettingLocalDataSource;

public class SettingRepository implements SettingDataSource {

    /**
     * The only store behind this repository. It is set once in the constructor and is never null,
     * because checkNotNull throws NullPointerException on a null source.
     */
    private final SettingLocalDataSource mSettingLocalDataSource;
    /**
     * Shared instance; null until the first getInstance and again after destroyInstance.
     */
    private static SettingRepository INSTANCE = null;

    private SettingRepository(SettingLocalDataSource settingLocalDataSource) {
        mSettingLocalDataSource = Preconditions.checkNotNull(settingLocalDataSource);
    }

    /**
     * Does nothing when no instance exists, so a second call is harmless. Otherwise it calls
     * SettingLocalDataSource.destroyInstance first and then drops this instance, so the next
     * getInstance builds a new repository around the source it is given then.
     */
    public static void destroyInstance() {
        if (INSTANCE != null) {
            SettingLocalDataSource.destroyInstance();
            INSTANCE = null;
        }
    }

    /**
     * The argument is used only when no instance exists; later calls return the existing
     * repository and ignore it, so a different source does not replace the one in use. A null
     * source on the first call fails in the constructor and leaves INSTANCE null.
     */
    public static SettingRepository getInstance(SettingLocalDataSource settingLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new SettingRepository(settingLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void decreaseTimesViolatedTroll() {
        mSettingLocalDataSource.decreaseTimesViolatedTroll();
    }

    @Override
    public void enableAllPhoneCalls(boolean enable) {

        mSettingLocalDataSource.enableAllPhoneCalls(enable);
    }

    @Override
    public String getAutoReplyText(String type) {
        return mSettingLocalDataSource.getAutoReplyText(type);
    }

    @Override
    public boolean getFirstUnlockPaid() {
        return mSettingLocalDataSource.getFirstUnlockPaid();
    }

    @Override
    public void getSetting(final GetSettingCallback callback) {
        // A null callback is rejected before the source is asked, so the failure comes from this
        // call and not from a later callback.
        Preconditions.checkNotNull(callback);
        // Wraps the caller's callback so each outcome, a loaded Setting or no data, reaches it
        // unchanged; whether it fires now or later depends on the local source.
        mSettingLocalDataSource.getSetting(new GetSettingCallback() {
            @Override
            public void onSettingLoaded(Setting setting) {
                callback.onSettingLoaded(setting);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public int getVolume(int sound) {
        return mSettingLocalDataSource.getVolume( sound);
    }

    @Override
    public String getWhitelistedText() {
        return mSettingLocalDataSource.getWhitelistedText();
    }

    /**
     * Returns the local source's int result unchanged; this class keeps no counter of its own.
     */
    @Override
    public int increaseLaunchTimes() {
        return mSettingLocalDataSource.increaseLaunchTimes();
    }

    @Override
    public void increaseTimesViolatedTroll() {
        mSettingLocalDataSource.increaseTimesViolatedTroll();
    }

    @Override
    public boolean isActiveAutoReply() {
        return mSettingLocalDataSource.isActiveAutoReply();
    }

    @Override
    public boolean isActiveAutoReply(String type) {
        // Without a word, fall back to the general auto-reply flag
        return type == null ? isActiveAutoReply() : mSettingLocalDataSource.isActiveAutoReply(type);
    }

    @Override
    public boolean isAdsTurnedOff() {
        return mSettingLocalDataSource.isAdsTurnedOff();
    }

    @Override
    public boolean isAllowedIncomingCalls() {
        return mSettingLocalDataSource.isAllowedIncomingCalls();
    }

    @Override
    public boolean isAllowedOutgoingCalls() {
        return mSettingLocalDataSource.isAllowedOutgoingCalls();
    }

    @Override
    public boolean isAllowedRingingIncomingCalls() {
        return mSettingLocalDataSource.isAllowedRingingIncomingCalls();
    }

    @Override
    public boolean isEnabledAllPhoneCalls() {
        return mSettingLocalDataSource.isEnabledAllPhoneCalls();
    }

    @Override
    public boolean isEnabledStartWithoutScreenOff() {
        return mSettingLocalDataSource.isEnabledStartWithoutScreenOff();
    }

    @Override
    public boolean isEnabledStartWithoutScreenOffOld() {
        return mSettingLocalDataSource.isEnabledStartWithoutScreenOffOld();
    }

    @Override
    public boolean isEnabledStayOutWithoutConnection() {
        return mSettingLocalDataSource.isEnabledStayOutWithoutConnection();
    }

    @Override
    public boolean isFeedbackDialogOpened() {
        return mSettingLocalDataSource.isFeedbackDialogOpened();
    }

    @Override
    public boolean isFirstTimePermission(String permissionName) {
        return mSettingLocalDataSource.isFirstTimePermission(permissionName);
    }

    @Override
    public boolean isFirstTimePermissions() {
        return mSettingLocalDataSource.isFirstTimePermissions();
    }

    @Override
    public boolean isHardcoreModeEnabled() {
        return mSettingLocalDataSource.isHardcoreModeEnabled();
    }

    @Override
    public boolean isShowEnableAutoReplyDialog() {
        return mSettingLocalDataSource.isShowEnableAutoReplyDialog();
    }

    @Override
    public boolean isSilencePhoneModeEnabled() {
        return mSettingLocalDataSource.isSilencePhoneModeEnabled();
    }

    @Override
    public boolean isUnlockViaAdVideo() {
        return mSettingLocalDataSource.isUnlockViaAdVideo();
    }

    @Override
    public void saveActiveAutoReply(String type, boolean isActive) {
        mSettingLocalDataSource.saveActiveAutoReply(type, isActive);
    }

    @Override
    public void saveAutoReplyText(String type, String textToAutoReply, boolean isWhitelistedMessage) {
        mSettingLocalDataSource.saveAutoReplyText(type, textToAutoReply, isWhitelistedMessage);
    }

    @Override
    public void saveSetting(Setting setting) {
        // Null is rejected here with NullPointerException, so the local source never receives it.
        Preconditions.checkNotNull(setting);
        mSettingLocalDataSource.saveSetting(setting);
    }

    @Override
    public void saveVolume(int sound, int volume) {
        mSettingLocalDataSource.saveVolume(sound, volume);
    }

    @Override
    public void setBatteryOptimizationDialogShown() {
        mSettingLocalDataSource.setBatteryOptimizationDialogShown();
    }

    /**
     * Takes a boxed Boolean, which is passed on as it is, null included.
     */
    @Override
    public void setEnabledStartWithoutScreenOff(Boolean enable) {
        mSettingLocalDataSource.setEnabledStartWithoutScreenOff(enable);
    }

    @Override
    public void setFeedbackDialogOpened() {
        mSettingLocalDataSource.setFeedbackDialogOpened();
    }

    @Override
    public void setFirstUnlockPaid(boolean isPaid) {
        mSettingLocalDataSource.setFirstUnlockPaid(isPaid);
    }

    /**
     * The long is passed on with no range check, so zero or negative values reach the local source
     * as given.
     */
    @Override
    public void setNextDecrease(long nextDecreaseInMillis) {
        mSettingLocalDataSource.setNextDecrease(nextDecreaseInMillis);
    }

    @Override
    public void setNoFirstTime() {
        mSettingLocalDataSource.setNoFirstTime();
    }

    @Override
    public void setNoFirstTimePermission(String permissionName) {
        mSettingLocalDataSource.setNoFirstTimePermission(permissionName);
    }

    @Override
    public void setScheduleName(String schedule) {
        mSettingLocalDataSource.setScheduleName(schedule);
    }

    @Override
    public void setTimeLeftSleeping(long timeLeftInMs) {
        mSettingLocalDataSource.setTimeLeftSleeping(timeLeftInMs);
    }

    @Override
    public void setTimeOTGUntil(long timeOTGUntil) {
        mSettingLocalDataSource.setTimeOTGUntil(timeOTGUntil);
    }

    @Override
    public void shutDownEnableAutoReplyDialog() {
        mSettingLocalDataSource.shutDownEnableAutoReplyDialog();
    }

    @Override
    public void turnAdsOff(boolean areTurnedOff) {
        mSettingLocalDataSource.turnAdsOff(areTurnedOff);
    }

    @Override
    public boolean wasShownBatteryOptimizationsDialog() {
        return mSettingLocalDataSource.wasShownBatteryOptimizationsDialog();
    }


}
