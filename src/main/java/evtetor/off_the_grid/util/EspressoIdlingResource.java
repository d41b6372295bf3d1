/*
 * Wraps one static idling resource, created with the name GLOBAL, so that app code and Espresso
 * tests share it; increment and decrement pass straight through to it.
 */
package evtetor.off_the_grid.util;

import androidx.test.espresso.IdlingResource;

public class EspressoIdlingResource {

    private static final String RESOURCE = "GLOBAL";
    private static SimpleCountingIdlingResource mCountingIdlingResource = new SimpleCountingIdlingResource(RESOURCE);

    public static IdlingResource getIdlingResource() {
        return mCountingIdlingResource;
    }

    public static void decrement() {
        mCountingIdlingResource.decrement();
    }

    public static void increment() {
        mCountingIdlingResource.increment();
    }
}
