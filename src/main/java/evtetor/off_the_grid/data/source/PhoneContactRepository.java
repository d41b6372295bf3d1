/*
 * Singleton wrapper over one local contact source that relays each result to the caller's callback
 * through a new callback object. Contact lists are fetched off the calling thread, while the
 * detail lookups start on the calling thread. The source is fixed by the first getInstance call,
 * and no method resets the instance.
 */
package evtetor.off_the_grid.data.source;

import android.os.AsyncTask;

import com.google.common.base.Preconditions;

import java.util.List;

import evtetor.off_the_grid.data.PhoneContact;

public class PhoneContactRepository implements PhoneContactDataSource {
    private static PhoneContactRepository INSTANCE = null;
    private final PhoneContactDataSource mPhoneContactLocalDataSource;

    private PhoneContactRepository(PhoneContactDataSource phoneContactsLocalDataSource) {
        mPhoneContactLocalDataSource = Preconditions.checkNotNull(phoneContactsLocalDataSource);
    }

    public static PhoneContactRepository getInstance(PhoneContactDataSource phoneContactsLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new PhoneContactRepository(phoneContactsLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void getContactDetails(String phoneContactId, GetContactDetailsCallback callback) {
        // A null id throws NullPointerException here, before the source is queried.
        Preconditions.checkNotNull(phoneContactId);
        mPhoneContactLocalDataSource.getContactDetails(phoneContactId, new GetContactDetailsCallback(){

            @Override
            public void onContactsLoaded(List<String> phoneNumbers) {
                callback.onContactsLoaded(phoneNumbers);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getContacts(GetContactsCallback callback) {
        // AsyncTask.execute runs the lookup on AsyncTask's shared serial executor, so this method
        // returns at once. The callback is then invoked from whatever thread the local source
        // reports on, which need not be the main thread.
        AsyncTask.execute(() -> mPhoneContactLocalDataSource.getContacts(new GetContactsCallback() {

            @Override
            public void onContactsLoaded(List<PhoneContact> phoneContacts) {
                callback.onContactsLoaded(phoneContacts);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        }));
    }

    @Override
    public void getContactsDetails(String[] contactIds, GetContactDetailsCallback callback) {
        // Only the array itself is checked for null, not its elements.
        Preconditions.checkNotNull(contactIds);
        mPhoneContactLocalDataSource.getContactsDetails(contactIds, new GetContactDetailsCallback(){

            @Override
            public void onContactsLoaded(List<String> phoneNumbers) {
                callback.onContactsLoaded(phoneNumbers);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
}
