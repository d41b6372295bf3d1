package evtetor.off_the_grid.data.source;

import java.util.List;

import evtetor.off_the_grid.data.PhoneContact;

/**
 * Contact lookups are callback based; results arrive through the nested interfaces.
 */
public interface PhoneContactDataSource {

    void getContacts(getContactsCallback callback);

    void getContactDetails(String contactId, getContactDetailsCallback callback);

    void getContactsDetails(String[] contactIds, getContactDetailsCallback callback);

    interface getContactsCallback {

        void onContactsLoaded(List<PhoneContact> phoneContacts);

        void onDataNotAvailable();
    }

    /**
     * Used for both a single id and an array of ids. Phone numbers are delivered as strings.
     */
    interface getContactDetailsCallback {

        void onContactsLoaded(List<String> phoneNumbers);

        void onDataNotAvailable();
    }
}
