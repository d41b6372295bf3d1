/*
 * Holds an apps count and a limit as public mutable fields; toString shows both on one line.
 */
package evtetor.off_the_grid.util;

import androidx.annotation.NonNull;

public class BiAppLimit {
    public int mApps;
    public int mLimit;

    public BiAppLimit(final int apps, final int limit) {
        mApps = apps;
        mLimit = limit;
    }

    @NonNull
    @Override
    public String toString() {
        return "Limit " + mLimit + " installed apps " + mApps;
    }
}
