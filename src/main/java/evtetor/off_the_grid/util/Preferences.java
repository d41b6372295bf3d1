/*
 * Holds string key constants and one default value for stored settings. Nearly every key is built
 * by prepending BASE_PREFERENCE, so the keys share one "OTG_" namespace. Since all are
 * compile-time constants, their order of declaration does not affect their values.
 */
package evtetor.off_the_grid.util;

/**
 * Preferences constants.
 */

public class Preferences{

    /**
     * Written as a literal rather than through BASE_PREFERENCE, yet it carries the same "OTG_"
     * prefix as the other keys.
     */
    public static final String LAUNCH_TIMES = "OTG_LAUNCH_TIMES";
    private static final String BASE_PREFERENCE = "OTG_";
    public static final String TIME_LEFT_SLEEPING = BASE_PREFERENCE + "TIME_LEFT_SLEEPING";
    public static final String TIME_NEXT_DECREASE = BASE_PREFERENCE + "TIME_NEXT_DECREASE";
    public static final String OFF_THE_GRID_UNTIL = BASE_PREFERENCE + "OFF_THE_GRID_UNTIL";
    public static final String OFF_THE_GRID_NAME = BASE_PREFERENCE + "OFF_THE_GRID_NAME";
    public static final String FIRST_TIME_PERMISSIONS = BASE_PREFERENCE + "FIRST_TIME_PERMISSIONS";
    /**
     * Differs from FIRST_TIME_PERMISSIONS only by ending in an underscore instead of "S", so the
     * two name separate keys.
     */
    public static final String FIRST_TIME_PERMISSION = BASE_PREFERENCE + "FIRST_TIME_PERMISSION_";
    /**
     * Ends in an underscore, like FIRST_TIME_PERMISSION, so a caller can append a further part to
     * form the full key.
     */
    public static final String MEDIATYPE_VOLUME = BASE_PREFERENCE + "MEDIATYPE_VOLUME_";
    public static final String START_WITHOUT_SCREEN_OFF = BASE_PREFERENCE + "START_WITHOUT_SCREEN_OFF";
    public static final String BATTERY_OPTIMIZATION_DIALOG_OPENED = BASE_PREFERENCE + "BATTERY_OPTIMIZATION_DIALOG_OPENED";
    public static final String FEEDBACK_DIALOG_OPENED = BASE_PREFERENCE + "FEEDBACK_DIALOG_OPENED";
    public static final String SILENCE_PHONE = BASE_PREFERENCE + "SILENCE_PHONE";
    /**
     * BASE_PREFERENCE already ends in "_", so this value is "OTG__REPLY" with two underscores; the
     * text suffix below likewise becomes "OTG__TEXT".
     */
    public static final String AUTO_REPLY_SUFFIX = BASE_PREFERENCE + "_REPLY";
    public static final String AUTO_REPLY_TEXT_SUFFIX = BASE_PREFERENCE + "_TEXT";
    /**
     * This key and the next are literals, but they equal what BASE_PREFERENCE concatenation would
     * give.
     */
    public static final String ALLOW_INCOMING_CALLS = "OTG_ALLOW_INCOMING_CALLS";
    public static final String ALLOW_OUTGOING_CALLS = "OTG_ALLOW_OUTGOING_CALLS";
    public static final String ALLOW_RING_INCOMING_CALLS = BASE_PREFERENCE + "ALLOW_RING_INCOMING_CALLS";
    public static final String HARDCORE_MODE = BASE_PREFERENCE + "HARDCORE_MODE";
    public static final String AUTO_REPLY_GLOBAL_VALUE = BASE_PREFERENCE + "GLOBAL_REPLY";

    /**
     * AutoReply
     */
    public static final String AUTO_REPLY_GLOBAL_NON_WHITELISTED_TEXT = BASE_PREFERENCE + "GLOBAL_MSG_NON";
    public static final String AUTO_REPLY_GLOBAL_WHITELISTED_TEXT = BASE_PREFERENCE + "GLOBAL_MSG";

    public static final String STAY_LOCKED = BASE_PREFERENCE + "STAY_LOCKED";
    public static final String ENABLE_ALL_PHONE_CALLS = BASE_PREFERENCE + "ENABLE_ALL_PHONE_CALLS";

    public static final String NUMBER_OF_TIMES_TROLL_VIOLATED = BASE_PREFERENCE + "NUMBER_OF_TIMES_TROLL_VIOLATED";
    /**
     * A default for the counter stored under the key above, so it reads as zero before any count
     * has been written.
     */
    public static final int DEFAULT_NUMBER_OF_TIMES_TROLL_VIOLATED = 0;

    public static final String REMOVE_ADS = BASE_PREFERENCE + "REMOVE_ADS";

    public static final String IS_SCHEDULER_ALARM_CREATED = BASE_PREFERENCE + "IS_SCHEDULER_ALARM_CREATED";

    /**
     * 'Should display tutorial' constants
     */
    public static final String SHOULD_DISPLAY_HOME_TUTORIAL = BASE_PREFERENCE + "SHOULD_DISPLAY_HOME_TUTORIAL";
    public static final String SHOULD_DISPLAY_WHITELIST_TUTORIAL = BASE_PREFERENCE + "SHOULD_DISPLAY_WHITELIST_TUTORIAL";
    public static final String SHOULD_DISPLAY_APPS_WHITELIST_TUTORIAL = BASE_PREFERENCE + "SHOULD_DISPLAY_APPS_WHITELIST_TUTORIAL";
    public static final String SHOULD_DISPLAY_HOME_TIMER_TUTORIAL = BASE_PREFERENCE + "SHOULD_DISPLAY_HOME_TIMER_TUTORIAL";
    public static final String SHOULD_DISPLAY_SCHEDULE_TUTORIAL = BASE_PREFERENCE + "SHOULD_DISPLAY_SCHEDULE_TUTORIAL";

    /**
     * Extra
     */
    public static final String UNLOCK_VIA_AD_VIDEO = BASE_PREFERENCE + "UNLOCK_VIA_AD_VIDEO";
    public static final String SHOW_ENABLE_AUTO_REPLY_DIALOG = BASE_PREFERENCE + "SHOW_ENABLE_AUTO_REPLY_DIALOG";
}
