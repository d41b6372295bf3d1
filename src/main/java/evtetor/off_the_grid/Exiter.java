package evtetor.off_the_grid;

import android.app.Activity;
import android.content.Intent;

/**
 * Leaves the app for the home screen, so that a screen that is closing does not uncover the app's
 * other screens.
 */
public class Exiter {

    public static void exit(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}
