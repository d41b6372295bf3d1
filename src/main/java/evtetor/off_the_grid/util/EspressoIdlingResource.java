package evtetor.off_the_grid.util;

import a0.a_2;

/**
 * Single global counter shared by all callers; every increment needs a matching decrement.
 */
public class EspressoIdlingResource {

    private static final String RESOURCE = "GLOBAL";
    private static SimpleCountingIdlingResource mCountingIdlingResource = new SimpleCountingIdlingResource(RESOURCE);

    public static a_2 getIdlingResource() {
        return mCountingIdlingResource;
    }

    public static void decrement() {
        mCountingIdlingResource.decrement();
    }

    public static void increment() {
        mCountingIdlingResource.increment();
    }
}
