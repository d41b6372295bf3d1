/*
 * Builds one app's auto-reply settings on the same activity_settings layout as the settings
 * screen. The toolbar becomes the action bar with a back arrow, and SettingsDetailFragment, given
 * the app name carried in the intent, fills contentFrame. Callers build that intent with the
 * static getIntent(context, appName).
 */
package evtetor.off_the_grid.settingsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import evtetor.off_the_grid.R;
import evtetor.off_the_grid.util.ActivityUtils;

/**
 * The auto-reply settings of one app: hosts SettingsDetailFragment, which titles the action bar.
 */
public class SettingsDetailActivity extends AppCompatActivity {

    private static final String EXTRA_APP_NAME = "EXTRA_APP_NAME";

    public static Intent getIntent(Context context, String appName) {
        return new Intent(context, SettingsDetailActivity.class).putExtra(EXTRA_APP_NAME, appName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        ab.setDisplayHomeAsUpEnabled(true);

        // The no-argument getIntent() here is the activity's own launching intent, not the
        // two-argument static builder above. A fragment is added only on a first creation, because
        // a restored one is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    SettingsDetailFragment.newInstance(getIntent().getStringExtra(EXTRA_APP_NAME)), R.id.contentFrame);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves as the back key; returning true marks the event handled.
        onBackPressed();
        return true;
    }
}
