/*
 * Defines the two sides of the schedules screen. The View is driven by the presenter to show the
 * list, the empty state, the form screens and save or delete messages. The Presenter receives the
 * view's user actions and lifecycle calls.
 */
package evtetor.off_the_grid.schedules;

import java.util.List;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;
import evtetor.off_the_grid.data.Schedule;

interface SchedulesContract {

    interface View extends BaseView<Presenter> {

        void setLoader(boolean show);

        void showNoData();

        void showSchedules(List<Schedule> schedules);

        void showAddSchedule(int defaultNameId);

        void showScheduleDetail(String scheduleId, int defaultNameId);

        void showSuccessfulScheduleSaved();

        void showDeleteSuccessfullySchedule(Schedule schedule);
    }

    interface Presenter extends BasePresenter {

        void stop();

        void openScheduleDetail(Schedule clickedSchedule);

        void addNewSchedule();

        void requiredSuccessfulTransition();

        void deleteSchedule(Schedule schedule);

        void reAddSchedule(Schedule schedule);
    }
}
