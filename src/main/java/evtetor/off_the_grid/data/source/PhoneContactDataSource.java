/*
 * Callback-based contract for reading phone contacts and their phone numbers, for one contact id
 * or several; each request ends in either a loaded list or onDataNotAvailable.
 */
package evtetor.off_the_grid.data.source;

import java.util.List;

import evtetor.off_the_grid.data.PhoneContact;

public interface PhoneContactDataSource {

    void getContacts(GetContactsCallback callback);

    void getContactDetails(String contactId, GetContactDetailsCallback callback);

    void getContactsDetails(String[] contactIds, GetContactDetailsCallback callback);

    interface GetContactsCallback {

        void onContactsLoaded(List<PhoneContact> phoneContacts);

        void onDataNotAvailable();
    }

    interface GetContactDetailsCallback {

        void onContactsLoaded(List<String> phoneNumbers);

        void onDataNotAvailable();
    }
}
