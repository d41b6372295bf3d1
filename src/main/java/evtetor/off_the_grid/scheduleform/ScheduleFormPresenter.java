/*
 * Drives the schedule form. start() either loads an existing schedule through a repository
 * callback or fills in the default name and times. Later user actions from the view change the
 * start and end times, which are kept in one shared TimeManagement object. Each time change
 * rewrites the view's time text and its next-day marker. Saving first checks that at least one day
 * is on and replaces an empty name with the default. It then builds a Schedule from the current
 * times and, when the repository accepts it, updates the view and sends an analytics event.
 * mTimeManagement stays null until defaults are set or a load callback runs, so the time methods
 * need start() to have completed first.
 */
package evtetor.off_the_grid.scheduleform;

import android.util.Log;

import com.google.common.base.Preconditions;

import java.util.Calendar;

import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.data.source.ScheduleDataSource;
import evtetor.off_the_grid.data.source.ScheduleRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;
import evtetor.off_the_grid.util.TimeManagement;
import evtetor.off_the_grid.util.TimeUtils;

/**
 * Listens to user actions from the UI ({@link ScheduleFormActivity}), retrieves the data and updates the
 * UI as required.
 */
public class ScheduleFormPresenter implements ScheduleFormContract.Presenter {

    /**
     * Null means the form creates a new schedule. After a new schedule is saved, this holds the id
     * read back from that saved object.
     */
    String mScheduleId;

    /**
     * Never null, because the constructor turns a null default name into an empty string.
     */
    String mDefaultName;

    ScheduleRepository mScheduleRepository;

    ScheduleFormContract.View mScheduleDetailView;

    AnalyticsDataSource mAnalyticsRepository;

    private static final String TAG = "ScheduleFormPresenter";
    /**
     * Start and end hour and minute being edited. It is assigned only by setDefaultDates or
     * showSchedule.
     */
    private TimeManagement mTimeManagement;
    /**
     * Selects 24-hour text, or 12-hour text with an AM/PM suffix, for the displayed times.
     */
    private boolean mIs24Hours;

    public ScheduleFormPresenter(String scheduleId, String defaultName, AnalyticsDataSource analyticsDataSource, ScheduleRepository scheduleRepository, ScheduleFormContract.View view, boolean is24Hours) {
        mScheduleId = scheduleId;
        mDefaultName = defaultName != null ? defaultName : "";
        mIs24Hours = is24Hours;
        mAnalyticsRepository = Preconditions.checkNotNull(analyticsDataSource, "analyticsRepository cannot be null!");
        mScheduleRepository = Preconditions.checkNotNull(scheduleRepository, "schedulesRepository cannot be null!");
        mScheduleDetailView = Preconditions.checkNotNull(view, "scheduleDetailView cannot be null!");

        // Hands this presenter to the view during construction, so the view can forward user
        // actions.
        mScheduleDetailView.setPresenter(this);
    }

    /**
     * A day counts as selected only when its entry equals 1. So {0,0,1,0,0,0,0} is not empty,
     * while all zeros or a zero-length array is empty.
     */
    private boolean isEmpty(int[] days) {
        for (int day : days) {
            if (day == 1) {
                return false;
            }
        }
        return true;
    }

    private boolean isNewSchedule() {
        return mScheduleId == null;
    }

    /**
     * The loading indicator is cleared on both callback paths. A schedule that is not found, or
     * loads as null, gives the form the default times.
     */
    private void populateSchedule() {
        mScheduleDetailView.setLoading(true);
        mScheduleRepository.getSchedule(mScheduleId, new ScheduleDataSource.GetScheduleCallback() {
            @Override
            public void onDataNotAvailable() {
                mScheduleDetailView.setLoading(false);
                setDefaultDates();
            }

            @Override
            public void onScheduleLoaded(Schedule schedule) {
                mScheduleDetailView.setLoading(false);
                if (schedule == null) {
                    Log.i(TAG, "LOG ERROR NULL");
                    setDefaultDates();
                } else {
                    showSchedule(schedule);
                }
            }
        });
    }

    /**
     * Hours are always passed in 24-hour form, whatever the display format. This constructor takes
     * no id, and saveSchedule reads the id back afterwards.
     */
    private void saveNewSchedule(int[] days, String name) {
        Schedule schedule = new Schedule(name,
                mTimeManagement.getHourInitial(true),
                mTimeManagement.getMinuteInitial(),
                mTimeManagement.getHourFinal(true),
                mTimeManagement.getMinuteFinal(),
                days,
                mTimeManagement.getNextDayEnd());
        saveSchedule(schedule, true);
    }

    /**
     * Only a save the repository accepts reaches the view and analytics. Analytics gets the length
     * and the kind, e.g. a difference of 90 sends "90minutes" and "new". A rejected save changes
     * nothing on screen.
     */
    private void saveSchedule(Schedule schedule, Boolean isNewSchedule) {
        if (mScheduleRepository.saveSchedule(schedule)) {
            if (isNewSchedule) {
                // Storing the id makes a second save from the same form go through updateSchedule
                // instead of creating another schedule.
                mScheduleId = schedule.getId();
            }
            mScheduleDetailView.createSchedule(schedule);
            mScheduleDetailView.showScheduleList();
            mAnalyticsRepository.sendSaveScheduleTapped(mTimeManagement.getDifferenceInMinutes() + "minutes", isNewSchedule ? "new" : "edited");
        }

    }

    private void setDefaultDates() {
        // Times already in memory are kept, so a repeated call only redisplays them.
        if (mTimeManagement == null) {
            // Both ends start at the current time. Then the start moves forward by
            // TimeUtils.DEFAULT_PLUS_MINUTES and the end by 75 minutes.
            Calendar calendar = Calendar.getInstance();
            int currentHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            mTimeManagement = new TimeManagement(currentHourOfDay, currentMinute, currentHourOfDay, currentMinute);
            mTimeManagement.addExtraTimeInitialDate(TimeUtils.DEFAULT_PLUS_MINUTES);
            mTimeManagement.addExtraTimeEndDate(75);
        }
        setInitialDate(true);
        setEndDate(true);
    }

    private void setDefaultName() {
        mScheduleDetailView.showLabel(mDefaultName);
    }

    private void setEndDate(boolean isFirstTime) {
        // Hour text follows the display format, but the AM/PM suffix is computed from the 24-hour
        // hour. A 12-hour value alone cannot tell morning from evening.
        String title = TimeUtils.getDateFormatted(mTimeManagement.getHourFinal(mIs24Hours), mTimeManagement.getMinuteFinal());
        String amOrPm = "";
        if (!mIs24Hours) {
            amOrPm = TimeUtils.getAmOrPm(mTimeManagement.getHourFinal(true));
        }
        mScheduleDetailView.setEndDate(title, amOrPm);
        // Refreshing the marker after each change keeps it in step with the times just shown.
        validateNextDay();
    }

    private void setInitialDate(boolean isFirstTime) {
        String title = TimeUtils.getDateFormatted(mTimeManagement.getHourInitial(mIs24Hours), mTimeManagement.getMinuteInitial());
        String amOrPm = "";
        if (!mIs24Hours) {
            amOrPm = TimeUtils.getAmOrPm(mTimeManagement.getHourInitial(true));
        }
        mScheduleDetailView.setInitialDate(title, amOrPm);
        validateNextDay();
    }

    private void showSchedule(Schedule schedule) {
        // Replaces any earlier times with the loaded ones. The next-day marker is then read from
        // this new object, not from the stored schedule.
        this.mTimeManagement = new TimeManagement(schedule.getStartTimeHour(), schedule.getStartTimeMinute(), schedule.getEndTimeHour(), schedule.getEndTimeMinute());

        setInitialDate(true);
        setEndDate(true);
        mScheduleDetailView.setWeekDays(schedule.getDaysStatus());
        // A stored empty name is shown as the default name.
        mScheduleDetailView.showLabel(schedule.getName().isEmpty() ? mDefaultName : schedule.getName());
    }

    private void updateSchedule(int[] days, String name) {
        // Unlike saveNewSchedule, this passes mScheduleId and true, so the saved object keeps the
        // existing schedule's id.
        Schedule updateSchedule = new Schedule(name,
                mTimeManagement.getHourInitial(true),
                mTimeManagement.getMinuteInitial(),
                mTimeManagement.getHourFinal(true),
                mTimeManagement.getMinuteFinal(),
                days,
                mScheduleId,
                true,
                mTimeManagement.getNextDayEnd());
        saveSchedule(updateSchedule, false);
    }

    private String validateName(String name) {
        // Only an exact empty string is replaced, so a name made only of spaces is kept as typed.
        return name.equalsIgnoreCase("") ? mDefaultName : name;
    }

    private void validateNextDay() {
        // Any next-day value of 1 or more shows the extra-day marker, and 0 or less hides it.
        if (mTimeManagement.getNextDayEnd() >= 1) {
            mScheduleDetailView.showExtraDay();
        } else {
            mScheduleDetailView.hideExtraDay();
        }
    }

    @Override
    public void labelFocus(String name) {
        // Only for a new schedule whose label still equals the default (ignoring case) is the
        // label cleared for typing. An existing schedule keeps its name visible.
        if (isNewSchedule() && name.equalsIgnoreCase(mDefaultName)) {
            mScheduleDetailView.showLabel("");
        }
    }

    @Override
    public void labelNoFocus(String name) {
        // Losing focus with an empty label restores the default, so the label is not left blank.
        if (name.isEmpty()) {
            mScheduleDetailView.showLabel(mDefaultName);
        }
    }

    @Override
    public void requireCancel() {
        // The id sent is null when a new schedule is cancelled before it was ever saved.
        mAnalyticsRepository.sendCancelScheduleTapped(mScheduleId);
        mScheduleDetailView.exit();
    }

    @Override
    public void requireFinalTime() {
        // Opens the picker at the current end time in 24-hour form.
        mScheduleDetailView.showEndDateInput(mTimeManagement.getHourFinal(true), mTimeManagement.getMinuteFinal());
    }

    @Override
    public void requireInitialTime() {
        mScheduleDetailView.showInitialDateInput(mTimeManagement.getHourInitial(true), mTimeManagement.getMinuteInitial());
    }

    @Override
    public void saveSchedule(int[] days, String name) {
        // A form with no day set to 1 is rejected before any Schedule is built. After that, the
        // presence of an id chooses between update and create.
        if (isEmpty(days)) {
            mScheduleDetailView.showNoDaysAdded();
            return;
        }
        String nameCorrected = validateName(name);
        if (!isNewSchedule()) {
            updateSchedule(days, nameCorrected);
        } else {
            saveNewSchedule(days, nameCorrected);
        }
    }

    @Override
    public void setDays() {
    }

    @Override
    public void setFinalTime(int hour, int minute) {
        // Only the end changes here, and the start is left as it was. The text and next-day marker
        // are refreshed right after.
        mTimeManagement.setHourFinal(hour);
        mTimeManagement.setMinuteFinal(minute);
        setEndDate(false);
    }

    @Override
    public void setInitialTime(int hour, int minute) {
        mTimeManagement.setHourInitial(hour);
        mTimeManagement.setMinuteInitial(minute);
        setInitialDate(false);
    }

    @Override
    public void start() {
        // With an id, the schedule loads asynchronously and the form fills when the callback
        // arrives. Without one, the default name and times appear at once.
        if (!isNewSchedule()) {
            populateSchedule();
        } else {
            setDefaultName();
            setDefaultDates();
        }
    }

    @Override
    public void stop() {
        mScheduleRepository.stop();
    }
}
