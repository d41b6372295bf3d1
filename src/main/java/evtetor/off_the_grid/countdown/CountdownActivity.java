/*
 * Hosts a fullscreen countdown fragment and attaches a new CountdownPresenter to it on every
 * creation. The launch intent's extras become the fragment's arguments and choose what starts when
 * the countdown ends.
 */
package evtetor.off_the_grid.countdown;

import android.os.Bundle;
import android.view.WindowManager;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseActivity;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.util.ActivityUtils;

/**
 * Main activity which contains {@link CountdownFragment} and its corresponding
 * {@link CountdownPresenter}.
 */
public class CountdownActivity extends BaseActivity {

    /**
     * Carries a Serializable Class; the fragment falls back to LockedScreenService when it is
     * absent.
     */
    public static final String EXTRA_NEXT_CLASS = "EXTRA_NEXT_CLASS";
    public static final String EXTRA_NEXT_TYPE = "EXTRA_NEXT_TYPE";
    /**
     * Only this value, compared ignoring case, makes the fragment start a service; any other value
     * starts an activity.
     */
    public static final String EXTRA_NEXT_TYPE_SERVICE = "EXTRA_NEXT_TYPE_SERVICE";
    public static final String EXTRA_NEXT_TYPE_ACTIVITY = "EXTRA_NEXT_TYPE_ACTIVITY";

    private CountdownFragment mCountdownFragment;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first. The presenter then reports the cancel, finishes, opens the home page
        // and cancels the countdown.
        mCountdownFragment.backButtonPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(AppResources.layout.activity_countdown);

        mCountdownFragment = (CountdownFragment) getSupportFragmentManager().findFragmentById(AppResources.id.contentFrame);

        // After recreation the fragment manager already holds the fragment, so a new one is built
        // from the intent only on first creation.
        if (mCountdownFragment == null) {
            mCountdownFragment = CountdownFragment.newInstance(getIntent());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mCountdownFragment, AppResources.id.contentFrame);
        }

        new CountdownPresenter(Injection.provideAnalyticsRepository(this), Injection.provideSettingRepository(this),
                mCountdownFragment);
    }

}
