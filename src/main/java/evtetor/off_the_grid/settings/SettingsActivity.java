/*
 * Builds the settings screen: the toolbar becomes the action bar with a back arrow, and
 * SettingsFragment is placed in contentFrame. A caller builds the launching intent with
 * getSettingsActivityIntent, and its boolean extra reaches the fragment through
 * SettingsFragment.getInstance. The up arrow acts as the back key.
 */
package evtetor.off_the_grid.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import evtetor.off_the_grid.BaseActivity;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.util.ActivityUtils;

/**
 * The settings screen: hosts SettingsFragment, scrolled to the auto-reply part when asked.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Key of the boolean extra. getSettingsActivityIntent writes it, and onCreate reads it back
     * with false as the default when it is absent.
     */
    private static final String EXTRA_FOCUS_AUTO_REPLY = "EXTRA_FOCUS_AUTO_REPLY";

    public static Intent getSettingsActivityIntent(Context context, boolean focusAutoReply) {
        return new Intent(context, SettingsActivity.class).putExtra(EXTRA_FOCUS_AUTO_REPLY, focusAutoReply);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.settings_title));

        // After a configuration change the fragment manager restores the fragment already in
        // contentFrame, so one is added only on a first creation and never a second on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    SettingsFragment.getInstance(getIntent().getBooleanExtra(EXTRA_FOCUS_AUTO_REPLY, false)), R.id.contentFrame);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes back exactly as the back key does; returning true marks the event handled.
        onBackPressed();
        return true;
    }
}
