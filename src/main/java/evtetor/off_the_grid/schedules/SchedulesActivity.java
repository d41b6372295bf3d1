/*
 * Hosts the schedules screen. It sets up a toolbar with a back arrow and places a
 * SchedulesFragment in the content frame. It then builds a SchedulesPresenter for that fragment,
 * using repositories from Injection and the default schedule name. When the form started with
 * STATUS_CODE_FORM_SCHEDULE returns RESULT_OK, the presenter is told that a save succeeded.
 */
package evtetor.off_the_grid.schedules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import evtetor.off_the_grid.BaseActivity;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.util.ActivityUtils;

public class SchedulesActivity extends BaseActivity {

    /**
     * Request code the fragment uses to start the form through this activity, so onActivityResult
     * can recognise the reply.
     */
    public static final int STATUS_CODE_FORM_SCHEDULE = 12345;
    private SchedulesPresenter mSchedulePresenter;

    FrameLayout mScreenFrame;

    Toolbar mToolbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored. The fragment starts the form on
        // the activity, so the result arrives here.
        if (requestCode == STATUS_CODE_FORM_SCHEDULE && resultCode == Activity.RESULT_OK) {
            mSchedulePresenter.requiredSuccessfulTransition();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedules);

        mToolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        setTitle(getString(R.string.schedule_title));

        SchedulesFragment schedulesFragment = (SchedulesFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation, the FragmentManager has already restored the fragment, so a new one is
        // added only on first creation.
        if (schedulesFragment == null) {
            schedulesFragment = SchedulesFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), schedulesFragment, R.id.contentFrame);
        }

        // Create the mPresenter
        mSchedulePresenter = new SchedulesPresenter(
                Injection.provideAnalyticsRepository(this),
                Injection.provideSchedulesRepository(this.getApplicationContext()),
                schedulesFragment,
                getString(R.string.default_schedule));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like back and closes this screen.
        onBackPressed();
        return true;
    }

}
