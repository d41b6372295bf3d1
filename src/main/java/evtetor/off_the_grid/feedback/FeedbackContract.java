/*
 * Defines the two sides of the feedback screen: the presenter validates and submits the form or
 * cancels it, and the view shows errors, loading, success and navigation.
 */
package evtetor.off_the_grid.feedback;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;

public interface FeedbackContract {

    interface Presenter extends BasePresenter {
        boolean isFormValid(String email, String feedback);
        void submitFeedback(String email, String feedback);
        void cancelClicked();
    }

    interface View extends BaseView<Presenter> {
        void goToMain();
        void setSuccessMessage();
        void setLoading(boolean loading);
        void showEmailError();
        void showFeedbackError();
    }
}
