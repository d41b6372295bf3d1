/*
 * Describes a recurring time window: start and end hour and minute, a per-day status array, an
 * active flag and an end-time-next-date value, keyed by an id. The seven-argument constructor
 * generates that id as a random UUID and marks the schedule active. No constructor sets the
 * formatted start and end strings, mDDOw or mNextDays; they stay null or 0 until their setters
 * run. Equality compares the id, the four time fields and the day array, while hashing uses the id
 * alone.
 */
package evtetor.off_the_grid.data;

import java.util.Arrays;
import java.util.Objects;

import android.util.Log;

import java.util.UUID;

@SuppressWarnings("WeakerAccess")
public final class Schedule {

    /**
     * Describe a two-element time array: index 0 holds the hour and index 1 the minute.
     */
    public static final int ARRAY_TIME_SIZE = 2;

    public static final int HOUR_ARRAY_POSITION = 0;

    public static final int MINUTE_ARRAY_POSITION = 1;

    /**
     * Expected length of the days-status array, one slot per weekday; the constructors do not
     * check the length they receive.
     */
    public static final int MAX_DAYS_STATUS_SIZE = 7;

    private static final String TAG = Schedule.class.getSimpleName();

    /**
     * One entry per day of the week.
     */
    private int[] mDaysStatus;

    private boolean mIsActive;

    private String mId;

    private String mName;

    private int mStartTimeHour;

    private int mEndTimeHour;

    private int mStartTimeMinute;

    private int mEndTimeMinute;

    private String mStartTime;

    private String mEndTime;

    private String mDDOw;

    private int mNextDays;

    private int mEndTimeNextDate;

    public Schedule(final String name, final int scheduleStartTimeHour, final int scheduleStartTimeMinute, final int scheduleEndTimeHour,
                    final int scheduleEndTimeMinute, final int[] daysStatus, final int scheduleEndTimeNextDate) {
        // Each call draws a fresh random id, so two schedules built from identical arguments are
        // still unequal.
        this(name, scheduleStartTimeHour, scheduleStartTimeMinute, scheduleEndTimeHour, scheduleEndTimeMinute, daysStatus,
                UUID.randomUUID().toString(), true, scheduleEndTimeNextDate);
    }

    /**
     * Leaves every field at its default: null id, name and day array, zero times, inactive.
     */
    public Schedule() {
    }

    public Schedule(final String name, final int scheduleStartTimeHour, final int scheduleStartTimeMinute,
                    final int scheduleEndTimeHour, final int scheduleEndTimeMinute, final int[] daysStatus,
                    final String scheduleId, final boolean isActive, final int scheduleEndTimeNextDate) {
        mId = scheduleId;
        mName = name;
        mStartTimeHour = scheduleStartTimeHour;
        mStartTimeMinute = scheduleStartTimeMinute;
        mEndTimeHour = scheduleEndTimeHour;
        mEndTimeMinute = scheduleEndTimeMinute;
        // The array is stored by reference, so later changes to the caller's array also change
        // this schedule and what it compares equal to.
        mDaysStatus = daysStatus;
        mIsActive = isActive;
        mEndTimeNextDate = scheduleEndTimeNextDate;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Schedule anotherSchedule = (Schedule) obj;

        // Name, active flag, next-date value and the formatted strings are not compared, so
        // renaming or toggling a schedule keeps it equal to an earlier copy. Arrays.equals
        // compares element by element and treats two null arrays as equal.
        return Objects.equals(mId, anotherSchedule.getId()) &&
                Objects.equals(mStartTimeHour, anotherSchedule.getStartTimeHour()) &&
                Objects.equals(mStartTimeMinute, anotherSchedule.getStartTimeMinute()) &&
                Objects.equals(mEndTimeHour, anotherSchedule.getEndTimeHour()) &&
                Objects.equals(mEndTimeMinute, anotherSchedule.getEndTimeMinute()) &&
                Arrays.equals(mDaysStatus, anotherSchedule.getDaysStatus());
    }

    public String getDDOw() {
        return mDDOw;
    }

    /**
     * Returns the internal array itself, so changes made through it change this schedule.
     */
    public int[] getDaysStatus() {
        return mDaysStatus;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public int getEndTimeHour() {
        return mEndTimeHour;
    }

    public int getEndTimeMinute() {
        return mEndTimeMinute;
    }

    public int getEndTimeNextDate() {
        return mEndTimeNextDate;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getNextDays() {
        return mNextDays;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public int getStartTimeHour() {
        return mStartTimeHour;
    }

    public int getStartTimeMinute() {
        return mStartTimeMinute;
    }

    @Override
    public int hashCode() {
        // Equal schedules always share an id, so hashing the id alone keeps the equals contract;
        // schedules that differ only in their times land in the same bucket. Each call also writes
        // an info log line with the hash.
        final int hashCode = Objects.hash(mId);
        Log.i(TAG, "HASH " + hashCode);
        return hashCode;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setDDOw(final String ddow) {
        mDDOw = ddow;
    }

    public void setEndTime(final String endTime) {
        this.mEndTime = endTime;
    }

    public void setId(final String id) {
        mId = id;
    }

    public void setIsActive(final boolean isActive) {
        mIsActive = isActive;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setNextDays(final int nextDays) {
        mNextDays = nextDays;
    }

    public void setStartTime(final String startTime) {
        this.mStartTime = startTime;
    }

    @Override
    public String toString() {
        return "Schedule with id  " + mId + " - " + mName;
    }

}
