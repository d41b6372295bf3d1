/*
 * Tracks battery level and charging state for one listener by registering a receiver for
 * battery-change and power connect/disconnect broadcasts in the constructor; destroy unregisters
 * it. The sticky battery intent returned at registration is kept, so getBatteryLevel() and
 * isCharging() report the state as of construction. Live updates reach the code only through the
 * listener callbacks.
 */
package evtetor.off_the_grid.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtil {

    Context mContext;
    Intent mBatteryStatus;
    PowerConnectionReceiver mReceiver;
    OnBatteryStatusChanged mListener;

    class PowerConnectionReceiver extends BroadcastReceiver {

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A power connection broadcast carries no battery extras: its action tells the state.
            if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Connected reports true and disconnected reports false, with no level update.
                mListener.onPowerStateChanged(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
                return;
            }
            // Are we charging / charged?
            final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

            // Get battery level
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Level is always reported before power state, on every battery broadcast.
            mListener.levelChanged(getBatteryLevel(level, scale));
            mListener.onPowerStateChanged(isCharging);
        }
    }

    public BatteryUtil(final Context context, final OnBatteryStatusChanged listener) {
        mListener = listener;
        mReceiver = new PowerConnectionReceiver();
        mContext = context;

        // Listen for battery changes and power connection changes
        final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        // registerReceiver returns the current sticky battery-changed intent, and this snapshot is
        // never refreshed afterwards.
        mBatteryStatus = context.registerReceiver(mReceiver, batteryFilter);
    }

    public int getBatteryLevel() {
        final int level = mBatteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = mBatteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        return getBatteryLevel(level, scale);
    }

    /**
     * Converts a raw level on the given scale to a rounded percentage; for example, level 7 on
     * scale 8 gives 700/8 = 87.5, which rounds to 88.
     */
    public int getBatteryLevel(int level, int scale) {
        return Math.round((float) (level * 100) / scale);
    }

    /**
     * Unregisters the receiver added in the constructor, after which the listener gets no more
     * calls.
     */
    public void destroy() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * A full battery counts as charging, matching the receiver's own test.
     */
    public boolean isCharging() {
        final int status = mBatteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public interface OnBatteryStatusChanged {
        void levelChanged(final int level);
        void onPowerStateChanged(final boolean isCharging);
    }
}
