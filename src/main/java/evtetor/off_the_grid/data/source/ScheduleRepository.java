/*
 * Singleton repository whose get, save, single-delete and stop calls forward to one local schedule
 * source, passing callbacks and the save result through unchanged. The source must be non-null and
 * is fixed by the first getInstance call; no method resets the instance.
 */
package evtetor.off_the_grid.data.source;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.Schedule;

public class ScheduleRepository implements ScheduleDataSource {

    private static ScheduleRepository INSTANCE = null;

    /**
     * Every forwarding override calls this source and no other.
     */
    private final ScheduleDataSource mScheduleLocalDataSource;

    @Override
    public void changeScheduleStatus(String scheduleId, boolean activate) {
    }

    @Override
    public void disableSchedule(String scheduleId) {
    }

    @Override
    public void changeScheduleStatus(Schedule schedule, boolean activate) {
    }

    @Override
    public void disableSchedule(Schedule schedule) {
    }

    // Prevent direct instantiation.
    private ScheduleRepository(ScheduleDataSource scheduleLocalDataSource) {
        this.mScheduleLocalDataSource = Preconditions.checkNotNull(scheduleLocalDataSource);
    }

    public static ScheduleRepository getInstance(ScheduleDataSource scheduleLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ScheduleRepository(scheduleLocalDataSource);
        }
        return INSTANCE;
    }


    @Override
    public void getSchedules(LoadSchedulesCallback callback) {
        // The callback is not wrapped, so it runs on whatever thread the local source chooses.
        mScheduleLocalDataSource.getSchedules(callback);
    }

    @Override
    public boolean saveSchedule(Schedule schedule) {
        // Returns the local source's own boolean, without retry or change.
        return mScheduleLocalDataSource.saveSchedule(schedule);
    }

    @Override
    public void deleteSchedule(String scheduleId) {
        mScheduleLocalDataSource.deleteSchedule(scheduleId);
    }

    @Override
    public void refreshSchedules() {
    }

    @Override
    public void deleteSchedules() {
    }
    @Override
    public void getSchedule(String scheduleId, GetScheduleCallback callback) {
        mScheduleLocalDataSource.getSchedule(scheduleId, callback);
    }

    @Override
    public void stop() {
        mScheduleLocalDataSource.stop();
    }
}
