/*
 * Wraps a given Intent in a new JobWorkItem through one static method.
 */
package evtetor.off_the_grid.util;

import android.app.job.JobWorkItem;
import android.content.Intent;

/**
 * Creates {@link android.app.job.JobWorkItem} instances.
 */
public abstract class JobWorkItemFactory {

    public static JobWorkItem createJobWorkItem(Intent i) {
        return new JobWorkItem(i);
    }
}
