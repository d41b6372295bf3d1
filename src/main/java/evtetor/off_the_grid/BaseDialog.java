/*
 * Reusable alert dialog fragment configured entirely through its arguments bundle. getInstance
 * stores the message, up to three button labels and the cancelable flag, and onCreateDialog
 * rebuilds the AlertDialog from them each time. Each button dismisses the dialog and then notifies
 * the DialogListener given to setListener, if one is set.
 */
package evtetor.off_the_grid;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class BaseDialog extends DialogFragment {

    private static final String MESSAGE = "MESSAGE";
    private static final String MESSAGE_POSITIVE = "MESSAGE_POSITIVE";
    private static final String MESSAGE_NEGATIVE = "MESSAGE_NEGATIVE";
    private static final String MESSAGE_NEUTRAL = "MESSAGE_NEUTRAL";
    private static final String CANCELABLE = "CANCELABLE";
    /**
     * A plain field, not part of the arguments bundle, so it is not restored when the fragment is
     * recreated from saved state.
     */
    private DialogListener mListener;

    /**
     * Passing null for a label leaves that button out of the dialog.
     */
    public static BaseDialog getInstance(String message, String messagePositive,
                                         String messageNegative, String messageNeutral, boolean cancelable) {
        BaseDialog fragment = new BaseDialog();
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        bundle.putString(MESSAGE_POSITIVE, messagePositive);
        bundle.putString(MESSAGE_NEGATIVE, messageNegative);
        bundle.putString(MESSAGE_NEUTRAL, messageNeutral);
        bundle.putBoolean(CANCELABLE, cancelable);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(DialogListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireActivity());

        if (bundle != null) {

            // The flag is applied to both the fragment and the AlertDialog. The fragment's own
            // setting governs whether Back or an outside touch can dismiss the DialogFragment.
            setCancelable(bundle.getBoolean(CANCELABLE));
            alertBuilder.setMessage(bundle.getString(MESSAGE))
                    .setCancelable(bundle.getBoolean(CANCELABLE));

            if (bundle.getString(MESSAGE_POSITIVE) != null) {
                alertBuilder.setPositiveButton(bundle.getString(MESSAGE_POSITIVE, getString(R.string.yes)),
                        (DialogInterface dialog, int which) -> {
                            // For every button, the dialog is dismissed before the listener is
                            // told.
                            dismiss();
                            if (mListener != null) {
                                mListener.onPositive();
                            }
                        });
            }

            if (bundle.getString(MESSAGE_NEGATIVE) != null) {
                alertBuilder.setNegativeButton(bundle.getString(MESSAGE_NEGATIVE, getString(R.string.no)),
                        (DialogInterface dialog, int which) -> {
                            dismiss();
                            if (mListener != null) {
                                mListener.onNegative();
                            }
                        });
            }

            if (bundle.getString(MESSAGE_NEUTRAL) != null) {
                alertBuilder.setNeutralButton(bundle.getString(MESSAGE_NEUTRAL),
                        (DialogInterface dialog, int which) -> {
                            dismiss();
                            if (mListener != null) {
                                mListener.onNeutral();
                            }
                        });
            }
        }

        return alertBuilder.create();
    }

    /**
     * Only buttons given a label are shown, so a listener is only called for those.
     */
    public interface DialogListener {
        void onPositive();

        void onNegative();

        void onNeutral();
    }
}
