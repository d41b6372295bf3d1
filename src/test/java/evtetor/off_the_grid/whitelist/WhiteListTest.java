/*
 * Robolectric tests for the contact whitelist, reached from the home drawer the way a user gets
 * there. Ticking contacts on the first page stores their numbers and lists them on the second
 * page. Select-all, allow-all-calls, search suggestions and the refresh spinner are checked on the
 * screen itself. The repository's cache and a database upgrade are checked below the screen. setUp
 * sets SDK_INT to 26 and installs three contacts before the app exists, and tearDown sets it to 35
 * and clears TestApp's singletons. The helpers tab, names and tick lay out the contact ListView
 * before reading it, and every click is followed by a main-looper idle.
 */
package evtetor.off_the_grid.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.PhoneContacts;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.data.Whitelist;
import evtetor.off_the_grid.data.source.WhitelistDataSource;
import evtetor.off_the_grid.data.source.WhitelistRepository;
import evtetor.off_the_grid.homepage.HomePageActivity;

/** Contacts are read up to Android 8.0 (Injection): the job runs as on such a phone. */
@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

    /**
     * The application built in setUp, after the SDK level and the contacts are in place.
     */
    private OTG app;

    @Before
    public void setUp() {
        // SDK_INT is set before the app is built, so any version check made during setup already
        // sees 26.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        // Three name and number pairs. Their names in alphabetical order, Ann, Bob, Cid, are the
        // order the list assertions expect.
        PhoneContacts.install("Ann", "+15550001", "Bob", "+15550002", "Cid", "+15550003");
        app = TestApp.grantEverything();
        // Marks the whitelist tutorial as viewed before any screen opens.
        Injection.provideTutorialRepository(app).setTutorialWhitelistViewed();
    }

    @After
    public void tearDown() throws Exception {
        // Sets SDK_INT to 35 for whatever runs after this class, not to the value it had before
        // setUp.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        TestApp.clearSingletons();
    }

    private WhiteListActivity openFromTheDrawer() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        idle();
        // Clears the activities recorded while the home screen started, so the next started
        // activity is the one the drawer item launches.
        shadowOf(app).clearNextStartedActivities();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.whitelist_navigation_menu_item, 0);
        Intent whitelist = shadowOf(app).getNextStartedActivity();
        // The whitelist screen is built from the exact intent that the drawer started. If the item
        // started nothing, that intent is null.
        WhiteListActivity activity = Robolectric.buildActivity(WhiteListActivity.class, whitelist).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The position is an index into the fragment manager's list of fragments. The tests use 0 for
     * the page of all contacts and 1 for the whitelisted page.
     */
    private static View tab(WhiteListActivity activity, int position) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(position);
        return fragment.getView();
    }

    private static List<String> names(View tab) {
        ListView list = tab.findViewById(R.id.fragment_whitelist_contact_list);
        // Without populateItems the ListView has no laid-out rows in Robolectric, so getChildCount
        // would be 0 and the result empty.
        shadowOf(list).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_phone_contact_name);
            // Rows without a name view are skipped rather than counted.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Clicks the checkbox wrapper of every row with that name, so duplicate names would all be
     * toggled. The idle at the end lets posted saves finish.
     */
    private static void tick(View tab, String name) {
        ListView list = tab.findViewById(R.id.fragment_whitelist_contact_list);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_phone_contact_name);
            if (text != null && name.equals(text.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.item_phone_contact_checkbox_wrapper).performClick();
            }
        }
        idle();
    }

    private List<String> whitelistedNumbers() {
        List<String> numbers = new ArrayList<>();
        // Collects numbers only if the repository calls back before this method returns. A later
        // call, or onDataNotAvailable, leaves the list empty.
        Injection.provideWhitelistRepository(app).getActiveWhitelistPhoneNumbers(new WhitelistDataSource.LoadActiveWhitelistCallback() {
            @Override
            public void onContactsLoaded(List<String> phoneNumbers) {
                numbers.addAll(phoneNumbers);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        // Sorting makes the comparison independent of the order the repository returns.
        Collections.sort(numbers);
        return numbers;
    }

    @Test
    public void tickedContactsAreWhitelistedWithTheirNumbers() {
        WhiteListActivity activity = openFromTheDrawer();
        assertEquals(List.of("Ann", "Bob", "Cid"), names(tab(activity, 0)));

        tick(tab(activity, 0), "Ann");
        tick(tab(activity, 0), "Cid");

        // Ann's and Cid's numbers, +15550001 and +15550003, are stored, and Bob's is not.
        assertEquals(List.of("+15550001", "+15550003"), whitelistedNumbers());
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        // The second page lists exactly the ticked contacts.
        assertEquals(List.of("Ann", "Cid"), names(tab(activity, 1)));
    }

    @Test
    public void selectAllTicksEveryContactAndAllowAllCallsDisablesTheChoice() {
        WhiteListActivity activity = openFromTheDrawer();
        View all = tab(activity, 0);
        all.findViewById(R.id.fragment_whitelist_contact_select_all_button_wrapper).performClick();
        idle();
        // Select-all stores the numbers of all three installed contacts.
        assertEquals(List.of("+15550001", "+15550002", "+15550003"), whitelistedNumbers());

        tick(all, "Bob");
        // Unticking one contact clears the select-all box again.
        assertTrue(!((CheckBox) all.findViewById(R.id.fragment_whitelist_contact_select_all_button)).isChecked());

        all.findViewById(R.id.fragment_whitelist_contact_allow_all_calls).performClick();
        idle();
        // Allowing all calls sets the repository flag and disables select-all, so choosing
        // contacts no longer applies.
        assertTrue(Injection.provideSettingRepository(app).isEnabledAllPhoneCalls());
        assertTrue(!all.findViewById(R.id.fragment_whitelist_contact_select_all_button).isEnabled());
    }

    @Test
    public void searchSuggestsTheContactsWhoseNameMatches() {
        WhiteListActivity activity = openFromTheDrawer();
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the item first makes the SearchView live. setQuery with false only changes the
        // text, without submitting it, which is what produces suggestions.
        search.expandActionView();
        SearchView view = (SearchView) search.getActionView();
        view.setQuery("bob", false);
        idle();

        Cursor suggestions = view.getSuggestionsAdapter().getCursor();
        // The lower-case query "bob" yields exactly one row whose name is "Bob", so the match here
        // ignores case.
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        // The column index is the enum constant's ordinal, so CURSOR_COLUMN's order must match the
        // cursor's columns.
        assertEquals("Bob", suggestions.getString(WhiteListContactsFragment.CURSOR_COLUMN.NAME.ordinal()));
    }

    /** The names a load hands on, each active one marked with a +. */
    private static List<String> loaded(Consumer<WhitelistDataSource.LoadWhitelistCallback> load) {
        // Like whitelistedNumbers, this sees only a synchronous callback. No data and an empty
        // whitelist both give an empty list.
        List<String> names = new ArrayList<>();
        load.accept(new WhitelistDataSource.LoadWhitelistCallback() {
            @Override
            public void onContactsLoaded(List<Whitelist> contacts) {
                for (Whitelist contact : contacts) {
                    names.add(contact.getName() + (contact.isActive() ? "+" : ""));
                }
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        return names;
    }

    @Test
    public void theCachedWhitelistFollowsEverySaveStatusChangeAndDelete() {
        WhitelistRepository contacts = Injection.provideWhitelistRepository(app);
        AtomicBoolean saved = new AtomicBoolean();
        contacts.savePhoneContacts(() -> saved.set(true));
        // savePhoneContacts reports through its callback, so the test waits on the flag before it
        // reads the cache.
        TestApp.await(saved::get);
        // The second argument is the id that deleteContact("9") uses later. Dan is created active,
        // so he lists as "Dan+".
        contacts.saveContact(new Whitelist("Dan", "9", true, null));
        // Imported phone contacts start inactive, so Dan is the only active entry.
        assertEquals(List.of("Ann", "Bob", "Cid", "Dan+"), loaded(contacts::getWhitelist));
        assertEquals(List.of("Dan+"), loaded(contacts::getActiveWhitelist));

        // Id "1" belongs to Ann, as the next list shows with "Ann+".
        contacts.activateContact("1");
        assertEquals(List.of("Ann+", "Bob", "Cid", "Dan+"), loaded(contacts::getWhitelist));
        contacts.deleteContact("9");
        assertEquals(List.of("Ann+", "Bob", "Cid"), loaded(contacts::getWhitelist));
        // deleteWhitelist empties the cached list completely.
        contacts.deleteWhitelist();
        assertEquals(List.of(), loaded(contacts::getWhitelist));
    }

    @Test
    public void aWhitelistStoredAtDatabaseVersion11Or12SurvivesTheUpgrade() throws Exception {
        for (int version : new int[]{11, 12}) {
            // Each round clears the singletons and deletes the file, so the next Injection call
            // opens the hand-made database fresh.
            TestApp.clearSingletons();
            app.deleteDatabase("OTG.db");
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("OTG.db"), null);
            // These four tables are created by hand in the old layout that the upgrade starts
            // from.
            old.execSQL("CREATE TABLE `apps` (`package_name` TEXT NOT NULL, `is_selected` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`package_name`))");
            old.execSQL("CREATE TABLE `sku` (`_id` TEXT, `name` TEXT, `product_id` TEXT NOT NULL, `price_value` REAL, `currency` TEXT, PRIMARY KEY(`product_id`))");
            old.execSQL("CREATE TABLE `whitelist` (`_id` TEXT NOT NULL, `contact_name` TEXT NOT NULL, `active` INTEGER NOT NULL, `contact_picture` TEXT, PRIMARY KEY(`_id`))");
            old.execSQL("CREATE TABLE `schedule` (`_id` TEXT NOT NULL, `name` TEXT, `start_time` TEXT, `end_time` TEXT, `days_of_week` TEXT, `days_end_date` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
            // One active row for Ann, which must come back as "Ann+".
            old.execSQL("INSERT INTO whitelist VALUES ('1', 'Ann', 1, NULL)");
            // The version stored in the file is what the app's database compares against its own
            // version to run the upgrade.
            old.setVersion(version);
            // Closed before the app opens the same file.
            old.close();

            // Loading the whitelist forces the database to open and the upgrade to run.
            assertEquals(List.of("Ann+"), loaded(Injection.provideWhitelistRepository(app)::getWhitelist));
        }
    }

    @Test
    public void aRefreshOfTheWhitelistedPageWithNobodyWhitelistedStopsItsSpinner() {
        WhiteListActivity activity = openFromTheDrawer();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        SwipeRefreshLayout refresh = tab(activity, 1).findViewById(R.id.fragment_whitelist_contact_swiperefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();

        // Passes only once the spinner turns off, even though the list is empty.
        TestApp.await(() -> !refresh.isRefreshing());
    }
}
