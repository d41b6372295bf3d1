/*
 * Declares the whitelist contact store: status changes for one contact or all of them, deletes,
 * saves and queries. Apart from allActive, the queries deliver their results through the nested
 * callback interfaces rather than as return values.
 */
package evtetor.off_the_grid.data.source;

import java.util.List;

import evtetor.off_the_grid.data.Whitelist;

public interface WhitelistDataSource {

    interface SavePhoneNumbersCallback {
        void onSaved();
    }

    /**
     * A single-method interface, so callers can pass a lambda, as WhitelistRepository does.
     */
    interface GetCountCallback {
        void onCountLoaded(long count);
    }

    /**
     * Delivers lists of Whitelist contacts, while LoadActiveWhitelistCallback delivers only
     * phone-number strings; both have onDataNotAvailable for the case with no result.
     */
    interface LoadWhitelistCallback {

        void onContactsLoaded(List<Whitelist> whitelist);

        void onDataNotAvailable();
    }

    interface LoadActiveWhitelistCallback {

        void onContactsLoaded(List<String> phoneNumbers);

        void onDataNotAvailable();
    }


    interface GetContactCallback {

        void onContactLoaded(Whitelist contact);

        void onDataNotAvailable();
    }

    void activateContact(String contactId);

    void activateContact(Whitelist contact);

    boolean allActive();

    void changeContactStatus(String contactId, boolean enable);

    void changeContactStatus(Whitelist contact, boolean isActive);

    void changeContactsStatus(boolean enable);

    void close();

    void deleteContact(String contactId);

    void deleteWhitelist();

    void disableContact(String contactId);

    void disableContact(Whitelist contact);

    void getActiveWhitelist(LoadWhitelistCallback callback);

    void getActiveWhitelistCount(GetCountCallback callback);

    void getActiveWhitelistPhoneNumbers(LoadActiveWhitelistCallback callback);

    void getContact(String contactId, GetContactCallback callback);

    void getContactByPhoneNumber(String phoneNumber, GetContactCallback callback);

    void getContactsByName(String name, LoadWhitelistCallback callback);

    void getPhoneContacts(LoadWhitelistCallback callback);

    void getWhitelist(LoadWhitelistCallback callback);

    /**
     * Declared with no callback or result; in WhitelistRepository it only marks the cache dirty
     * for the next getWhitelist.
     */
    void refreshWhiteList();

    void saveContact(Whitelist contact);

    void savePhoneContacts(SavePhoneNumbersCallback callback);
}
