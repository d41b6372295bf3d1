package contextwrapper;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Wraps a screen's or service's base context so that the ViewPump set up in OTG (Calligraphy's
 * default font) applies to the views it inflates.
 */
public class BaseContextWrapper {

    public static Context wrap(Context base) {
        return ViewPumpContextWrapper.wrap(base);
    }
}
