/*
 * Pairs the view and presenter interfaces of the schedule form. The presenter receives user
 * actions: picked times, the day values and label on save, label focus changes and cancel. It
 * drives the view through display calls, asks it to create the schedule's alarm, and tells it to
 * exit or return to the schedule list.
 */
package evtetor.off_the_grid.scheduleform;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;
import evtetor.off_the_grid.data.Schedule;

public class ScheduleFormContract {

    interface View extends BaseView<Presenter> {

        void setLoading(boolean active);

        void setEndDate(String formattedEndTime, String ampm);

        void setInitialDate(String formattedInitialTime, String ampm);

        void setWeekDays(int[] days);

        void exit();

        /**
         * The view gets the span already split into units and only formats it.
         */
        void showTimeOffTheGrid(long years, long months, long days, long hours, long minutes, long seconds);

        void createSchedule(Schedule schedule);

        void showScheduleList();

        void showNoDaysAdded();

        void showExtraDay();

        void hideExtraDay();

        void showInitialDateInput(int hour, int minute);

        void showEndDateInput(int hour, int minute);

        void showLabel(String label);

    }

    interface Presenter extends BasePresenter {

        /**
         * daysStatus holds the selector's current per-day values and label is the label field's
         * text at the moment of saving.
         */
        void saveSchedule(int[] daysStatus, String label);

        void setDays();

        void setInitialTime(int hours, int minutes);

        void setFinalTime(int hours, int minutes);

        void stop();

        void requireInitialTime();

        void requireFinalTime();

        void labelFocus(String label);

        void labelNoFocus(String label);

        void requireCancel();

    }
}
