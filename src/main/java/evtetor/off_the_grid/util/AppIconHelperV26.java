package evtetor.off_the_grid.util;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * From API 26 an app icon may be an adaptive icon rather than a bitmap: it is drawn onto a bitmap
 * of its own size.
 */
public class AppIconHelperV26 {

    public static Bitmap getAppIcon(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        Drawable drawable = packageManager.getApplicationIcon(packageName);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
