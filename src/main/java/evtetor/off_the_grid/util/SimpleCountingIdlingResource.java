/*
 * Tracks work in flight for Espresso with an atomic counter. increment and decrement bracket each
 * task, isIdleNow reads the counter, and a decrement that reaches zero tells the registered
 * callback.
 */
package evtetor.off_the_grid.util;

import androidx.test.espresso.IdlingResource;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An idling resource that is idle while its counter is zero: increment when work starts,
 * decrement when it ends.
 */
public final class SimpleCountingIdlingResource implements IdlingResource {

    private final String mResourceName;

    private final AtomicInteger mCounter = new AtomicInteger(0);

    /**
     * Volatile, so a decrement on another thread sees the callback that Espresso registered.
     */
    private volatile ResourceCallback mResourceCallback;

    public SimpleCountingIdlingResource(String resourceName) {
        mResourceName = resourceName;
    }

    @Override
    public String getName() {
        return mResourceName;
    }

    @Override
    public boolean isIdleNow() {
        return mCounter.get() == 0;
    }

    @Override
    public void registerIdleTransitionCallback(ResourceCallback resourceCallback) {
        mResourceCallback = resourceCallback;
    }

    public void increment() {
        mCounter.getAndIncrement();
    }

    public void decrement() {
        // decrementAndGet reads and changes the counter in one step, so of two tasks ending
        // together only the one that reaches zero notifies. A counter pushed below zero never
        // reads as idle.
        if (mCounter.decrementAndGet() == 0 && mResourceCallback != null) {
            mResourceCallback.onTransitionToIdle();
        }
    }
}
