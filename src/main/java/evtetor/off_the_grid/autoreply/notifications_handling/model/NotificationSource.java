/*
 * Sorts notifications into messaging sources by a keyword in the package name. Matching is a
 * substring test done in declaration order, so the first matching constant wins. For example, a
 * package name containing both "messaging" and "line" maps to SMS.
 */
package evtetor.off_the_grid.autoreply.notifications_handling.model;

public enum NotificationSource {

    SMS("messaging"),
    WHATSAPP("whatsapp"),
    FACEBOOK("facebook"),
    TELEGRAM("telegram"),
    LINE("line"),

    UNKNOWN(null);

    private final String packageKeyDistinction;

    NotificationSource(String packageKeyDistinction) {
        this.packageKeyDistinction = packageKeyDistinction;
    }

    public static NotificationSource fromPackageName(String packageName) {
        for (NotificationSource e : NotificationSource.values()) {
            // UNKNOWN is skipped because its keyword is null, and contains(null) would throw a
            // NullPointerException.
            if (e == UNKNOWN) {
                continue;
            }
            if (packageName.contains(e.packageKeyDistinction)) {
                return e;
            }
        }
        return UNKNOWN;
    }

}
