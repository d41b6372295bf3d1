/*
 * Builds the whitelist screen as two tabs over the same repositories: all contacts at index 0 and
 * whitelisted contacts at index 1. Each fragment gets its own WhiteListPresenter, and the
 * fragments later call the title methods here to show a count or the infinity label on the second
 * tab.
 */
package evtetor.off_the_grid.whitelist;

import android.os.Bundle;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseTabsActivity;
import evtetor.off_the_grid.Injection;

public class WhiteListActivity extends BaseTabsActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WhiteListContactsFragment allContactsFragment = WhiteListContactsFragment.newInstance(true);
        WhiteListContactsFragment whitelistedContactsFragment = WhiteListContactsFragment.newInstance(false);

        new WhiteListPresenter(
                Injection.provideAnalyticsRepository(this),
                Injection.provideWhitelistRepository(getApplicationContext()),
                allContactsFragment,
                Injection.provideSettingRepository(this)
        );

        new WhiteListPresenter(Injection.provideAnalyticsRepository(this),
                Injection.provideWhitelistRepository(getApplicationContext()),
                whitelistedContactsFragment,
                Injection.provideSettingRepository(this)
        );

        mFragments.add(new FragmentWithTitle(
                allContactsFragment,
                getString(AppResources.string.fragment_whitelist_all_contacts_title)
        ));

        // This tab is added second, so it lands at index 1, the index the title updaters use; it
        // starts with the infinity title.
        mFragments.add(new FragmentWithTitle(
                whitelistedContactsFragment,
                getString(AppResources.string.fragment_whitelist_whitelisted_contacts_title_infinity)
        ));

        // Runs after both tabs are added, so the pager is built from the full list.
        updateViewPager();
        setTitle(getString(AppResources.string.screen_whitelist_title));
    }

    public void updateWhitelistedTitleText(String text) {
        mTabs.getTabAt(1).setText(text);
    }

    public void updateWhitelistedTitle(int newCount) {
        // The resource string is the format pattern and must hold one integer placeholder for
        // newCount.
        mTabs.getTabAt(1).setText(String.format(getString(AppResources.string.fragment_whitelist_whitelisted_contacts_title) ,newCount));
    }

    public void updateWhitelistedTitleInfinity() {
        updateWhitelistedTitleText(getString(AppResources.string.fragment_whitelist_whitelisted_contacts_title_infinity));
    }

}
