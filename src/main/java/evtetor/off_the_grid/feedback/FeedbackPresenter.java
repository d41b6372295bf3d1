/*
 * Runs the feedback screen's logic: it validates the email and feedback text, sends valid feedback
 * through a Firebase callable function, and records analytics and a settings flag. Submitting puts
 * the view into loading, subscribes on the computation scheduler and delivers results on the UI
 * scheduler. Success clears loading, shows thanks and closes the screen, while failure only clears
 * loading. Cancelling records the same settings flag without sending anything.
 */
package evtetor.off_the_grid.feedback;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import evtetor.off_the_grid.data.Feedback;
import evtetor.off_the_grid.data.source.FirebaseFunctionsRepository;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;
import evtetor.off_the_grid.util.BaseSchedulerProvider;

public class FeedbackPresenter implements FeedbackContract.Presenter {
    private final FeedbackContract.View mView;
    private final CompositeDisposable mCompositeDisposable;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final FirebaseFunctionsRepository mFirebaseFunctionsRepository;
    private final AnalyticsDataSource mAnalyticsRepository;
    private final SettingRepository mSettings;

    FeedbackPresenter(
            @NonNull FeedbackContract.View mainView,
            @NonNull SettingRepository appSettings,
            @NonNull FirebaseFunctionsRepository firebaseFunctionsRepository,
            @NonNull AnalyticsDataSource analyticsRepository,
            @NonNull BaseSchedulerProvider schedulerProvider
    ) {
        mView = mainView;
        mSettings = appSettings;
        mView.setPresenter(this);
        mSchedulerProvider = schedulerProvider;
        mCompositeDisposable = new CompositeDisposable();

        mFirebaseFunctionsRepository = firebaseFunctionsRepository;
        mAnalyticsRepository = analyticsRepository;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean isFormValid(String email, String feedback) {
        // Both checks always run so both fields can show errors at once; for example, an empty
        // email and empty feedback call showEmailError and showFeedbackError and return false.
        boolean valid = true;
        if(TextUtils.isEmpty(email) ||  !Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            valid = false;
            mView.showEmailError();
        }
        if(TextUtils.isEmpty(feedback)){
            valid = false;
            mView.showFeedbackError();
        }
        return valid;

    }

    @Override
    public void submitFeedback(String email, String feedback) {
        mView.setLoading(true);
        // true marks a submit; cancelClicked sends false for the same event.
        mAnalyticsRepository.sendFeedbackScreenAction(true);
        // Disposes any earlier submission still in flight, so at most one feedback call is tracked
        // at a time.
        mCompositeDisposable.clear();
        Feedback feedbackObject = new Feedback(feedback, email);
        Disposable disposable = mFirebaseFunctionsRepository
                .callFeedbackFunction(feedbackObject)
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(
                        result -> {
                        },
                        error -> {
                            // Clearing loading re-enables submit so the user can try again; the
                            // form stays open.
                            mView.setLoading(false);
                            Log.e("ERROR", "sadasd"+error);
                        },
                        () -> {
                            // Set only after the function succeeds; cancelClicked sets the same
                            // flag.
                            mSettings.setFeedbackDialogOpened();
                            mView.setLoading(false);
                            mView.setSuccessMessage();
                            mView.goToMain();
                        }
                );
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void cancelClicked() {
        mAnalyticsRepository.sendFeedbackScreenAction(false);
        mSettings.setFeedbackDialogOpened();
        mView.goToMain();
    }
}
