package evtetor.off_the_grid.data.source;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.Schedule;

/**
 * Reads, saves, single deletes and stop go to the local source.
 */
public class ScheduleRepository implements ScheduleDataSource {

    private static ScheduleRepository INSTANCE = null;

    private final ScheduleDataSource mScheduleLocalDataSource;

    @Override
    public void changeScheduleStatus(String scheduleName, boolean activate) {
    }

    @Override
    public void disableSchedule(String scheduleName) {
    }

    @Override
    public void changeScheduleStatus(Schedule schedule, boolean activate) {
    }

    @Override
    public void disableSchedule(Schedule schedule) {
    }

    // Prevent direct instantiation.
    private ScheduleRepository(ScheduleDataSource mScheduleLocalDataSource) {
        this.mScheduleLocalDataSource = Preconditions.checkNotNull(mScheduleLocalDataSource);
    }

    /**
     * Later arguments are ignored. With no destroyInstance, the first source stays for the life of
     * the process.
     */
    public static ScheduleRepository getInstance(ScheduleDataSource mScheduleLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ScheduleRepository(mScheduleLocalDataSource);
        }
        return INSTANCE;
    }


    @Override
    public void getSchedules(LoadSchedulesCallback callback) {
        mScheduleLocalDataSource.getSchedules(callback);
    }

    @Override
    public boolean saveSchedule(Schedule schedule) {
        return mScheduleLocalDataSource.saveSchedule(schedule);
    }

    @Override
    public void deleteSchedule(String scheduleName) {
        mScheduleLocalDataSource.deleteSchedule(scheduleName);
    }

    @Override
    public void refreshSchedules() {
    }

    @Override
    public void deleteSchedules() {
    }
    @Override
    public void getSchedule(String scheduleName, GetScheduleCallback callback) {
        mScheduleLocalDataSource.getSchedule(scheduleName, callback);
    }

    @Override
    public void stop() {
        // Forwarded so the local source can release what it holds.
        mScheduleLocalDataSource.stop();
    }
}
