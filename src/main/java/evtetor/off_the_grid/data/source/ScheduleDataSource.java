/*
 * Callback-based contract for loading, saving, deleting and switching schedules, by id or by
 * object. saveSchedule reports its outcome as a boolean, and each load ends in either a result or
 * onDataNotAvailable.
 */
package evtetor.off_the_grid.data.source;

import java.util.List;

import evtetor.off_the_grid.data.Schedule;

public interface ScheduleDataSource {

    void getSchedules(LoadSchedulesCallback callback);

    void getSchedule(String scheduleId, GetScheduleCallback callback);

    boolean saveSchedule(Schedule schedule);

    void deleteSchedule(String scheduleId);

    void changeScheduleStatus(String scheduleId, boolean activate);

    void changeScheduleStatus(Schedule schedule, boolean activate);

    void refreshSchedules();

    void deleteSchedules();

    void disableSchedule(String scheduleId);

    void disableSchedule(Schedule schedule);

    void stop();

    interface LoadSchedulesCallback {

        void onSchedulesLoaded(List<Schedule> schedules);

        void onDataNotAvailable();
    }

    /**
     * Result of a single-schedule lookup by id.
     */
    interface GetScheduleCallback {

        void onScheduleLoaded(Schedule schedule);

        void onDataNotAvailable();
    }
}
