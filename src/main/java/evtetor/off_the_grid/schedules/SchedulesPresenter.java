/*
 * Drives the schedule list screen by loading schedules from the repository asynchronously and
 * caching the delivered list in mTmpSchedules. Blank names are filled from a default format and
 * saved back before the view gets the list. Adding a schedule and opening one both compute a
 * 1-based position from that cache, so they rely on a load having completed first. Deleting and
 * re-adding write through the repository and then reload. Add and delete taps are also reported to
 * analytics.
 */
package evtetor.off_the_grid.schedules;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.data.source.ScheduleDataSource;
import evtetor.off_the_grid.data.source.ScheduleRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;

import static com.google.common.base.Preconditions.checkNotNull;

public class SchedulesPresenter implements SchedulesContract.Presenter {

    private final ScheduleRepository mSchedulesRepository;

    private final SchedulesContract.View mSchedulesView;

    private final AnalyticsDataSource mAnalytics;

    /**
     * Last list handed to the view and the base for position numbers; it is replaced by an empty
     * list when no data is available, and stays null until the first load callback runs.
     */
    private List<Schedule> mTmpSchedules;

    /**
     * Format string given to String.format with one int argument, the schedule's 1-based index in
     * the loaded list.
     */
    private String mDefaultName;

    public SchedulesPresenter(AnalyticsDataSource analyticsDataSource,
                              ScheduleRepository schedulesRepository,
                              SchedulesContract.View schedulesView,
                              String defaultNameForSchedule) {

        mDefaultName = defaultNameForSchedule;
        mSchedulesRepository = checkNotNull(schedulesRepository, "schedulesRepository cannot be null");
        mAnalytics = checkNotNull(analyticsDataSource, "analyticsRepository cannot be null");
        mSchedulesView = checkNotNull(schedulesView, "schedulesView cannot be null!");
        // Registering here lets the view call start() and the action methods back on this
        // presenter.
        mSchedulesView.setPresenter(this);
    }

    private void loadSchedules() {
        // The loader stays visible until one of the two callbacks below turns it off.
        mSchedulesView.setLoader(true);
        mSchedulesRepository.getSchedules(new ScheduleDataSource.LoadSchedulesCallback() {
            @Override
            public void onSchedulesLoaded(List<Schedule> schedules) {
                // Names are filled before the list is cached and shown, so the view never receives
                // a blank name.
                updateNames(schedules);
                mTmpSchedules = schedules;
                mSchedulesView.showSchedules(mTmpSchedules);
                mSchedulesView.setLoader(false);
            }

            @Override
            public void onDataNotAvailable() {
                // An empty list keeps later position maths working: addNewSchedule then offers
                // position 1 and indexOf-based lookups give 0.
                mTmpSchedules = new ArrayList<>();
                mSchedulesView.showSchedules(mTmpSchedules);
                mSchedulesView.showNoData();
                mSchedulesView.setLoader(false);
            }
        });
    }

    private void updateNames(List<Schedule> schedules) {

        for (int i = 0; i < schedules.size(); i++) {
            Schedule schedule = schedules.get(i);

            // Null and empty names are treated alike; with a format such as "Schedule %d", a blank
            // third entry (i = 2) becomes "Schedule 3".
            boolean needsToBeUpdated = schedule.getName() == null || schedule.getName().equals("");

            if (needsToBeUpdated) {
                schedule.setName(String.format(mDefaultName, i + 1));
                // Each renamed schedule is saved on its own, so the generated name persists beyond
                // this load.
                mSchedulesRepository.saveSchedule(schedule);
            }

        }
    }

    @Override
    public void addNewSchedule() {

        mAnalytics.sendAddScheduleTapped();

        // Next position is one past the cached count, e.g. three loaded schedules give position 4.
        int position = mTmpSchedules.size() + 1;
        mSchedulesView.showAddSchedule(position);

    }

    @Override
    public void deleteSchedule(Schedule schedule) {
        mSchedulesRepository.deleteSchedule(schedule.getId());
        mAnalytics.sendDeleteScheduleTapped();

        // Reloading refreshes both the cache and the list on screen; the deleted object is still
        // passed to the view for its confirmation.
        loadSchedules();
        mSchedulesView.showDeleteSuccessfullySchedule(schedule);
    }

    @Override
    public void openScheduleDetail(Schedule requestedSchedule) {

        // indexOf matches by equals; a schedule not in the cache gives -1 + 1 = 0.
        int position = mTmpSchedules.indexOf(requestedSchedule) + 1;
        mSchedulesView.showScheduleDetail(requestedSchedule.getId(), position);
    }

    @Override
    public void reAddSchedule(Schedule schedule) {
        mSchedulesRepository.saveSchedule(schedule);
        loadSchedules();
    }


    @Override
    public void requiredSuccessfulTransition() {
        mSchedulesView.showSuccessfulScheduleSaved();
    }


    @Override
    public void start() {
        loadSchedules();
    }

    @Override
    public void stop() {
        mSchedulesRepository.stop();
    }

}
