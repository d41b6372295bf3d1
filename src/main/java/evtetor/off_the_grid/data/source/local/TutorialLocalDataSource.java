/*
 * Records which tutorials are still to be shown, with one boolean per screen in the default
 * SharedPreferences. Each getter defaults to true, so a tutorial shows until its matching
 * set…Viewed method stores false. Nothing here sets a flag back to true. A single lazily created
 * instance serves all callers.
 */
package evtetor.off_the_grid.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.source.TutorialDataSource;
import evtetor.off_the_grid.util.Preferences;

public class TutorialLocalDataSource implements TutorialDataSource {

    private static TutorialLocalDataSource INSTANCE;

    /**
     * Uses the same default preferences file as the settings source, so tutorial keys share that
     * file with the setting keys.
     */
    private SharedPreferences mPreferences;

    private TutorialLocalDataSource(Context context) {
        // Rejects a null context before the preferences are looked up.
        Preconditions.checkNotNull(context);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the first call creates the instance and uses its context; later calls return the same
     * object and ignore the argument.
     */
    public static TutorialLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new TutorialLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public boolean getShouldDisplayTutorialAppsWhitelist() {
        return mPreferences.getBoolean(Preferences.SHOULD_DISPLAY_APPS_WHITELIST_TUTORIAL, true);
    }

    @Override
    public boolean getShouldDisplayTutorialHome() {
        return mPreferences.getBoolean(Preferences.SHOULD_DISPLAY_HOME_TUTORIAL, true);
    }

    @Override
    public boolean getShouldDisplayTutorialHomeTimer() {
        return mPreferences.getBoolean(Preferences.SHOULD_DISPLAY_HOME_TIMER_TUTORIAL, true);
    }

    @Override
    public boolean getShouldDisplayTutorialSchedule() {
        return mPreferences.getBoolean(Preferences.SHOULD_DISPLAY_SCHEDULE_TUTORIAL, true);
    }

    @Override
    public boolean getShouldDisplayTutorialWhitelist() {
        return mPreferences.getBoolean(Preferences.SHOULD_DISPLAY_WHITELIST_TUTORIAL, true);
    }

    /**
     * Writes are applied asynchronously, but later reads through the same SharedPreferences object
     * see the new value at once.
     */
    @Override
    public void setTutorialAppsWhitelistViewed() {
        mPreferences.edit().putBoolean(Preferences.SHOULD_DISPLAY_APPS_WHITELIST_TUTORIAL, false)
                .apply();
    }

    @Override
    public void setTutorialHomeTimerViewed() {
        mPreferences.edit().putBoolean(Preferences.SHOULD_DISPLAY_HOME_TIMER_TUTORIAL, false)
                .apply();
    }

    @Override
    public void setTutorialHomeViewed() {
        mPreferences.edit().putBoolean(Preferences.SHOULD_DISPLAY_HOME_TUTORIAL, false)
                .apply();
    }

    @Override
    public void setTutorialScheduleViewed() {
        mPreferences.edit().putBoolean(Preferences.SHOULD_DISPLAY_SCHEDULE_TUTORIAL, false)
                .apply();
    }

    @Override
    public void setTutorialWhitelistViewed() {
        mPreferences.edit().putBoolean(Preferences.SHOULD_DISPLAY_WHITELIST_TUTORIAL, false)
                .apply();
    }
}
