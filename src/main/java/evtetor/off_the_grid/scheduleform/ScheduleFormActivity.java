/*
 * Hosts the schedule form screen. It sets up the toolbar with a back arrow and reads the schedule
 * id and default name from the launching intent. It then attaches a ScheduleFormFragment to
 * contentFrame if none is there, and builds a ScheduleFormPresenter that gets the fragment, the
 * analytics and schedule repositories, and the device's 24-hour setting. A new presenter is built
 * on every onCreate, so after recreation the reused fragment is paired with a fresh one.
 */
package evtetor.off_the_grid.scheduleform;

import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseActivity;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.util.ActivityUtils;

public class ScheduleFormActivity extends BaseActivity {

    /**
     * Id of the schedule to edit. When the extra is absent, getStringExtra returns null, and that
     * null is what reaches the fragment and the presenter.
     */
    public static final String EXTRA_SCHEDULE_ID = "EXTRA_SCHEDULE_ID";

    public static final String EXTRA_SCHEDULE_DEFAULT_NAME = "EXTRA_SCHEDULE_DEFAULT_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_schedule_form);

        Toolbar toolbar = findViewById(AppResources.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(AppResources.drawable.ic_back_arrow);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        setTitle(getString(AppResources.string.schedule_title));

        String scheduleId = getIntent().getStringExtra(EXTRA_SCHEDULE_ID);
        String defaultName = getIntent().getStringExtra(EXTRA_SCHEDULE_DEFAULT_NAME);

        ScheduleFormFragment screenFragment =
                (ScheduleFormFragment) getSupportFragmentManager()
                        .findFragmentById(AppResources.id.contentFrame);

        // After recreation the FragmentManager restores the fragment, so it is reused here rather
        // than added a second time.
        if (screenFragment == null) {
            // Create the fragment
            screenFragment = ScheduleFormFragment.newInstance(scheduleId);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), screenFragment, AppResources.id.contentFrame);
        }

        // Create the presenter
        new ScheduleFormPresenter(
                scheduleId,
                defaultName,
                Injection.provideAnalyticsRepository(this),
                Injection.provideSchedulesRepository(getApplicationContext()),
                screenFragment,
                DateFormat.is24HourFormat(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar arrow through onBackPressed, so it acts exactly like Back.
        onBackPressed();
        return true;
    }
}
