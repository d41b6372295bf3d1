/*
 * Starts a service from an Intent in one of two ways. The first is a direct start that, on Android
 * O and later, falls back to a foreground-service start if the plain start throws. The second
 * builds a PendingIntent for a service or a foreground service and sends it at once. Neither path
 * passes failures on to the caller; they are only logged or printed.
 */
package evtetor.off_the_grid.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Utils class related to Service.
 */

public class ServiceUtils {

    public static void startService(Context context, Intent intent) {
        // From Android O, the plain startService call can throw when the app is in the background,
        // which is what the catch below handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Log.d("Service", "backgrounbd");
                startServiceInBackground(context, intent);
            } catch (Exception e) {
                Log.d("Service", "foreground");
                try {
                    // On Android O and later, a service started this way must call startForeground
                    // soon after it starts, or the system stops it.
                    context.startForegroundService(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The trace of the first failure is printed after the fallback attempt, whether or
                // not that attempt succeeded.
                e.printStackTrace();
            }
        } else {
            // Before Android O there is no fallback, so an exception here reaches the caller.
            startServiceInBackground(context, intent);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private static void startServiceInBackground(Context context, Intent intent) {
        context.startService(intent);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public static void startServiceUsingPendingIntent(Context context, Intent intent) {
        PendingIntent pendingIntent;
        // Request code 0 with FLAG_UPDATE_CURRENT means a repeat call for an equal Intent reuses
        // the same PendingIntent and replaces its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getForegroundService(
                    context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
        } else {
            pendingIntent = PendingIntent.getService(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
        }

        try {
            // send() fires the intent straight away; CanceledException only occurs if the
            // PendingIntent was cancelled, and it is then just logged.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Log.e(
                    "ServiceUtils",
                    "Service of type" + intent.getPackage()
                            + " couldn't be started using pending intent",
                    e);
        }
    }
}
