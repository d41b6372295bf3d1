/*
 * Shows an hours and minutes picker dialog and hands the chosen duration to a listener when the
 * user accepts. The listener comes from the constructor. When the system rebuilds the dialog with
 * the empty constructor, the listener is instead the host the fragment attaches to.
 */
package evtetor.off_the_grid;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import evtetor.off_the_grid.util.TimeDuration;

/**
 * Extension of the dialog fragment to pick the duration of the session:
 * It pass the value of the picked data to the DurationPickerDialogListener interface.
 */
public class DurationPickerDialogFragment extends DialogFragment {

    private static final int INITIAL_MINUTES_VALUE = 30;
    private static final int INITIAL_HOURS_VALUE = 0;

    private static final int MINUTES_MAX = 59;
    private static final int MINUTES_MIN = 0;

    /**
     * Hours run 0 to 11 and minutes 0 to 59, so the longest pick is 11 h 59 min.
     */
    private static final int HOURS_MAX = 11;
    private static final int HOURS_MIN = 0;

    private DurationPickerDialogListener durationPickerDialogListener;
    private NumberPicker npHours, npMinutes;

    public DurationPickerDialogFragment(DurationPickerDialogListener durationPickerDialogListener) {
        this.durationPickerDialogListener = durationPickerDialogListener;
    }

    /**
     * The system recreates the dialog with this constructor; the listener is then its host.
     */
    public DurationPickerDialogFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener given to the constructor takes precedence. Otherwise the host must implement
        // the interface, or this cast throws ClassCastException.
        if (durationPickerDialogListener == null) {
            durationPickerDialogListener = (DurationPickerDialogListener) context;
        }
    }

    private void initializeDialogDurationView(View view) {
        npHours = view.findViewById(R.id.dialog_duration_np_hours);
        npHours.setMinValue(HOURS_MIN);
        npHours.setMaxValue(HOURS_MAX);
        // Each new dialog starts at 0 h 30 min.
        npHours.setValue(INITIAL_HOURS_VALUE);

        npMinutes = view.findViewById(R.id.dialog_duration_np_minutes);
        npMinutes.setMinValue(MINUTES_MIN);
        npMinutes.setMaxValue(MINUTES_MAX);
        npMinutes.setValue(INITIAL_MINUTES_VALUE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Throws NullPointerException if the fragment is not attached to an activity.
        Context context = Objects.requireNonNull(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.dialog_duration_picker, null);
        initializeDialogDurationView(view);

        builder.setView(view)
                .setPositiveButton(R.string.accept, (dialog, which) ->
                        durationPickerDialogListener.onDurationPicked(new TimeDuration(npHours.getValue(), npMinutes.getValue())))
                .setNegativeButton(R.string.cancel, (dialog, which) ->
                        Objects.requireNonNull(getDialog()).cancel());
        return builder.create();
    }

    /**
     * Duration dialog interface, used to execute some callbacks to an activity from the dialog.
     */
    public interface DurationPickerDialogListener {
        void onDurationPicked(TimeDuration timeDuration);
    }
}
