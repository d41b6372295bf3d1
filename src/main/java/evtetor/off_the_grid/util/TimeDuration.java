package evtetor.off_the_grid.util;

/**
 * The hours and minutes of a chosen period.
 */
public class TimeDuration {

    private final int mHours;

    private final int mMinutes;

    public TimeDuration(int hours, int minutes) {
        mHours = hours;
        mMinutes = minutes;
    }

    public int getHours() {
        return mHours;
    }

    public int getMinutes() {
        return mMinutes;
    }
}
