/*
 * Reports whether the app is exempt from battery optimizations and builds the intent for the
 * system dialog that asks the user for that exemption. One shared instance is kept per process.
 * Callers read getWhiteListState to decide whether to send the intent.
 */
package evtetor.off_the_grid.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Whether the app is exempt from battery optimizations, and the system screen that asks for it.
 * Before Android 6.0 there are no battery optimizations.
 */
public class PowerSaveManager {

    /**
     * OLD_ANDROID_API is kept apart from WHITE_LISTED so that callers can tell an API level
     * without the feature from a granted exemption.
     */
    public enum WhiteListedState {
        OLD_ANDROID_API,
        NOT_WHITE_LISTED,
        WHITE_LISTED
    }

    private static PowerSaveManager INSTANCE = null;

    private final Context mContext;

    private PowerSaveManager(Context context) {
        // The application context outlives any activity passed in, so the static instance does not
        // keep a finished screen alive.
        mContext = context.getApplicationContext();
    }

    public static PowerSaveManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PowerSaveManager(context);
        }
        return INSTANCE;
    }

    public WhiteListedState getWhiteListState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return WhiteListedState.OLD_ANDROID_API;
        }
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName())
                ? WhiteListedState.WHITE_LISTED : WhiteListedState.NOT_WHITE_LISTED;
    }

    @SuppressLint("BatteryLife")
    public Intent getWhiteListIntent() {
        // The package: URI names this app, so the dialog asks about it alone.
        return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + mContext.getPackageName()));
    }
}
