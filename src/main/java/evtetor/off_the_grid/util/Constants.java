/*
 * Shared app constants plus three helpers, which read the device's Android ID, pick a language
 * path segment and read the music stream volume.
 */
package evtetor.off_the_grid.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import java.util.Arrays;
import java.util.Objects;

public class Constants {
    public static final String EMERGENCY_CALL = "911";
    public static final String PHONE_CALL_APPS = "incallui";
    /**
     * Countdown tick in milliseconds.
     */
    public static final int INTERVAL_COUNTDOWN = 1000;
    /**
     * 30 minutes in milliseconds, the same span as DEFAULT_LOCKED_TIME_MINUTES.
     */
    public static final long DEFAULT_LOCKED_TIME = 1800000;
    public static final int DEFAULT_LOCKED_TIME_MINUTES = 30;

    public static final float BASE_PRICE = 1;
    public static final float BASE_PRICE_INCREASE = 0.25f;
    public static final long BASE_TIME_NEXT_DECREASE = 0;
    public static final long BASE_TIME_LEFT_SLEEPING = 0;
    public static final String BASE_CURRENCY = "USD";
    public static final boolean BASE_FIRST_TIME_PERMISSIONS = true;
    public static final long BASE_OTG_UNTIL = 0;

    public static final int TIMES_TO_OPEN_ENABLE_AUTO_REPLY_DIALOG = 7;
    public static final int TIMES_TO_OPEN_FEEDBACK_DIALOG = 5;

    public static final String[] SUPPORTED_LANGUAGES = {"es", "en", "fr"};

    @SuppressLint("HardwareIds")
    public static String getAndroidId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserLanguage(final Context context) {
        // Only the language code is compared, so a French locale from any country gives "/fr/",
        // and an unsupported language such as German falls back to "/en/".
        final String locale = context.getResources().getConfiguration().locale.getLanguage();
        final boolean isLanguageSupported = Arrays.asList(SUPPORTED_LANGUAGES).contains(locale);

        return isLanguageSupported ? "/" + locale + "/" : "/en/";
    }

    /**
     * Returns the raw volume index of the music stream, whose range depends on the device;
     * requireNonNull throws if no audio service is returned.
     */
    public static int getVolumeLevel(final Context context) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return Objects.requireNonNull(audioManager).getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
