package evtetor.off_the_grid;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Shows dialogs on an activity only while it is resumed: a dialog asked for while the activity is
 * in the background (its state may be saved, so a fragment transaction would fail) waits and is
 * shown when the activity resumes. The activity adds it as an observer of its lifecycle.
 */
public class DialogFragmentPresenter implements LifecycleEventObserver {

    private final FragmentActivity mActivity;

    private DialogFragment mPendingDialog;

    private String mPendingTag;

    public DialogFragmentPresenter(FragmentActivity activity) {
        mActivity = activity;
    }

    public void show(DialogFragment dialog, String tag) {
        if (mActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            dialog.show(mActivity.getSupportFragmentManager(), tag);
        } else {
            mPendingDialog = dialog;
            mPendingTag = tag;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME && mPendingDialog != null) {
            DialogFragment dialog = mPendingDialog;
            mPendingDialog = null;
            dialog.show(mActivity.getSupportFragmentManager(), mPendingTag);
        }
    }
}
