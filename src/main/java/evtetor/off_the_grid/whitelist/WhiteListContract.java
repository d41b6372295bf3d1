package evtetor.off_the_grid.whitelist;

import android.os.Bundle;

import java.util.List;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;
import evtetor.off_the_grid.data.Whitelist;

/**
 * Interface for dealing with whitelist views, The {@link WhiteListPresenter} controls the interaction
 * between the model and views
 */
public interface WhiteListContract {
    /**
     * Interface for dealing with whitelist views
     */
    interface Presenter extends BasePresenter {
        /**
         * Used when we want to refresh the checkbox state, changes made in another fragment
         * shows checked or not checked
         */
        void checkAllActive();

        /**
         * columns used by cursor adapter
         */
        String[] getCursorColumns();

        /**
         * Get the whitelisted parameter from the bundle
         */
        boolean getWhitelisted(Bundle bundle);

        /**
         * Is Enable all phone calls misc setting true
         */
        boolean isEnableAllCalls();

        /**
         * Load all contacts from the repository and view the data
         */
        void loadContacts(boolean isForce);

        /**
         * Load the header indicating the number of whitelisted users
         * and either the select all text on the page
         */
        void loadHeader();

        /**
         * Called when the user submits a query of at least three characters, matching contacts
         * are shown as search results
         * @param query
         */
        void onQueryTextSubmit(String query);

        /**
         * Only acts when all phone calls are allowed, switching the view to the allow-all image;
         * otherwise the view is left unchanged.
         */
        void onResume();

        /**
         * The user has selected or deselected the select all checkbox
         * @param selected
         */
        void selectAllContacts(boolean selected);

        /**
         * Close the whitelist repository
         */
        void stop();

        /**
         * Allow all calls to be whitelisted or use the whitelist
         * @param value
         */
        void toggleAllowAllCalls(boolean value);

        /**
         * Update the whitelist status of a contact, whitelist call back will be invoked
         * and contact status will get updated
         * @param value
         */
        void updateContactStatus(String value, boolean isChecked);

        /**
         * Update a contact whitelist status using whitelist object
         * @param whitelist
         * @param isChecked
         */
        void updateContactStatus(Whitelist whitelist, boolean isChecked);
    }

    /**
     * Interface for dealing with whitelist presenter
     */
    interface View extends BaseView<Presenter> {
        /**
         * When enable all calls is toggled, the checkboxes are disabled
         * @param disable whether to disable / enabled all checkboxes
         */
        void disableCheckboxes(boolean disable);
        /**
         * True selects the all-contacts page, where the presenter shows every contact unfiltered
         * and syncs the select all box. False selects the whitelisted page, where only active
         * contacts are shown and the counter is set from them.
         */
        boolean isWhitelisted();

        /**
         * Load the header and show/hide the 'CONTACTS' text view
         */
        void loadHeaderContacts();

        /**
         * Load the header and show/hide the 'WhiteListed' text view
         */
        void loadHeaderWhitelisted();

        /**
         * Receives the repository's all-active state. The presenter sends it after every single
         * contact change and when the contacts header loads, so the select all box follows changes
         * made in another fragment.
         */
        void setAllActive(boolean value);

        /**
         * Show or hide the loading indicator
         * @param value
         */
        void setLoadingIndicator(boolean value);

        /**
         * Use WHiteList line image when user allows all numbers
         */
        void setWhitelistedAllowAllCall();

        /**
         * Set the whitelisted counter
         *
         * @param number indicating the number of whitelisted contacts
         * @param allPhoneCalls
         */
        void setWhitelistedCount(int number, boolean allPhoneCalls);

        /**
         * Show conatcts that are stored in the address book
         * @param list
         */
        void showAllContacts(List<Whitelist> list);

        /**
         * Show a message indicating there are no whitelisted contacts
         */
        void showNoContacts();

        /**
         * Renew the display
         * @param list
         */
        void showSearchResults(List<Whitelist> list);

        /**
         * Should SELECT ALL Text be displayed
         * @param display
         */
        void showSelectText(boolean display);
    }
}
