/*
 * Models a daily time window from a start hour and minute to an end hour and minute, and turns it
 * into two epoch-millisecond timestamps anchored to today. The end lands on the next day when it
 * is not after the start, and mFinalEndDate records that 0 or 1 day offset. Each setter and each
 * extra-time method changes one field and then calls calculateDates again, so the timestamps
 * always follow the latest fields. The difference getters and the 12-hour check read only those
 * two timestamps.
 */
package evtetor.off_the_grid.util;

import java.util.Calendar;

/**
 * Class that handles date manipulation
 */
public class TimeManagement {

    private static final String TAG = "TimeManagement";
    private int mHourInitial;
    private int mMinuteInitial;
    private int mHourFinal;
    private int mMinuteFinal;
    private long mInitialDate;
    private long mFinalDate;
    /**
     * Day offset of the end relative to the start, either 0 (same day) or 1 (next day).
     */
    private int mFinalEndDate;

    /**
     * 12 h × 60 min × 60 s × 1000 ms = 43,200,000.
     */
    public static final long HALF_DAY_IN_MILLISECONDS = 43200000;

    public TimeManagement(int hourInitial, int minuteInitial, int hourFinal, int minuteFinal) {
        this.mHourInitial = hourInitial;
        this.mMinuteInitial = minuteInitial;
        this.mHourFinal = hourFinal;
        this.mMinuteFinal = minuteFinal;
        calculateDates();
    }

    public TimeManagement(int hourInitial, int minuteInitial, TimeDuration timeDuration) {
        mHourInitial = hourInitial;
        mMinuteInitial = minuteInitial;
        calculateDatesByDuration(timeDuration);
    }

    private void calculateDates() {

        // The end rolls to tomorrow unless it is strictly later than the start. For example, 22:00
        // to 06:00 gives 1, 08:00 to 17:30 gives 0, and 09:00 to 09:00 gives 1, which makes a full
        // 24-hour window.
        mFinalEndDate = mHourFinal > mHourInitial || (mHourFinal == mHourInitial && mMinuteFinal > mMinuteInitial) ? 0 : 1;

        // Both dates are anchored to today and zeroed to the minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, mMinuteInitial);
        calendar.set(Calendar.HOUR_OF_DAY, mHourInitial);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mInitialDate = calendar.getTimeInMillis();
        Calendar finalDateCalendar = Calendar.getInstance();
        finalDateCalendar.set(Calendar.MINUTE, mMinuteFinal);
        finalDateCalendar.set(Calendar.HOUR_OF_DAY, mHourFinal);
        finalDateCalendar.set(Calendar.SECOND, 0);
        finalDateCalendar.set(Calendar.MILLISECOND, 0);
        // Adding to DAY_OF_YEAR lets Calendar carry over month and year boundaries, for example
        // Dec 31 plus 1 gives Jan 1.
        finalDateCalendar.add(Calendar.DAY_OF_YEAR, mFinalEndDate);
        mFinalDate = finalDateCalendar.getTimeInMillis();

    }

    /**
     * Calendar.add rolls the end over into the next day by itself; mFinalEndDate is 1 when it
     * does.
     */
    private void calculateDatesByDuration(TimeDuration timeDuration) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, mMinuteInitial);
        calendar.set(Calendar.HOUR_OF_DAY, mHourInitial);
        // Unlike calculateDates, this path leaves the current seconds and milliseconds in both
        // timestamps.
        mInitialDate = calendar.getTimeInMillis();
        final int initialDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.add(Calendar.HOUR_OF_DAY, timeDuration.getHours());
        calendar.add(Calendar.MINUTE, timeDuration.getMinutes());
        mHourFinal = calendar.get(Calendar.HOUR_OF_DAY);
        mMinuteFinal = calendar.get(Calendar.MINUTE);
        mFinalDate = calendar.getTimeInMillis();
        // For example, 23:30 plus 1 h 0 min gives 00:30 with a new DAY_OF_YEAR, so the offset is
        // 1.
        mFinalEndDate = calendar.get(Calendar.DAY_OF_YEAR) != initialDay ? 1 : 0;
    }

    /**
     * For example, an end of 23:50 plus 20 gives minutes = 70, then hour 24, which wraps to 0, and
     * minute 10. Only one 24 is subtracted, so the hour stays in 0–23 only while the carried hours
     * total less than 48.
     */
    public void addExtraTimeEndDate(int extraTime) {
        int minutes = mMinuteFinal + extraTime;
        mHourFinal += minutes / 60;
        mMinuteFinal = minutes % 60;
        mHourFinal = mHourFinal > 23 ? mHourFinal - 24 : mHourFinal;
        calculateDates();
    }

    public void addExtraTimeInitialDate(int extraTime) {
        int minutes = mMinuteInitial + extraTime;
        mHourInitial += minutes / 60;
        mMinuteInitial = minutes % 60;
        mHourInitial = mHourInitial > 23 ? mHourInitial - 24 : mHourInitial;
        calculateDates();
    }

    /**
     * Each setter rebuilds both timestamps from today, so changing only the start can also move
     * the end to or from the next day.
     */
    public void setHourFinal(int hourFinal) {
        this.mHourFinal = hourFinal;
        calculateDates();
    }

    public void setHourInitial(int hourInitial) {
        this.mHourInitial = hourInitial;
        calculateDates();
    }

    public void setMinuteFinal(int minuteFinal) {
        this.mMinuteFinal = minuteFinal;
        calculateDates();
    }

    public void setMinuteInitial(int minuteInitial) {
        this.mMinuteInitial = minuteInitial;
        calculateDates();
    }

    public int getMinuteFinal() {
        return mMinuteFinal;
    }

    public int getMinuteInitial() {
        return mMinuteInitial;
    }

    public long getFinalDate() {
        return mFinalDate;
    }

    public long getInitialDate() {
        return mInitialDate;
    }

    public boolean isDifferenceGreaterThan12Hours() {
        // The hours are truncated, so a gap of 12 h 59 min gives 12, and this returns false.
        return getDifferenceInHours() > 12;
    }

    public int getDifferenceInMinutes() {
        // The cast binds tighter than the division, so the millisecond long is narrowed to int
        // before it is divided by 60,000.
        return (int) getDifferenceInMilliseconds() / (60 * 1000);
    }

    public int getDifferenceInHours() {
        return (int) getDifferenceInMilliseconds() / (60 * 1000 * 60);
    }

    public long getDifferenceInMilliseconds() {
        return (mFinalDate - mInitialDate);
    }

    public int convert24To12(int hour) {
        // Maps 0 and 12 to 12, subtracts 12 from 13–23, and keeps 1–11, so 0 gives 12 and 15 gives
        // 3.
        return (hour == 0 || hour == 12) ? 12 : hour > 12 ? hour - 12 : hour;
    }

    public int getHour(boolean is24HoursFormat, int hour) {
        return is24HoursFormat ? hour : convert24To12(hour);
    }

    public int getHourInitial(boolean is24HoursFormat) {
        return getHour(is24HoursFormat, mHourInitial);
    }

    public int getHourFinal(boolean is24HoursFormat) {
        return getHour(is24HoursFormat, mHourFinal);
    }


    public int getNextDayEnd() {
        return mFinalEndDate;
    }

    @Override
    public String toString() {
        return mHourInitial + ":" + mMinuteInitial + " - " + mHourFinal + ":" + mMinuteFinal + " - " + mFinalEndDate;
    }
}
