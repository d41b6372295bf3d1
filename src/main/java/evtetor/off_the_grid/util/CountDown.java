package evtetor.off_the_grid.util;

import android.os.CountDownTimer;

/**
 * Countdown that hands each tick to the callback already split into calendar parts; the callback
 * must not be null.
 */
public class CountDown extends CountDownTimer {

    public static final long DEFAULT_INTERVAL = 1000;
    private OnTickChangedListener mCallback;

    public CountDown(final long millisInFuture, final long countDownInterval, final OnTickChangedListener callback) {
        super(millisInFuture, countDownInterval);
        mCallback = callback;
    }

    @Override
    public void onFinish() {
        mCallback.onFinish();
    }

    @Override
    public void onTick(final long timeUntilFinish) {
        // parts must hold at least six values in the listener's order: years, months, days, hours,
        // minutes, seconds.
        final long[] parts = ActivityUtils.divideTimeFromLong(timeUntilFinish);
        mCallback.onTick(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], timeUntilFinish);
    }

    public interface OnTickChangedListener {
        /**
         * Time left until the counter ends.
         *
         * @param years Years
         * @param months Months
         * @param days Days
         * @param hours Hours
         * @param minutes Minutes
         * @param seconds Seconds
         * @param timeInMillis Milliseconds until end.
         */
        void onTick(final long years, final long months, final long days, final long hours, final long minutes, final long seconds, final long timeInMillis);
        void onFinish();
    }
}
