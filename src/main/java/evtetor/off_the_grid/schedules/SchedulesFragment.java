/*
 * Shows the schedule list and turns user taps into presenter calls. A row tap opens the form, a
 * close tap deletes, and the floating button adds a schedule. The presenter answers through the
 * View methods, which fill the adapter, toggle the empty state, launch ScheduleFormActivity for a
 * result, and show snackbars. start runs on every onResume and stop runs in onDestroy. mPresenter
 * must be set through setPresenter before any of these callbacks run.
 */
package evtetor.off_the_grid.schedules;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.scheduleform.AlarmReceiver;
import evtetor.off_the_grid.scheduleform.ScheduleFormActivity;
import evtetor.off_the_grid.util.ActivityUtils;

/**
 * Is the View which present who is Interacting with the user into the schedules activity.
 */
public class SchedulesFragment extends Fragment implements SchedulesContract.View, ScheduleAdapter.ScheduleItemListener {

    RecyclerView mList;

    LinearLayout mNoContent;

    String mDefaultName;
    ScheduleAdapter mAdapter;
    SchedulesContract.Presenter mPresenter;

    @Override
    public void setPresenter(SchedulesContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    public static SchedulesFragment newInstance() {
        return new SchedulesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultName = getString(R.string.default_schedule);
        // The adapter is created once with an empty list. Its 24-hour choice follows the device
        // setting at the moment the fragment is created.
        mAdapter = new ScheduleAdapter(new ArrayList<>(0), this, mDefaultName, DateFormat.is24HourFormat(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_schedules, container, false);
        mList = root.findViewById(R.id.screen_schedules_list);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);

        mNoContent = root.findViewById(R.id.empty_state);

        ActivityUtils.setEmptyState(getActivity(), R.string.empty_state_no_schedules, R.drawable.ic_menu_schedule, mNoContent);

        // The add button belongs to the activity's layout, not this fragment's, so it is found
        // through getActivity().
        View addScheduleFab = getActivity().findViewById(R.id.screen_schedules_add_fab);
        addScheduleFab.setOnClickListener((e) -> mPresenter.addNewSchedule());

        return root;
    }

    @Override
    public void onDeleteScheduleClick(Schedule schedule) {
        mPresenter.deleteSchedule(schedule);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads when the user comes back from the form.
        mPresenter.start();
    }

    @Override
    public void onScheduleClick(Schedule clickedSchedule) {
        mPresenter.openScheduleDetail(clickedSchedule);
    }

    @Override
    public void setLoader(boolean active) {
    }

    @Override
    public void showAddSchedule(int defaultNameId) {
        Intent intent = new Intent(getContext(), ScheduleFormActivity.class);
        // The default name is the pattern with defaultNameId filled into its placeholder, e.g. 4
        // puts 4 into the text.
        intent.putExtra(ScheduleFormActivity.EXTRA_SCHEDULE_DEFAULT_NAME, String.format(mDefaultName, defaultNameId));
        // Started on the activity so SchedulesActivity.onActivityResult receives the result with
        // STATUS_CODE_FORM_SCHEDULE.
        getActivity().startActivityForResult(intent, SchedulesActivity.STATUS_CODE_FORM_SCHEDULE);
    }

    @Override
    public void showDeleteSuccessfullySchedule(Schedule schedule) {
        // The alarm is removed as soon as the deletion is shown. Undo recreates it with 0L and
        // asks the presenter to add the schedule back. If the snackbar simply times out, nothing
        // more happens.
        AlarmReceiver.deleteAlarm(schedule, getActivity());
        Snackbar.make(getView(), R.string.message_successfully_removed_schedule, Snackbar.LENGTH_LONG).setAction(R.string.undo_text, view -> {
            AlarmReceiver.createAlarm(schedule, getActivity(), 0L);
            mPresenter.reAddSchedule(schedule);
        }).show();
    }

    @Override
    public void showNoData() {
        // Only reveals the empty state, and showSchedules is what hides it again.
        mNoContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showScheduleDetail(String scheduleId, int defaultNameId) {
        Intent intent = new Intent(getContext(), ScheduleFormActivity.class);
        intent.putExtra(ScheduleFormActivity.EXTRA_SCHEDULE_ID, scheduleId);
        intent.putExtra(ScheduleFormActivity.EXTRA_SCHEDULE_DEFAULT_NAME, String.format(mDefaultName, defaultNameId));
        getActivity().startActivityForResult(intent, SchedulesActivity.STATUS_CODE_FORM_SCHEDULE);
    }

    @Override
    public void showSchedules(List<Schedule> schedules) {
        // The empty state is hidden before the adapter gets the new list and redraws all rows.
        mNoContent.setVisibility(View.GONE);
        mAdapter.replaceData(schedules);
    }

    @Override
    public void showSuccessfulScheduleSaved() {
        // Anchored on the add button in the activity layout rather than on this fragment's view.
        Snackbar.make(getActivity().findViewById(R.id.screen_schedules_add_fab), R.string.message_successfully_added_schedule, Snackbar.LENGTH_SHORT).show();
    }
}
