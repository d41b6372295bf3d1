/*
 * Hands out RxJava schedulers through one shared instance: computation and io map to RxJava's
 * pools, and ui maps to the Android main thread. Callers depend only on BaseSchedulerProvider.
 */
package evtetor.off_the_grid.util;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers that Injection hands out: computation and io from RxJava, ui on the main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    private static SchedulerProvider INSTANCE = null;

    private SchedulerProvider() {
    }

    public static SchedulerProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        // Work scheduled here runs on the main looper, where views may be touched.
        return AndroidSchedulers.mainThread();
    }
}
