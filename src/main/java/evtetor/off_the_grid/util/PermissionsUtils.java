/*
 * Checks the draw-over-other-apps permission and, when it is missing, posts a notification whose
 * tap opens PermissionActivity with extras naming a service class to go on to. canWeOverDraw
 * counts versions before Android 6.0 as granted, since only from then is the permission granted at
 * runtime. The notification always uses the same id, so posting again replaces the earlier one
 * rather than adding another.
 */
package evtetor.off_the_grid.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import evtetor.off_the_grid.R;
import evtetor.off_the_grid.permission.PermissionActivity;

/**
 * The overlay permission outside an activity: whether it is granted, and a notification that
 * leads through PermissionActivity to the service that goes on once it is.
 */
public class PermissionsUtils {

    private static final String CHANNEL_ID = "permissions";

    /**
     * Serves both as the notification id and as the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 7;

    public static boolean canWeOverDraw(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void launchNotificationToAskForOverdrawPermission(Context context, Class<?> nextService) {
        Intent intent = PermissionActivity.getIntent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_NEXT_CLASS, nextService);
        intent.putExtra(PermissionActivity.EXTRA_NEXT_TYPE, PermissionActivity.EXTRA_NEXT_TYPE_SERVICE);
        // FLAG_UPDATE_CURRENT lets a later call overwrite the extras of the pending intent with
        // the same request code, so the newest nextService is the one launched. FLAG_IMMUTABLE
        // stops whoever sends it from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channels exist from Android 8.0. Creating a channel whose id already exists raises no
        // error, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.screen_permission_overdraw))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // setAutoCancel above removes the notification once it is tapped.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
