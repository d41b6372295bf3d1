/*
 * Reads the device's contacts through the ContentResolver and hands the results to callbacks
 * synchronously. getContacts lists contacts that report a phone number as PhoneContact objects.
 * getContactDetails and getContactsDetails both go through getDetails, which returns only phone
 * number strings for one or several contact ids. One instance is shared, and it keeps the resolver
 * of whichever context was passed first.
 */
package evtetor.off_the_grid.data.source.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.PhoneContact;
import evtetor.off_the_grid.data.source.PhoneContactDataSource;

import static com.google.common.base.Preconditions.checkNotNull;

@SuppressWarnings("StatementWithEmptyBody")
public class PhoneContactLocalDataSource implements PhoneContactDataSource {

    private static PhoneContactLocalDataSource INSTANCE;
    private ContentResolver mContentResolver;

    private PhoneContactLocalDataSource(@NonNull Context context){
        checkNotNull(context);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Builds the IN clause with one placeholder per id, so three ids give " IN(?,?,?)". An empty
     * array still yields one placeholder.
     */
    private String formatValues(String[] in){
        String inc = " IN(?";
        for(int i = 0; i < in.length-1; i++){
            inc += ",?";
        }
        inc += ")";
        return inc;
    }

    /**
     * Numbers come back sorted by display name, one string per phone row, so a contact with two
     * numbers adds two entries. The ids array doubles as the selection arguments, so its length
     * must match the placeholder count.
     */
    private void getDetails(String[] ids, boolean uniqueContact, final GetContactDetailsCallback callback){
        List<String> contacts = new ArrayList<>();

        String whereClause;
        if(uniqueContact)
            whereClause = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        else
            whereClause = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + formatValues(ids);

        Cursor phones = mContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, whereClause, ids, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        if (phones.getCount() > 0) {
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contacts.add(phoneNumber);
            }
            callback.onContactsLoaded(contacts);
        } else {
            callback.onDataNotAvailable();
        }
        phones.close();
    }

    /**
     * Lazy singleton with no locking. Once the instance exists, a later call with another context
     * still gets the first instance.
     */
    public static PhoneContactLocalDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PhoneContactLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void getContactDetails(String id, GetContactDetailsCallback callback) {
        getDetails(new String[]{id}, true, callback);
    }

    @Override
    public void getContactsDetails(String[] ids, GetContactDetailsCallback callback) {
        getDetails(ids, false, callback);
    }

    @Override
    public void getContacts(GetContactsCallback callback) {
        Cursor cur = mContentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        List<PhoneContact> contacts = new ArrayList<>();

        if (cur != null) {
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String photoUri = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

                    // HAS_PHONE_NUMBER is read as text and parsed. Contacts without a number are
                    // skipped, so a non-empty cursor can still deliver an empty list to
                    // onContactsLoaded.
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        contacts.add(new PhoneContact(name, id, photoUri));
                    }
                }
                callback.onContactsLoaded(contacts);
            } else
                callback.onDataNotAvailable();
            cur.close();
        } else
            callback.onDataNotAvailable();
    }

}
