/*
 * Names the schedule table and its columns for SQLite access.
 */
package evtetor.off_the_grid.data.source.local;

import android.provider.BaseColumns;

/**
 * Defines the DB scheme using the keys/column names.
 */
public final class SchedulePersistenceContract {

    private SchedulePersistenceContract(){}

    /**
     * BaseColumns supplies _ID, which holds the schedule's own id. The other columns hold times as
     * "hour,minute" text, a comma list of seven day flags, and active as 1 or 0.
     */
    public static abstract class ScheduleEntry implements BaseColumns{

        public static final String TABLE_NAME = "schedule";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_DDOW = "days_of_week";
        public static final String COLUMN_NAME_START_TIME = "start_time";
        public static final String COLUMN_NAME_END_TIME = "end_time";
        public static final String COLUMN_NAME_ACTIVE = "active";
        public static final String COLUMN_NAME_DAYS_END_DATE = "days_end_date";

    }
}
