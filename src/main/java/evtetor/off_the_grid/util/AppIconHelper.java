/*
 * Loads an installed app's icon as a Bitmap on a newly started thread and passes it to the
 * callback. On API 26+ it uses AppIconHelperV26, and otherwise it casts the application icon to
 * BitmapDrawable. The callback runs on that background thread.
 */
package evtetor.off_the_grid.util;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

public class AppIconHelper {

    public static void getAppIcon(PackageManager packageManager, String packageName, AppIconHelperCallBack callBack) {
        Thread thread = new Thread(() -> {
            try {
                Bitmap bitmap;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bitmap = AppIconHelperV26.getAppIcon(packageManager, packageName);
                } else {
                    bitmap = ((BitmapDrawable) packageManager.getApplicationIcon(packageName)).getBitmap();
                }
                callBack.onImageLoaded(bitmap);
            } catch (PackageManager.NameNotFoundException e) {
                // For an unknown package, only the stack trace is printed and the callback is
                // never called.
                e.printStackTrace();
            }
        });
        thread.start();
    }

    public interface AppIconHelperCallBack {
        void onImageLoaded(Bitmap bitmap);
    }
}
