/*
 * Shows the feedback form screen, with an email field, a feedback field, and submit and cancel
 * buttons, and hands every decision to a FeedbackPresenter that it creates in onCreate. The
 * presenter registers itself through setPresenter from its own constructor. It then drives the
 * screen back through the View methods: field errors, a loading state, a thanks toast and closing
 * the screen. A local loading flag, set by the presenter, blocks both buttons while a submission
 * is in flight.
 */
package evtetor.off_the_grid.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseActivity;
import evtetor.off_the_grid.Injection;

public class FeedbackActivity extends BaseActivity implements FeedbackContract.View {

    FeedbackContract.Presenter mPresenter;
    private AppCompatButton submitButton;
    private AppCompatEditText emailEditText;
    private AppCompatEditText feedbackEditText;
    /**
     * True from submit until the presenter reports success or failure; while it is set, clicks on
     * submit and cancel are ignored.
     */
    private boolean loading = false;

    @Override
    public void setPresenter(FeedbackContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void goToMain() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_feedback);
        // Set up the toolbar.
        Toolbar toolbar = findViewById(AppResources.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(AppResources.drawable.ic_back_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        setTitle(AppResources.string.feedback_form_title);

        // Constructed only for its side effect: the constructor calls setPresenter, which fills
        // mPresenter before any click handler can use it.
        new FeedbackPresenter(
                this,
                Injection.provideSettingRepository(this),
                Injection.provideFirebaseFunctionsRepository(this),
                Injection.provideAnalyticsRepository(this),
                Injection.provideSchedulerProvider());
        submitButton = findViewById(AppResources.id.submit_button);
        emailEditText = findViewById(AppResources.id.screen_feedback_form_email_input);
        feedbackEditText = findViewById(AppResources.id.screen_feedback_form_feedback_input);

        submitButton.setOnClickListener(click -> {
            if (loading) return;
            final String email = emailEditText.getText().toString();
            final String feedback = feedbackEditText.getText().toString();
            // Validation shows its own field errors, so nothing else happens here when it fails.
            if (mPresenter.isFormValid(email, feedback)) {
                mPresenter.submitFeedback(email, feedback);
            }
        });

        final View cancelButton = findViewById(AppResources.id.cancel_button);
        cancelButton.setOnClickListener(
                click -> {
                    if (!loading) mPresenter.cancelClicked();
                }
        );
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        // The flag guards the click handlers, and disabling the button also gives the user visible
        // feedback.
        submitButton.setEnabled(!loading);
    }

    @Override
    public void setSuccessMessage() {
        Toast.makeText(this, AppResources.string.thanks, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showEmailError() {
        emailEditText.setError(getString(AppResources.string.email_error));
    }

    @Override
    public void showFeedbackError() {
        feedbackEditText.setError(getString(AppResources.string.feedback_form_feedback_error));
    }

}
