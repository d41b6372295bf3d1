/*
 * Home screen of the app, acting as the view half of an MVP pair. onCreate builds a
 * HomePagePresenter, whose constructor hands itself back through setPresenter; from then on the
 * activity forwards taps, dialog answers and layout results to the presenter and carries out the
 * navigation and dialogs it asks for. Tapping OTG shows the duration picker, and the picked
 * duration returns to the presenter, which opens the lock or first shows a type 2 tutorial. In
 * that case the pending lock time waits in mTimePending until onResume passes it to
 * shouldStartTimer.
 */
package evtetor.off_the_grid.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;
import com.google.common.base.Preconditions;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseDialog;
import evtetor.off_the_grid.BaseNavigationActivity;
import evtetor.off_the_grid.DurationPickerDialogFragment;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.billing.PurchasesLoader;
import evtetor.off_the_grid.countdown.CountdownActivity;
import evtetor.off_the_grid.feedback.FeedbackActivity;
import evtetor.off_the_grid.loadcontacts.LoadContactsIntentService;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.settings.SettingsActivity;
import evtetor.off_the_grid.tutorial.TutorialActivity;
import evtetor.off_the_grid.util.DialogUtils;
import evtetor.off_the_grid.util.TimeDuration;

public class HomePageActivity extends BaseNavigationActivity implements HomePageContract.View,
        DurationPickerDialogFragment.DurationPickerDialogListener {

    /**
     * Assigned by setPresenter while the HomePagePresenter constructor runs in onCreate, so it is
     * null before that call.
     */
    HomePageContract.Presenter mPresenter;

    //Button which is used for what we allows to select the specific time to lock the phone (OTG text)
    Button mButton;

    //When the user clicks on the OTG and comes from the tutorial screen this variable is used to know
    //from which timer left off
    long mTimePending = -1;


    //From BaseView
    @Override
    public void setPresenter(HomePageContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
        // start refreshes the whitelist count, so the navigation title is set as soon as the
        // presenter exists.
        mPresenter.start();
    }

    /**
     * Method which is called when the user clicks on OTG (OFF THE GRID - the Button which allows
     * to select the time when the user wants to start the lock).
     * @param view
     */
    public void offTheGrid(View view) {
        mPresenter.requireDatePicker();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // The home layout goes inside mFrameLayout, the container that BaseNavigationActivity
        // provides, so the navigation drawer stays around it.
        inflater.inflate(AppResources.layout.activity_homepage, mFrameLayout);

        //Init Presenter which will allows to execute the logic
        new HomePagePresenter(
                Injection.provideSettingRepository(HomePageActivity.this),
                Injection.provideAnalyticsRepository(HomePageActivity.this),
                Injection.provideWhitelistRepository(getApplicationContext()),
                HomePageActivity.this,
                Injection.provideTutorialRepository(getApplicationContext()));

        // Runs after the presenter is built because the layout callback calls
        // mPresenter.viewsReady.
        setGraphics();

        //If the permission check returns 0
        //AND
        //If the SDK is 26 or lower we can start contacts service
        if(canWeNormalPermissions() == CODE_PERMISSIONS_ACCEPTED && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O){
            //We start an intent service to load the whitelist
            LoadContactsIntentService.start(HomePageActivity.this);
        }

        ((PurchasesLoader)getApplication()).loadAllPurchases();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter closes the whitelist repository here, so no repository callback should be
        // expected after this.
        mPresenter.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the whitelist title shows changes made in other
        // screens.
        mPresenter.getWhitelistedCount();
        // mTimePending is -1 unless a type 2 tutorial was opened, so this only starts the lock
        // when coming back from that tutorial.
        mPresenter.shouldStartTimer(mTimePending);
    }

    @Override
    public void openFeedbackScreen() {
        startActivity(new Intent(HomePageActivity.this, FeedbackActivity.class));
    }

    @Override
    public void openLockedActivity(long time) {
        ((PurchasesLoader)getApplication()).loadSubs();

            Intent i = new Intent(getApplicationContext(), CountdownActivity.class);
            // CLEAR_TASK with NEW_TASK empties the current task, so CountdownActivity becomes its
            // only activity and Back cannot return here; finish also ends this instance.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The extras are copied from the intent built by LockedScreenService for the given
            // milliseconds.
            i.putExtras(LockedScreenService.getInitLockerIntent(getApplicationContext(), time));
            startActivity(i);
            finish();
    }

    @Override
    public void openPlayStore() {
        String appPackageName = getPackageName();
        //Open play store
        try {
            // The market scheme opens the store app; if no app handles it,
            // ActivityNotFoundException sends the user to the web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void openSettingsActivity() {
        startActivity(SettingsActivity.getSettingsActivityIntent(HomePageActivity.this, true));
    }

    /**
     * Waits for the OTG button to be laid out and passes its position and size to the presenter.
     */
    public void setGraphics() {

        mButton = findViewById(AppResources.id.screen_homepage_);

        mButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the presenter gets the button position
                // only once, not on every later layout pass.
                mButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int[] loc = new int[2];
                // getLocationInWindow fills loc with the left and top of the button in window
                // coordinates.
                mButton.getLocationInWindow(loc);

                // Tutorial type 1 is passed here. The presenter forwards x, y, width and height as
                // showTutorial's time, x, y and width.
                mPresenter.viewsReady(loc[0], loc[1], mButton.getWidth(), mButton.getHeight(),
                        1);
            }
        });
    }


    @Override
    public void showDatePicker() {
            // The fragment reports back through onDurationPicked on this activity.
            DurationPickerDialogFragment fragment = new DurationPickerDialogFragment(this);

        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDurationPicked(TimeDuration duration) {
        // The presenter accepts only differences under half a day and takes 3000 ms off. For
        // example, 60000 ms becomes a 57000 ms lock.
        mPresenter.openLockedActivity(duration);
    }


    @Override
    public void showDialogFeedback() {
        BaseDialog dialog = DialogUtils.with(HomePageActivity.this).getFeedbackDialogInstance();
        // Positive leads to the rate dialog, negative opens the feedback screen, and neutral does
        // nothing.
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onPositive() {
                mPresenter.feedbackDialogOptionClicked(true);
            }

            @Override
            public void onNegative() {
                mPresenter.feedbackDialogOptionClicked(false);
            }

            @Override
            public void onNeutral() {

            }
        });

        dialog.show(getSupportFragmentManager(), null);

    }

    @Override
    public void showEnableAutoReplyDialog() {
        BaseDialog dialog = DialogUtils.with(HomePageActivity.this).getEnableAutoReplyDialog();
        // Positive opens settings and neutral declines. Both tell the presenter, which then stops
        // showing this dialog. Negative reports nothing to the presenter.
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onPositive() {
                mPresenter.enableAutoReplyOptionClicked(true);
            }

            @Override
            public void onNegative() {

            }

            @Override
            public void onNeutral() {
                mPresenter.enableAutoReplyOptionClicked(false);
            }
        });

        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showRateDialog() {
        BaseDialog dialog = DialogUtils.with(HomePageActivity.this).getRateUsDialogInstance();
        // Positive opens the store and neutral declines. Both make the presenter mark the feedback
        // dialog as opened.
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onPositive() {
                mPresenter.rateDialogOptionClicked(true);
            }

            @Override
            public void onNegative() {}

            @Override
            public void onNeutral() {
                mPresenter.rateDialogOptionClicked(false);
            }
        });

        dialog.show(getSupportFragmentManager(), null);
    }


    @Override
    public void showTutorial(long time, int x, int y, int width, int tutorialType) {
        int[] views;
        int[] otherCoordinates;
        // For type 1 the four values are the button's x, y, width and height, moved along by one
        // parameter.
        if(tutorialType == 1){
            views = new int[]{AppResources.layout.tutorial_home_screen};
            otherCoordinates = new int[]{(int) time, x, y, width};
        }else{
            views = new int[]{AppResources.layout.tutorial_home_screen_timer};
            // Type 2 comes from the duration picker with fixed values 300, 2 and 2, so the first
            // slot holds 0 instead of the time.
            otherCoordinates = new int[]{0, x, y, width};

            //Remember the time so the timer can be started once the tutorial is left
            mTimePending = time;
        }
        startActivity(TutorialActivity.getIntent(views, otherCoordinates, getApplicationContext()));
    }

    @Override
    public void showWhitelistedCount(long whitelistsCount, boolean isGold) {
        NavigationView navView = findViewById(AppResources.id.nav_view);
        MenuItem item = navView.getMenu().findItem(AppResources.id.whitelist_navigation_menu_item);

        String title;
        if (isGold) {
            // isGold comes from the presenter's all-phone-calls setting and shows an infinity mark
            // instead of a count.
            title  = (getString(AppResources.string.whitelist_title) + " (" + getString(AppResources.string.infinity) + ")");
        } else if (whitelistsCount > 0) {
            // The count is formatted into the whitelist_title_count string, so that string needs a
            // format placeholder for a long.
            title = String.format(getString(AppResources.string.whitelist_title_count), whitelistsCount);
        } else {
            // A zero count keeps the plain title.
            item.setTitle(AppResources.string.whitelist_title);
            return;
        }

        item.setTitle(title);
    }

    @Override
    public void showWrongDateSelected() {
        // Shown when the picked duration is half a day or more.
        Toast.makeText(getApplicationContext(), getString(AppResources.string.error_wrong_time), Toast.LENGTH_LONG).show();
    }
}
