/*
 * Robolectric tests that drive the settings screen and check where each change ends up: the
 * setting repository, the ringer mode during a period, or the stored auto-reply text. openSettings
 * builds SettingsActivity from the intent that SettingsActivity.getSettingsActivityIntent gives
 * and idles the main looper before it returns the fragment in contentFrame. The tests then click
 * preferences through reflection or click views in the detail screen. Each test reads its outcome
 * back through Injection. setUp gives every test the app from TestApp.grantEverything, and
 * tearDown clears TestApp's singletons after each one.
 */
package evtetor.off_the_grid.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import evtetor.off_the_grid.BaseDialog;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.settingsdetail.SettingsDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application that setUp sets, passed to Injection and to the TestApp helpers in every
     * test.
     */
    private OTG app;

    @Before
    public void setUp() {
        app = TestApp.grantEverything();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so nothing that TestApp holds as a singleton carries into the
        // next test.
        TestApp.clearSingletons();
    }

    /**
     * Sets up the activity and then idles the main looper, so work posted during setup has run
     * before the fragment lookup. The result is null if contentFrame holds no fragment, and the
     * cast throws if it holds a fragment of another type.
     */
    private SettingsFragment openSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.getSettingsActivityIntent(app, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /**
     * Depth-first search by title through nested groups, returning the first match in child order,
     * or null when no preference matches. A null title is compared as "", so such a preference
     * matches only an empty title.
     */
    private static Preference titled(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (title.contentEquals(preference.getTitle() == null ? "" : preference.getTitle())) {
                return preference;
            }
            // A match inside a subgroup is searched for twice, once to test and once to return it.
            // Both searches give the same preference.
            if (preference instanceof PreferenceGroup && titled((PreferenceGroup) preference, title) != null) {
                return titled((PreferenceGroup) preference, title);
            }
        }
        return null;
    }

    @Test
    public void turningSilenceOffIsWhatTheLockedScreenThenReads() {
        SettingRepository settings = Injection.provideSettingRepository(app);
        // Precondition: silence mode is on before the screen opens, so the click below must switch
        // it off.
        assertTrue(settings.isSilencePhoneModeEnabled());
        SettingsFragment fragment = openSettings();

        ReflectionHelpers.callInstanceMethod(fragment.findPreference("OTG_SILENCE_PHONE"), "performClick");
        // The flag is read right after the click with no looper idle, so the click has to store
        // the new value synchronously.
        assertFalse(settings.isSilencePhoneModeEnabled());

        AudioManager audio = app.getSystemService(AudioManager.class);
        // Runs a period of 600_000 ms (ten minutes). With silence off, the ringer must stay at
        // RINGER_MODE_NORMAL instead of being muted.
        TestApp.startPeriod(app, 600_000L);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void aWhatsappTextSavedInTheDetailScreenIsTheTextOfItsAutoReply() {
        SettingsFragment fragment = openSettings();
        // The search covers the whole preference tree. If no preference is titled "Whatsapp", the
        // getIntent call on the next line throws a NullPointerException.
        Preference whatsapp = titled(fragment.getPreferenceScreen(), "Whatsapp");
        Intent detail = whatsapp.getIntent();
        assertEquals(SettingsDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Launching with the preference's own intent carries its extras to the detail screen,
        // whose action bar title then names the app.
        SettingsDetailActivity activity = Robolectric.buildActivity(SettingsDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Whatsapp", activity.getSupportActionBar().getTitle().toString());
        ((TextView) activity.findViewById(R.id.message)).setText("Climbing, back tonight");
        activity.findViewById(R.id.save_button).performClick();
        // Idles after the save, so that work posted by the button has finished before the
        // repository is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The repository key is the lower-case "whatsapp", while the screen title is "Whatsapp".
        assertEquals("Climbing, back tonight", Injection.provideSettingRepository(app).getAutoReplyText("whatsapp"));
    }

    @Test
    public void hardcoreModeStaysOffUnlessItsPriceIsAccepted() {
        // Writes a product row with a formatted price through raw SQL before the screen opens,
        // bypassing any repository.
        Injection.provideDataBase(app).getOpenHelper().getWritableDatabase()
                .execSQL("INSERT INTO product (product_id, price_formatted) VALUES (?, ?)", new Object[]{"unlock__hc__25", "$4.99"});
        SettingsFragment fragment = openSettings();
        CheckBoxPreference hardcore = fragment.findPreference("OTG_HARDCORE_MODE");
        assertFalse(hardcore.isChecked());

        // After the click, the looper is idled so the confirmation dialog fragment gets attached
        // before the search below.
        ReflectionHelpers.callInstanceMethod(hardcore, "performClick");
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog confirm = null;
        // Keeps the last BaseDialog in the parent manager's list. If none is shown, confirm stays
        // null and the listener lookup fails.
        for (Fragment shown : fragment.getParentFragmentManager().getFragments()) {
            if (shown instanceof BaseDialog) {
                confirm = (BaseDialog) shown;
            }
        }
        ((BaseDialog.DialogListener) ReflectionHelpers.getField(confirm, "mListener")).onNegative();

        // Declining must leave both the checkbox and the stored flag off.
        assertFalse(hardcore.isChecked());
        assertFalse(Injection.provideSettingRepository(app).isHardcoreModeEnabled());
    }
}
