/*
 * Connects the whitelist screen to the whitelist, settings and analytics repositories. Loads go
 * through loadContacts, which asks the whitelist repository for the list with a callback; the
 * callback filters the list, updates the whitelisted count and shows either the contacts or an
 * empty message. User actions (selecting a contact, selecting all, allowing all calls) first send
 * analytics, then change the repository and reload through loadContacts. The count lives in a
 * static field, so every presenter instance reads and adjusts the same number.
 */
package evtetor.off_the_grid.whitelist;

import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.Whitelist;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.WhitelistDataSource;
import evtetor.off_the_grid.data.source.WhitelistRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;

/**
 * Presenter for whitelist fragment view.
 */


public class WhiteListPresenter implements WhiteListContract.Presenter {
    private static final String TAG = "WhiteListPresenter";
    private final AnalyticsDataSource mAnalyticsRepository;
    private final WhitelistRepository mWhitelistRepository;
    private final SettingRepository mSettingsRepository;
    private final WhiteListContract.View mWhitelistView;
    /**
     * Static, so its value carries over between presenter instances. The value -1 marks that every
     * contact was just selected, so the next load sets the count to the full list size.
     */
    private static int mWhitelisted;


    /**
     * Stays false until a bundle supplies the show-all-contacts flag, and keeps its last value
     * when a later bundle lacks the key.
     */
    private boolean mAllContacts;
    private boolean mLoading;


    /**
     * Cleared after the first load that shows contacts or returns no data, so only the first empty
     * result triggers a forced refresh.
     */
    private boolean mFirstTime = true;

    /**
     * Create a presenter using the supplied repositories and view
     *
     * @param mAnalyticsRepository analytics
     * @param mSettingsRepository  Settings repository - allow all calls boolean
     * @param mWhitelistRepository Repository with the latest whitelist array
     * @param mWhiteListView        The fragment managing the view
     */
    public WhiteListPresenter(AnalyticsDataSource analyticsRepository, WhitelistRepository whitelistRepository,
                       WhiteListContract.View whiteListView, SettingRepository settingsRepository) {
        this.mAnalyticsRepository = Preconditions.checkNotNull(analyticsRepository, "analyticsRepository cannot be null");
        this.mWhitelistRepository = Preconditions.checkNotNull(whitelistRepository, "whitelistRepository cannot be null");
        this.mWhitelistView = Preconditions.checkNotNull(whiteListView, "whitelistView cannot be null!");
        this.mSettingsRepository = Preconditions.checkNotNull(settingsRepository, "settingRepository cannot be null");
        // Registers this presenter with the view so the view can forward user actions back to it.
        mWhitelistView.setPresenter(this);
    }

    /**
     * Filter the list so that the only active contacts are used
     *
     * @param list
     * @return active white listed contacts
     */
    private List<Whitelist> filterContacts(List<Whitelist> list) {
        List<Whitelist> result;
        // A view showing all contacts gets the list unchanged, and the count is left as it was.
        if (mWhitelistView.isWhitelisted()) {
            result = list;
        } else {
            result = new ArrayList<>();
            for (Whitelist contact : list) {
                if (contact.isActive()) {
                    result.add(contact);
                }
            }

            // Number the size while we are at it.
            mWhitelisted = result.size();
            mWhitelistView.setWhitelistedCount(mWhitelisted,
                    mSettingsRepository.isEnabledAllPhoneCalls());
        }

        return result;
    }


    /**
     * Used when we want to refresh the state of the checkbox, changes made in another fragment
     * should show checked or not checked in repo
     */
    @Override
    public void checkAllActive() {
        mWhitelistView.setAllActive(mWhitelistRepository.allActive());
    }

    @Override
    public String[] getCursorColumns() {
        // The order and names here must match the columns of the cursor the adapter binds to.
        return new String[]{"_id", "contact_name", "active", "contact_picture"};
    }

    @Override
    public boolean getWhitelisted(Bundle bundle) {
        // Without the key, the value from an earlier bundle or the default false is returned.
        if (bundle.containsKey(WhiteListContactsFragment.SHOW_ALL_CONTACTS_PARAM)) {
            mAllContacts = bundle.getBoolean(WhiteListContactsFragment.SHOW_ALL_CONTACTS_PARAM);
        }
        return mAllContacts;
    }

    @Override
    public boolean isEnableAllCalls() {
        return mSettingsRepository.isEnabledAllPhoneCalls();
    }


    /**
     * Load the contacts from the repository, refreshing it first when forced.
     *
     * @param forceUpdate
     */
    @Override
    public void loadContacts(boolean forceUpdate) {
        // A forced load is skipped while all calls are allowed.
        if (forceUpdate && mSettingsRepository.isEnabledAllPhoneCalls()) {
            // No refresh happens in this case, so the indicator is only cleared and nothing is
            // loaded.
            mWhitelistView.setLoadingIndicator(false);
            return;
        }

        // The indicator is shown only for forced loads; a normal load hides it.
        mWhitelistView.setLoadingIndicator(forceUpdate);

        final WhitelistDataSource.LoadWhitelistCallback callback = new WhitelistDataSource.LoadWhitelistCallback() {
            @Override
            public void onContactsLoaded(List<Whitelist> list) {

                // Must be an easier way to know what has been checked
                if (mWhitelisted == -1) {
                    mWhitelisted = list.size();
                    mWhitelistView.setWhitelistedCount(mWhitelisted,
                            mSettingsRepository.isEnabledAllPhoneCalls());
                }

                List<Whitelist> result = filterContacts(list);

                // filterContacts runs a second time here, so for the active-only view it pushes
                // the count to the view again.
                if (filterContacts(list).size() > 0) {
                    mWhitelistView.setLoadingIndicator(false);
                    mWhitelistView.showAllContacts(result);
                    mFirstTime = false;
                } else {
                    mWhitelistView.setLoadingIndicator(false);
                    mWhitelistView.showNoContacts();
                }
            }

            @Override
            public void onDataNotAvailable() {
                mWhitelistView.setLoadingIndicator(false);
                mWhitelistView.showNoContacts();

                // On the first empty result a forced refresh is requested; later empty results
                // only show the empty message.
                if (mFirstTime){
                    loadContacts(true);
                }

                mFirstTime = false;
            }
        };

        // The refresh is requested before getWhitelist so that the read below is the forced one.
        if (forceUpdate) {
            mWhitelistRepository.refreshWhiteList();
        }

        mWhitelistRepository.getWhitelist(callback);
    }

    @Override
    public void loadHeader() {
        if (mWhitelistView.isWhitelisted()) {
            mWhitelistView.loadHeaderContacts();
            checkAllActive();
        } else {
            mWhitelistView.loadHeaderWhitelisted();
        }
    }

    @Override
    public void onQueryTextSubmit(String query) {
        // Queries shorter than three characters are ignored: "ab" does nothing, "abc" searches.
        if (query.length() < 3) {
            return;
        }
        mWhitelistRepository.getContactsByName(query, new WhitelistDataSource.LoadWhitelistCallback() {
            @Override
            public void onContactsLoaded(List<Whitelist> list) {
                mWhitelistView.showSearchResults(list);
            }

            // When nothing matches, the current results stay on screen unchanged.
            @Override
            public void onDataNotAvailable() {

            }
        });

    }

    @Override
    public void onResume() {

        if (mSettingsRepository.isEnabledAllPhoneCalls()) {
            mWhitelistView.setWhitelistedAllowAllCall();
        } else {
            Log.e(TAG, "Are not all allowed");
        }
    }

    /**
     * The user has clicked / unclicked the select all box, Will update the whitelist
     * @param isChecked
     */
    @Override
    public void selectAllContacts(boolean isChecked) {
        // Analytics is sent before the repository change, whichever way the box was toggled.
        if (isChecked) {
            mAnalyticsRepository.sendAddAllUserToWhitelist();
        } else {
            mAnalyticsRepository.sendRemoveAllUserToWhitelist();
        }

        mWhitelistRepository.changeContactsStatus(isChecked);
        // Selecting all leaves the count to the reload via the -1 marker; clearing all sets it to
        // 0 and shows it right away.
        if (isChecked) {
            mWhitelisted = -1;
        } else {
            mWhitelisted = 0;
            mWhitelistView.setWhitelistedCount(0, mSettingsRepository.isEnabledAllPhoneCalls());
        }
        // The reload redraws the list with the new statuses and, when the -1 marker is set, fills
        // in the count.
        loadContacts(false);

    }


    /**
     * Load the contacts without forcing a refresh
     */
    @Override
    public void start() {
        loadContacts(false);
    }

    @Override
    public void stop() {
        // Closes the whitelist repository; the presenter makes no further calls to it after this.
        mWhitelistRepository.close();
    }


    /**
     * User toggled the allow all calls setting
     *
     * @param isEnabledAllPhoneCalls
     */
    @Override
    public void toggleAllowAllCalls(boolean isEnabledAllPhoneCalls) {
        mAnalyticsRepository.sendAllowAllWhitelist(isEnabledAllPhoneCalls);
        // The setting is saved before the view is updated, so later isEnabledAllPhoneCalls calls
        // see the new value.
        mSettingsRepository.enableAllPhoneCalls(isEnabledAllPhoneCalls);
        mWhitelistView.disableCheckboxes(isEnabledAllPhoneCalls);
        // The select-all text is hidden while all calls are allowed and shown again when they are
        // not.
        mWhitelistView.showSelectText(!isEnabledAllPhoneCalls);

        if (isEnabledAllPhoneCalls) {
            mWhitelistView.setWhitelistedAllowAllCall();
        } else {
            // Turning the setting off rebuilds the header and list, then shows the stored count,
            // which was not changed while all calls were allowed.
            loadHeader();
            loadContacts(false);
            mWhitelistView.setWhitelistedCount(mWhitelisted, mSettingsRepository.isEnabledAllPhoneCalls());

        }
    }

    @Override
    public void updateContactStatus(String contactID, final boolean isChecked) {

        // If the contact cannot be found, the status is left unchanged and nothing is shown.
        mWhitelistRepository.getContact(contactID, new WhitelistDataSource.GetContactCallback() {
            @Override
            public void onContactLoaded(Whitelist contact) {
                WhiteListPresenter.this.updateContactStatus(contact, isChecked);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });

    }

    @Override
    public void updateContactStatus(Whitelist contact, boolean isChecked) {

        if (isChecked) {
            mAnalyticsRepository.sendAddUserToWhitelist();
        } else {
            mAnalyticsRepository.sendRemoveUserToWhitelist();
        }

        mWhitelistRepository.changeContactStatus(contact, isChecked);

        // The count moves by one per change: 5 whitelisted and a check gives 6, an uncheck gives
        // 4.
        mWhitelisted += (isChecked ? 1 : -1);
        mWhitelistView.setWhitelistedCount(mWhitelisted, mSettingsRepository.isEnabledAllPhoneCalls());
        loadContacts(false);

        // Read after the status change so the select-all box reflects whether every contact is now
        // active.
        mWhitelistView.setAllActive(mWhitelistRepository.allActive());

    }


}
