package evtetor.off_the_grid.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Text helpers: HTML strings to styled text, and booleans as the "yes"/"no" that analytics sends.
 */
public class TextUtils {

    public static Spanned getSpannedText(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static String getStringFromBoolean(boolean value) {
        return value ? "yes" : "no";
    }
}
