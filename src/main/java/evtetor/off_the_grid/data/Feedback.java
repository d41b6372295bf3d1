/*
 * Packs feedback text and an optional reply email into a string-keyed map.
 */
package evtetor.off_the_grid.data;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class Feedback {

    private static final String PARAM_EMAIL = "email";

    private static final String PARAM_TEXT = "text";

    private final Map<String, Object> mData = new HashMap<>();

    public Feedback(final String text, final String email) {
        mData.put(PARAM_TEXT, text);
        // A null or empty email is left out entirely, so the map then holds only the text key.
        if (email != null && !email.isEmpty()) {
            mData.put(PARAM_EMAIL, email);
        }
    }

    public Map<String, Object> getData() {
        return mData;
    }
}
