/*
 * Stores schedules in a SQLite table through a SupportSQLiteOpenHelper and returns them to
 * callbacks synchronously. Saving flattens each schedule: start and end times become "hour,minute"
 * text, the seven day flags become a comma list, and the active flag becomes 1 or 0.
 * cursorToSchedule reverses this on read. Lookups, status changes, saves and single deletes match
 * the _ID column against the given id with LIKE. One shared instance keeps the helper from the
 * first getInstance call, and refreshSchedules and stop do nothing.
 */
package evtetor.off_the_grid.data.source.local;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.data.source.ScheduleDataSource;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Implementation of a local data source using sqlite
 */
@SuppressWarnings("StatementWithEmptyBody")
public class ScheduleLocalDataSource implements ScheduleDataSource{

    private static final String TAG = ScheduleLocalDataSource.class.getSimpleName();

    private static ScheduleLocalDataSource INSTANCE;
    /**
     * Every stored list, both times and day flags, is joined with this separator and split on it.
     */
    private static final String STRING_SEPARATOR = ",";

    private SupportSQLiteOpenHelper mDbHelper;

    private ScheduleLocalDataSource(@NonNull SupportSQLiteOpenHelper dbHelper) {
        checkNotNull(dbHelper);
        mDbHelper = dbHelper;
    }

    /**
     * Lazy singleton without locking. Once an instance exists, the argument is ignored.
     */
    public static ScheduleLocalDataSource getInstance(@NonNull SupportSQLiteOpenHelper dbHelper) {
        if (INSTANCE == null) {
            INSTANCE = new ScheduleLocalDataSource(dbHelper);
        }
        return INSTANCE;
    }

    /**
     * Reads all rows. An empty table or a null cursor calls onDataNotAvailable, never
     * onSchedulesLoaded with an empty list.
     */
    @Override
    public void getSchedules(@NonNull LoadSchedulesCallback callback) {
        List<Schedule> schedules = new ArrayList<>();
        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();

        SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(SchedulePersistenceContract.ScheduleEntry.TABLE_NAME)
                .columns(projection)
                .create();

        Cursor cur = db.query(query);

        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                Schedule currentSchedule = cursorToSchedule(cur);
                schedules.add(currentSchedule);
            }
        }
        if (cur != null) {
            cur.close();
        }

        if (schedules.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onSchedulesLoaded(schedules);
        }
    }

    /**
     * Field initializers run before the constructor body, so this is set before getSchedules uses
     * it, even though it is declared below. cursorToSchedule looks up each column by name and
     * throws if one is missing.
     */
    private  String[] projection = {
            SchedulePersistenceContract.ScheduleEntry._ID,
            SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_NAME,
            SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_START_TIME,
            SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_END_TIME,
            SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_DDOW,
            SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_DAYS_END_DATE,
            SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_ACTIVE
    };

    /**
     * Appends the separator after every value, including the last, so {1,0,1,0,1,0,0} becomes
     * "1,0,1,0,1,0,0,". On read, String.split drops the trailing empty piece, so seven flags come
     * back.
     */
    private String convertIntArrayToString(@NonNull int[] ints, @NonNull String separator){
        StringBuilder sb = new StringBuilder();
        for(int i:ints){
            sb.append(i);
            sb.append(separator);
        }
        return sb.toString();
    }

    /**
     * Reads the cursor's current row. A start_time of "8,30" gives hour 8 and minute 30, and a
     * time with fewer than two parts throws. Day flags are parsed only when exactly seven pieces
     * are found; otherwise every day stays 0.
     */
    private Schedule cursorToSchedule(Cursor cur) {

        String id = cur.getString(cur.getColumnIndexOrThrow(SchedulePersistenceContract.ScheduleEntry._ID));
        String name = cur.getString(cur.getColumnIndexOrThrow(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_NAME));

        int[] st = new int[2];
        int[] et = new int[2];
        int[] daysStatus = new int[7];

        String startTime = cur.getString(cur.getColumnIndexOrThrow(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_START_TIME));
        String endTime = cur.getString(cur.getColumnIndexOrThrow(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_END_TIME));
        String ddow = cur.getString(cur.getColumnIndexOrThrow(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_DDOW));
        int daysEndDate = cur.getInt(cur.getColumnIndexOrThrow(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_DAYS_END_DATE));

        String[] startTimeArr = startTime.split(STRING_SEPARATOR);
        st[0] = Integer.parseInt(startTimeArr[0]);
        st[1] = Integer.parseInt(startTimeArr[1]);

        String[] endTimeArr = endTime.split(STRING_SEPARATOR);
        et[0] = Integer.parseInt(endTimeArr[0]);
        et[1] = Integer.parseInt(endTimeArr[1]);

        String[] daysOfWeek = ddow.split(STRING_SEPARATOR);
        if(daysOfWeek.length == 7)
            for(int i = 0; i < daysOfWeek.length; i++)
                daysStatus[i] = Integer.parseInt(daysOfWeek[i]);


        // Any stored value other than 1 reads as inactive.
        boolean active = cur.getInt(cur.getColumnIndexOrThrow(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_ACTIVE)) == 1;


        return new Schedule(name, st[0], st[1], et[0], et[1], daysStatus, id, active, daysEndDate);
    }

    @Override
    public void getSchedule(@NonNull String scheduleId, @NonNull GetScheduleCallback callback) {
        Schedule schedule = null;
        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();

        // With no wildcard characters in the id, LIKE matches the whole id while ignoring ASCII
        // case.
        String selection = SchedulePersistenceContract.ScheduleEntry._ID + " LIKE ?";

        String[] selectionArgs = {scheduleId};

        SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(SchedulePersistenceContract.ScheduleEntry.TABLE_NAME)
                .columns(projection)
                .selection(selection, selectionArgs)
                .create();

        Cursor cur = db.query(query);

        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            schedule = cursorToSchedule(cur);
        }
        if (cur != null) {
            cur.close();
        }

        if (schedule != null) {
            callback.onScheduleLoaded(schedule);
        } else {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void disableSchedule(@NonNull String scheduleId) {
        changeScheduleStatus(scheduleId, false);
    }

    @Override
    public void disableSchedule(@NonNull Schedule schedule) {
        changeScheduleStatus(schedule.getId(), false);
    }

    /**
     * Writes only the active column. A closed database or an unknown id changes nothing and
     * reports nothing.
     */
    @Override
    public void changeScheduleStatus(@NonNull String scheduleId, boolean status){
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
            values.put(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_ACTIVE, status ? 1 : 0);

        String selection = SchedulePersistenceContract.ScheduleEntry._ID + " LIKE ?";
        String[] selectionArgs = {scheduleId};

        if(db.isOpen())
            db.update(SchedulePersistenceContract.ScheduleEntry.TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, values, selection, selectionArgs);
    }


    @Override
    public void changeScheduleStatus(@NonNull Schedule schedule, boolean status){
        changeScheduleStatus(schedule.getId(), status);
    }

    /**
     * Updates the row when one with the same id exists; otherwise inserts it. Returns true when a
     * write ran and did not report -1. Update returns a row count, so the update path gives true,
     * and a closed database gives false.
     */
    @Override
    public boolean saveSchedule(@NonNull Schedule schedule) {
        checkNotNull(schedule);

        Log.i(TAG, "Saving.. " + schedule.toString());

        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The schedule's own id is written into _ID, so row ids come from the Schedule object
            // rather than from SQLite.
            values.put(SchedulePersistenceContract.ScheduleEntry._ID, schedule.getId());
            values.put(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_NAME, schedule.getName());
            values.put(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_START_TIME, schedule.getStartTimeHour() + STRING_SEPARATOR + schedule.getStartTimeMinute());
            values.put(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_END_TIME, schedule.getEndTimeHour() + STRING_SEPARATOR + schedule.getEndTimeMinute());
            values.put(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_DDOW, convertIntArrayToString(schedule.getDaysStatus(), STRING_SEPARATOR));
            values.put(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_ACTIVE, schedule.isActive() ? 1 : 0);
            values.put(SchedulePersistenceContract.ScheduleEntry.COLUMN_NAME_DAYS_END_DATE, schedule.getEndTimeNextDate());

        String selection = SchedulePersistenceContract.ScheduleEntry._ID + " LIKE ?";
        String[] selectionArgs = {schedule.getId()};

        SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(SchedulePersistenceContract.ScheduleEntry.TABLE_NAME)
                .columns(projection)
                .selection(selection, selectionArgs)
                .create();

        Cursor cur = db.query(query);

        long result = -1;
        boolean status = false;
        if(db.isOpen()) {
            if (cur != null && cur.getCount() > 0) {
                result = db.update(SchedulePersistenceContract.ScheduleEntry.TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, values, selection, selectionArgs);
                cur.close();
            } else {
                result = db.insert(SchedulePersistenceContract.ScheduleEntry.TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, values);
            }

            if(result != -1)
                status = true;
        }
        // The update branch has already closed the cursor. This covers the insert branch and the
        // closed-database case.
        if (cur != null && !cur.isClosed())
            cur.close();
        return status;
    }

    /**
     * A closed database skips the delete silently.
     */
    @Override
    public void deleteSchedule(@NonNull String scheduleId) {
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();

        String selection = SchedulePersistenceContract.ScheduleEntry._ID + " LIKE ?";
        String[] selectionArgs = {scheduleId};

        if(db.isOpen())
            db.delete(SchedulePersistenceContract.ScheduleEntry.TABLE_NAME, selection, selectionArgs);
    }

    /**
     * A null where clause removes every schedule row.
     */
    @Override
    public void deleteSchedules() {
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (db.isOpen())
            db.delete(SchedulePersistenceContract.ScheduleEntry.TABLE_NAME, null, null);

    }

    /**
     * Does nothing in this data source.
     */
    @Override
    public void refreshSchedules() {
    }

    /**
     * Also a no-op here.
     */
    @Override
    public void stop() {
    }
}
