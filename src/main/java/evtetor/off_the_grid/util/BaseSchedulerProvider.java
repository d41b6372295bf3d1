package evtetor.off_the_grid.util;

import io.reactivex.Scheduler;

/**
 * One Scheduler for each kind of work: computation, IO and UI.
 */
public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    Scheduler ui();
}
