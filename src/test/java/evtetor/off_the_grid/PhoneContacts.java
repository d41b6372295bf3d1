package evtetor.off_the_grid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * A phone's contacts provider, as far as the app reads it: contacts, and their phone numbers
 * found by contact id. Rows live in an in-memory database, so selections work as on a phone.
 */
public class PhoneContacts extends ContentProvider {

    private SQLiteDatabase mDb;

    /** Installs the provider and adds one contact with one number per name/number pair. */
    public static void install(String... namesAndNumbers) {
        PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            long id = i / 2 + 1;
            contacts.mDb.execSQL("INSERT INTO contacts VALUES (?, ?, NULL, 1)", new Object[]{id, namesAndNumbers[i]});
            contacts.mDb.execSQL("INSERT INTO phones VALUES (?, ?, ?)", new Object[]{id, namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
    }

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE contacts (_id INTEGER, display_name TEXT, photo_uri TEXT, has_phone_number INTEGER)");
        mDb.execSQL("CREATE TABLE phones (contact_id INTEGER, display_name TEXT, data1 TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? "phones" : "contacts";
        return mDb.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
