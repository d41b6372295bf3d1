package evtetor.off_the_grid.util;

import c4.r_2;

/**
 * One r_2 for each kind of work: computation, IO and UI.
 */
public interface BaseSchedulerProvider {

    r_2 computation();

    r_2 io();

    r_2 ui();
}
