/*
 * Shared base for receivers that end calls and toggle the locked service. Its static helpers end
 * the current call by reaching a hidden telephony method through reflection. The instance methods
 * delegate waking and sleeping the locked service to ActivityUtils, and combine the locked-service
 * state with an emergency-number check for a sender.
 */
package evtetor.off_the_grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.google.common.base.Preconditions;

import java.lang.reflect.Method;

import evtetor.off_the_grid.autoreply.AutoReplyCallsReceiver;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.util.ActivityUtils;

public class BaseBlockerBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = BaseBlockerBroadcastReceiver.class.getSimpleName();

    public static void disconnectPhoneITelephony(Context ctx) {
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        disconnectPhoneITelephony(telManager);
    }

    /**
     * Looks up getITelephony on the concrete TelephonyManager class and invokes the first declared
     * method named endCall on its result. Any failure, such as a missing method or refused access,
     * is only logged, and callers get no signal. A null manager fails the precondition before the
     * try block, so that exception propagates.
     */
    public static void disconnectPhoneITelephony(TelephonyManager telManager) {
        Preconditions.checkNotNull(telManager);

        try {
            Method m = telManager.getClass().getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony iTelephony = (ITelephony) m.invoke(telManager);
            for (Method iTelephonyMethod : iTelephony.getClass().getDeclaredMethods()) {
                if (iTelephonyMethod.getName().equals("endCall")) {
                    iTelephonyMethod.invoke(iTelephony);
                    break;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * Wakes up the locked service.
     *
     * @param ctx
     */
    public void wakeBlocker(Context ctx) {
        ActivityUtils.wakeLockedService(ctx);
    }

    /**
     * Puts the locked service to sleep.
     *
     * @param ctx
     */
    public void sleepBlocker(Context ctx, String messageTitle, boolean unmute, boolean uninterrupt) {
        ActivityUtils.sleepLockedService(ctx, messageTitle, unmute, uninterrupt);
    }

    /**
     * True only while the locked service is sleeping and the sender is not an emergency number.
     */
    public boolean isAllowedToReceived(String senderNumber) {
        return LockedScreenService.serviceIsSleeping() &&
                !AutoReplyCallsReceiver.isEmergencyNumber(senderNumber);
    }

}
