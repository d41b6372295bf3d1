/*
 * Implements the schedule form view. It inflates the layout and sends clicks, label focus changes
 * and the keyboard's editor action to the presenter. What the presenter sends back is applied to
 * the time, AM/PM, weekday and label views. mPresenter must be set through setPresenter before
 * onViewCreated calls start and before any listener fires. The time pickers report the chosen hour
 * and minute back to the presenter, createSchedule sets the alarm through AlarmReceiver, and
 * onDestroy calls stop.
 */
package evtetor.off_the_grid.scheduleform;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.util.ArraySelector;
import evtetor.off_the_grid.util.ViewFormat;

public class ScheduleFormFragment extends Fragment implements ScheduleFormContract.View, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Bundle key under which newInstance stores the schedule id.
     */
    private static final String ARGUMENT_SCHEDULE_ID = "SCHEDULE_ID";
    /**
     * Localized unit labels, loaded in onCreateView and passed to ViewFormat.getDateFormat in
     * showTimeOffTheGrid.
     */
    private String mYearFormat;
    private String mMonthFormat;
    private String mDayFormat;
    private String mHourFormat;
    private String mMinuteFormat;
    private String mSecondFormat;

    /**
     * Assigned only through setPresenter; every listener in this class uses it.
     */
    ScheduleFormContract.Presenter mPresenter;

    private AppCompatEditText mLabelView;

    private TextView mToDateView;

    private TextView mFromDateView;

    private TextView mFromDateAMPMView;

    private TextView mToDateAMPMView;

    private AppCompatImageView mExtraDayView;

    private ArraySelector mArraySelector;

    private int defaultDateTextColor;

    @Override
    public void setPresenter(ScheduleFormContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Stores the id, which may be null, in the arguments Bundle; the framework keeps this Bundle
     * across recreation.
     */
    public static ScheduleFormFragment newInstance(String scheduleId) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_SCHEDULE_ID, scheduleId);
        ScheduleFormFragment fragment = new ScheduleFormFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void createSchedule(Schedule schedule) {
        // An offset of 0 sets the alarm for today's start time. AlarmReceiver replaces any alarm
        // already set for the same schedule.
        AlarmReceiver.createAlarm(schedule, getActivity(), 0);
    }

    @Override
    public void exit() {
        getActivity().finish();
    }

    @Override
    public void hideExtraDay() {
        mExtraDayView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The four buttons wired in onCreateView share this listener and are told apart by id. Any
        // other id is ignored.
        int id = v.getId();
        if (id == AppResources.id.screen_schedule_form_action_save_button) {
            // Sends the selector's current day values and the label text; the presenter decides
            // whether to accept them.
            mPresenter.saveSchedule(mArraySelector.getArrayValues(), mLabelView.getText().toString());
        } else if (id == AppResources.id.screen_schedule_form_initial_frame_button) {
            mPresenter.requireInitialTime();
        } else if (id == AppResources.id.screen_schedule_form_final_frame_button) {
            mPresenter.requireFinalTime();
        } else if (id == AppResources.id.screen_schedule_form_action_cancel_button) {
            mPresenter.requireCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_schedule_form, container, false);

        mYearFormat = getString(AppResources.string.countdown_year);
        mMonthFormat = getString(AppResources.string.countdown_month);
        mDayFormat = getString(AppResources.string.countdown_day);
        mHourFormat = getString(AppResources.string.countdown_hour);
        mMinuteFormat = getString(AppResources.string.countdown_min);
        mSecondFormat = getString(AppResources.string.countdown_seconds);

        mFromDateView = view.findViewById(AppResources.id.screen_schedule_form_from_time_text);
        // Read before the presenter sets any text, so it holds the color from the layout.
        defaultDateTextColor = mFromDateView.getCurrentTextColor();
        mToDateView = view.findViewById(AppResources.id.screen_schedule_form_to_time_text);
        mFromDateAMPMView = view.findViewById(AppResources.id.screen_schedule_form_from_ampm_text);
        mToDateAMPMView = view.findViewById(AppResources.id.screen_schedule_form_to_ampm_text);
        mArraySelector = view.findViewById(AppResources.id.screen_schedule_form_days_as);
        mLabelView = view.findViewById(AppResources.id.screen_schedule_form_label_text_input);
        mExtraDayView = view.findViewById(AppResources.id.screen_schedule_form_to_ampm_text_extra);

        // onFocusChange passes the current label text both when the field gains focus and when it
        // loses it.
        mLabelView.setOnFocusChangeListener(this);
        // IME_ACTION_NONE with a save label only sets the text on the keyboard button; the
        // listener below handles whatever action is reported.
        mLabelView.setImeActionLabel(getString(AppResources.string.save), EditorInfo.IME_ACTION_NONE);
        // Every editor action, whatever its actionId, hides the keyboard, saves, then clears
        // focus. Clearing focus afterwards makes labelNoFocus run after saveSchedule. Returning
        // true consumes the action.
        mLabelView.setOnEditorActionListener((textView, actionId, event) -> {
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                mPresenter.saveSchedule(mArraySelector.getArrayValues(), mLabelView.getText().toString());
                textView.clearFocus();
            return true;
        });

        // Set up the buttons
        view.findViewById(AppResources.id.screen_schedule_form_action_save_button).setOnClickListener(this);
        view.findViewById(AppResources.id.screen_schedule_form_action_cancel_button).setOnClickListener(this);
        view.findViewById(AppResources.id.screen_schedule_form_initial_frame_button).setOnClickListener(this);
        view.findViewById(AppResources.id.screen_schedule_form_final_frame_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter stops only when the fragment is destroyed, not when it is paused.
        mPresenter.stop();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String label = mLabelView.getText().toString();
        if (hasFocus) {
            mPresenter.labelFocus(label);
        } else {
            mPresenter.labelNoFocus(label);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // start waits until onCreateView has bound the view fields, so any view method the
        // presenter calls from start finds them set.
        mPresenter.start();
    }

    @Override
    public void setEndDate(String formattedEndTime, String ampm) {
        mToDateView.setText(formattedEndTime);
        mToDateAMPMView.setText(ampm);
    }

    @Override
    public void setInitialDate(String formattedInitialTime, String ampm) {
        mFromDateView.setText(formattedInitialTime);
        mFromDateAMPMView.setText(ampm);
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void setWeekDays(int[] days) {
        mArraySelector.setArrayValues(days);
    }

    @Override
    public void showEndDateInput(int hour, int minute) {
        // Opens at the given time, in 24-hour mode when the device setting asks for it, and the
        // chosen time goes to setFinalTime. Because it is not cancelable, Back and touches outside
        // the dialog do not close it.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), (timePicker, selectedHour, selectedMinute) -> mPresenter.setFinalTime(selectedHour, selectedMinute), hour, minute, DateFormat.is24HourFormat(getContext()));
        dialog.setCancelable(false);
        dialog.setTitle(getString(AppResources.string.to));
        dialog.show();
    }

    @Override
    public void showExtraDay() {
        // Shows the marker and fades it in from fully transparent to opaque, with a repeat count
        // of 2 and a duration of 1000 ms.
        mExtraDayView.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        mExtraDayView.startAnimation(animation);
        animation.setRepeatCount(2);
        animation.setDuration(1000);
    }

    @Override
    public void showInitialDateInput(int hour, int minute) {
        // Same as showEndDateInput, except the chosen time goes to setInitialTime.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), (timePicker, selectedHour, selectedMinute) -> mPresenter.setInitialTime(selectedHour, selectedMinute), hour, minute, DateFormat.is24HourFormat(getContext()));
        dialog.setCancelable(false);
        dialog.setTitle(getString(AppResources.string.from));
        dialog.show();
    }

    @Override
    public void showLabel(String label) {
        mLabelView.setText(label);
    }

    @Override
    public void showNoDaysAdded() {
        // A short Snackbar with the error_no_days string.
        Snackbar.make(getView(), AppResources.string.error_no_days, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showScheduleList() {
        // Returns RESULT_OK with an empty intent before finishing. exit finishes without setting a
        // result, so the caller then gets RESULT_CANCELED.
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showTimeOffTheGrid(long years, long months, long days, long hours, long minutes, long seconds) {
        // The text built from the localized unit labels fills the
        // screen_schedule_form_message_off_the_grid_for format string and is shown in a long
        // Snackbar.
        String date = ViewFormat.getDateFormat(
                mYearFormat,
                mMonthFormat,
                mDayFormat,
                mHourFormat,
                mMinuteFormat,
                mSecondFormat,
                years, months, days, hours, minutes, seconds);
        String formattedMessage = String.format(getString(AppResources.string.screen_schedule_form_message_off_the_grid_for), date);
        Snackbar.make(getView(), formattedMessage, Snackbar.LENGTH_LONG).show();
    }
}
