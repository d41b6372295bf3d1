/*
 * Builds a flat string-keyed map for one log record. Component, level name and message are stored
 * at construction, and a user id can be added later under its own key.
 */
package evtetor.off_the_grid.data;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class CustomLoggingMessage {

    private static final String PARAM_COMPONENT = "component";

    private static final String PARAM_LEVEL = "level";

    private static final String PARAM_MESSAGE = "message";

    private static final String PARAM_USER_ID = "userId";

    private final Map<String, Object> mData = new HashMap<>();

    public CustomLoggingMessage(final String component, final Level level, final String message) {
        mData.put(PARAM_COMPONENT, component);
        // Stores the enum constant's name, e.g. "ERROR", not the enum itself, so every value put
        // in the map is a string; a null level throws here.
        mData.put(PARAM_LEVEL, level.name());
        mData.put(PARAM_MESSAGE, message);
    }

    /**
     * Returns the live map, so a later setUserId call shows up to anyone already holding it.
     */
    public Map<String, Object> getData() {
        return mData;
    }

    public void setUserId(final String userId) {
        if (mData != null) {
            mData.put(PARAM_USER_ID, userId);
        }
    }

    public enum Level {
        INFO, ERROR
    }
}
