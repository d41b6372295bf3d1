/*
 * Keeps the contact whitelist in a local SQLite table reached through a SupportSQLiteOpenHelper,
 * and reports each result through a callback. Reads query the table ordered by contact name and
 * turn each row into a Whitelist with cursorToWhitelist using the shared projection; an empty list
 * or lookup goes to onDataNotAvailable instead of delivering nothing. Phone contacts come from
 * PhoneContactRepository: the private savePhoneContacts copies them into the table while keeping
 * each row's stored active flag, and getPhoneContacts runs that sync before reading the table
 * back. Every write first checks that the database is open and otherwise does nothing.
 */
package evtetor.off_the_grid.data.source.local;

import static com.google.common.base.Preconditions.checkNotNull;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.PhoneContact;
import evtetor.off_the_grid.data.Whitelist;
import evtetor.off_the_grid.data.source.PhoneContactDataSource;
import evtetor.off_the_grid.data.source.PhoneContactRepository;
import evtetor.off_the_grid.data.source.WhitelistDataSource;
import evtetor.off_the_grid.data.source.local.WhitelistPersistenceContract.WhitelistEntry;

public class WhitelistLocalDataSource implements WhitelistDataSource{

    private static final String TAG = WhitelistLocalDataSource.class.getSimpleName();
    /**
     * Created on the first getInstance call and never reset within this class.
     */
    private static WhitelistLocalDataSource INSTANCE;

    private final SupportSQLiteOpenHelper mDbHelper;
    private final PhoneContactRepository mPhoneContactRepository;

    /**
     * Columns read by cursorToWhitelist; any query whose cursor is passed to it must select all
     * four, or getColumnIndexOrThrow throws.
     */
    private final String[] projection = {
            WhitelistPersistenceContract.WhitelistEntry._ID,
            WhitelistPersistenceContract.WhitelistEntry.COLUMN_NAME_CONTACT_NAME,
            WhitelistPersistenceContract.WhitelistEntry.COLUMN_NAME_CONTACT_PICTURE,
            WhitelistPersistenceContract.WhitelistEntry.COLUMN_NAME_ACTIVE };

    // Prevent direct instantiation.
    private WhitelistLocalDataSource(@NonNull SupportSQLiteOpenHelper dbHelper, @NonNull PhoneContactRepository phoneContactRepository) {
        // Only dbHelper is checked; a null phoneContactRepository is stored and would fail only
        // once the phone-contact methods use it.
        checkNotNull(dbHelper);
        mDbHelper = dbHelper;
        mPhoneContactRepository = phoneContactRepository;
    }

    /**
     * After the first call the arguments are ignored, so the helper and repository passed first
     * stay in use through the static field.
     */
    public static WhitelistDataSource getInstance(@NonNull SupportSQLiteOpenHelper dbHelper, PhoneContactRepository phoneContactRepository) {
        if (INSTANCE == null) {
            INSTANCE = new WhitelistLocalDataSource(dbHelper,phoneContactRepository);
        }
        return INSTANCE;
    }

    @Override
    public void close() {
    }

    @Override
    public boolean allActive() {
        return false;
    }

    @Override
    public void getWhitelist(@NonNull LoadWhitelistCallback callback) {
        getWhitelist(callback, false);
    }

    @Override
    public void getActiveWhitelist(@NonNull LoadWhitelistCallback callback) {
        // Same read as getWhitelist but limited to rows whose active column is 1.
        getWhitelist(callback, true);
    }

    @Override
    public void getActiveWhitelistCount(@NonNull GetCountCallback callback) {
        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();

        // The count is taken from the cursor's row count, so the ordering has no effect on the
        // result and zero matches still calls onCountLoaded with 0.
        String selection = WhitelistEntry.COLUMN_NAME_ACTIVE + " = ?";
        String[] selectionArgs = { "1" };
        String orderBy =  WhitelistEntry.COLUMN_NAME_CONTACT_NAME;


        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(WhitelistEntry.TABLE_NAME)
                .selection(selection, selectionArgs)
                .orderBy(orderBy).create()
        );

        int count = cursor.getCount();
        // The cursor is only used for its size and is closed before the callback runs.
        cursor.close();

        callback.onCountLoaded(count);

    }

    @Override
    public void getContact(@NonNull String id, @NonNull GetContactCallback callback) {
        // Exact id lookup; findContact returns the first match in name order.
        findContact(id, true, callback);
    }

    @Override
    public void getContactsByName(@NonNull String name, @NonNull LoadWhitelistCallback callback) {
        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();
        List<Whitelist> contacts = new ArrayList<>();

        String selection = WhitelistEntry.COLUMN_NAME_CONTACT_NAME + " LIKE ?";
        // The name is wrapped in wildcards, so "ann" matches both "Anna" and "Joanne".
        String[] selectionArgs = { "%" + name + "%" };

        String orderBy =  WhitelistEntry.COLUMN_NAME_CONTACT_NAME;

        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(WhitelistEntry.TABLE_NAME)
                .columns(projection)
                .selection(selection, selectionArgs)
                .orderBy(orderBy).create()
        );

        // Each row is read in name order; a cursor with no rows leaves the list empty.
        if(cursor != null && cursor.getCount() > 0){

            while (cursor.moveToNext()){
                contacts.add(cursorToWhitelist(cursor));
            }

        }

        if (cursor != null) {
            cursor.close();
        }

        // An empty list is never delivered; no matches means onDataNotAvailable.
        if(!contacts.isEmpty()){
            callback.onContactsLoaded(contacts);
        }else{
            callback.onDataNotAvailable();
        }

    }

    @Override
    public void getContactByPhoneNumber(@NonNull String number, @NonNull GetContactCallback callback) {
        // findContact with searchById false matches the given text as a substring of the contact
        // name column.
        findContact(number, false, callback);
    }

    @Override
    public void getPhoneContacts(@NonNull LoadWhitelistCallback callback) {
        // The table is synced from the phone's contacts first, so the list read afterwards
        // reflects current names and pictures with preserved active flags.
        mPhoneContactRepository.getContacts(new PhoneContactDataSource.GetContactsCallback() {
            @Override
            public void onContactsLoaded(List<PhoneContact> contacts) {
                savePhoneContacts(contacts, null);
                getWhitelist(callback);
            }

            @Override
            public void onDataNotAvailable() {
                // When the phone has no contacts the whole table is cleared before reporting no
                // data.
                deleteWhitelist();
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getActiveWhitelistPhoneNumbers(@NonNull final LoadActiveWhitelistCallback callback) {
       getActiveWhitelist(new LoadWhitelistCallback() {
            @Override
            public void onContactsLoaded(List<Whitelist> contacts) {
                // The loop runs from the end but writes index i from element i, so the ids stay in
                // the list's name order; for three contacts ids[2], ids[1], ids[0] are filled in
                // that sequence.
                String[] ids = new String[contacts.size()];
                for (int i = contacts.size()-1; i >= 0; i--) {
                    ids[i] = contacts.get(i).getId();
                }
                // The repository resolves the active contact ids into phone numbers, and its
                // answer is passed straight to the caller's callback.
                mPhoneContactRepository.getContactsDetails(ids, new PhoneContactDataSource.GetContactDetailsCallback() {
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
            public void onDataNotAvailable() {
                // No active contacts means the repository is not queried at all.
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void saveContact(@NonNull Whitelist contact) {
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(WhitelistEntry._ID, contact.getId());
        // A null name is stored as an empty string.
        values.put(WhitelistEntry.COLUMN_NAME_CONTACT_NAME, contact.getName() != null ? contact.getName() : "");
        values.put(WhitelistEntry.COLUMN_NAME_CONTACT_PICTURE, contact.getPicture());
        // The Boolean goes into ContentValues as is, while cursorToWhitelist reads the column back
        // as active only when it equals 1.
        values.put(WhitelistEntry.COLUMN_NAME_ACTIVE, contact.isActive());

        // On conflict replaces the entry
        if(db.isOpen()){
            // With CONFLICT_REPLACE a row with the same id is replaced whole, so saving an
            // existing contact overwrites its name, picture and active flag.
            db.insert(WhitelistEntry.TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values);
        }

    }

    @Override
    public void savePhoneContacts(@Nullable final SavePhoneNumbersCallback callback) {
        mPhoneContactRepository.getContacts(new PhoneContactDataSource.GetContactsCallback() {
            @Override
            public void onContactsLoaded(List<PhoneContact> contacts) {
               // The private overload does the per-contact copy and calls onSaved once it
               // finishes.
               savePhoneContacts(contacts, callback);
            }

            @Override
            public void onDataNotAvailable() {
                // The callback still receives onSaved after the table has been emptied.
                deleteWhitelist();
                if (callback != null) callback.onSaved();
            }
        });
    }

    @Override
    public void activateContact(@NonNull Whitelist contact) {
        changeContactStatus(contact.getId(), true);
    }

    @Override
    public void activateContact(@NonNull String id) {
        changeContactStatus(id, true);
    }


    @Override
    public void changeContactsStatus(boolean isActive) {

        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Active is written explicitly as 1 or 0, the value the active-only queries compare with.
        values.put(WhitelistEntry.COLUMN_NAME_ACTIVE, isActive ? 1 : 0);

        if (db.isOpen()){
            // A null where clause updates every row, switching the whole whitelist on or off at
            // once.
            db.update(WhitelistEntry.TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, values,
                    null, null);
        }

    }

    @Override
    public void changeContactStatus(@NonNull Whitelist contact, boolean isActive) {
        changeContactStatus(contact.getId(), isActive);
    }


    @Override
    public void changeContactStatus(@NonNull String id, boolean isActive) {
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(WhitelistEntry.COLUMN_NAME_ACTIVE, isActive ? 1 : 0);

        // The id is used as a LIKE pattern with no added wildcards, so it matches the id text
        // itself.
        String selection = WhitelistEntry._ID + " LIKE ?";
        String[] selectionArgs = { id };
        // Logs the value being written, "1" or "0".
        Log.i(TAG,values.getAsString(WhitelistEntry.COLUMN_NAME_ACTIVE) + " VALUE");
        if (db.isOpen()){
        // Updating an id that is not in the table changes nothing and raises no error.
        db.update(
                WhitelistEntry.TABLE_NAME,
                SQLiteDatabase.CONFLICT_NONE, values, selection, selectionArgs);
        }

    }

    @Override
    public void disableContact(@NonNull Whitelist contact) {
        changeContactStatus(contact, false);
    }

    @Override
    public void disableContact(@NonNull String id) {
        changeContactStatus(id, false);
    }

    @Override
    public void refreshWhiteList() {
    }

    @Override
    public void deleteContact(@NonNull String id) {
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Define 'where' part of query.
        String selection = WhitelistEntry._ID + " LIKE ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {id};

        if(db.isOpen()){
        // Removes only the row whose id matches; an unknown id deletes nothing.
        db.delete(WhitelistEntry.TABLE_NAME, selection, selectionArgs);
        }
    }

    @Override
    public void deleteWhitelist() {
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();
        if(db.isOpen()){
        // Null where arguments delete every row in the table.
        db.delete(WhitelistEntry.TABLE_NAME, null, null);
        }
    }

    /**
     * Shared read for getWhitelist and getActiveWhitelist: isActive true adds the active = 1
     * filter, false reads every row; both sort by contact name.
     */
    public void getWhitelist(@NonNull LoadWhitelistCallback callback, boolean isActive) {
        List<Whitelist> contacts = new ArrayList<>();

        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = null;
        String[] selectionArgs = null;
        // With isActive false both selection and arguments stay null, which the query builder
        // treats as no filter.
        if(isActive){

            if(isActive) selection = WhitelistEntry.COLUMN_NAME_ACTIVE + " = ?";
            selectionArgs = new String[] { "1" };
        }

        String orderBy =  WhitelistEntry.COLUMN_NAME_CONTACT_NAME;


        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(WhitelistEntry.TABLE_NAME)
                .columns(projection)
                .selection(selection, selectionArgs)
                .orderBy(orderBy).create()
        );

            // Rows are read only while the database is still open; otherwise the list stays empty
            // and the caller gets onDataNotAvailable.
            if (cursor != null && db.isOpen() && cursor.getCount() > 0) {

                while(cursor.moveToNext()) {
                    contacts.add(cursorToWhitelist(cursor));
                }

            }


        if(cursor != null){
            cursor.close();
        }

        // An empty result is reported as missing data rather than an empty list.
        if(contacts.isEmpty()){
            callback.onDataNotAvailable();
        }else{
            callback.onContactsLoaded(contacts);
        }

    }

    /**
     * Looks up one contact: by id when searchById is true, otherwise by a substring of the contact
     * name, for example "ann" finding "Joanne". When several rows match, the first in name order
     * is returned.
     */
    public void findContact(@NonNull String selector, boolean searchById, @NonNull GetContactCallback callback) {

        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();
        Whitelist contact = null;

        String search = searchById ? WhitelistEntry._ID : WhitelistEntry.COLUMN_NAME_CONTACT_NAME;

        String selection = search + " LIKE ?";
        // Only the name search gets wildcards; the id search matches the given text as is.
        String[] selectionArgs = { searchById ? selector : "%" + selector + "%" };

        String orderBy =  WhitelistEntry.COLUMN_NAME_CONTACT_NAME;

        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(WhitelistEntry.TABLE_NAME)
                .columns(projection)
                .selection(selection, selectionArgs)
                .orderBy(orderBy).create()
        );


        if (cursor != null && !cursor.isClosed()) {

            if (cursor.getCount() > 0) {

                // Only the first matching row is used; any others are ignored.
                cursor.moveToFirst();
                contact = cursorToWhitelist(cursor);
            }
        }

          if(cursor != null){
              cursor.close();
          }

        // A null contact means no row matched, so onDataNotAvailable is called instead.
        if(contact != null){
            callback.onContactLoaded(contact);
        }else{
            callback.onDataNotAvailable();
        }

    }

    /**
     * Copies each phone contact into the whitelist table. Rows for contacts that are not in the
     * list are left in place. If the database closes partway, it returns early and the callback is
     * never called.
     */
    private void savePhoneContacts(List<PhoneContact> contacts, @Nullable SavePhoneNumbersCallback callback) {
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor;
        boolean isActive;
        String selection;
        String[] selectionArgs;

        ContentValues values = new ContentValues();

        // One ContentValues is reused for every contact; all four keys are overwritten on each
        // pass, so nothing carries over from the previous one.
        for (PhoneContact current : contacts) {

            selection = WhitelistEntry._ID + " LIKE ?";
            selectionArgs = new String[] { current.getId() };
            // Reset per contact so a contact not yet in the table starts inactive.
            isActive = false;

            if(db.isOpen()){
                // The existing row is read only to learn its active flag.
                cursor = db.query(SupportSQLiteQueryBuilder.builder(WhitelistEntry.TABLE_NAME)
                        .columns(projection)
                        .selection(selection, selectionArgs)
                        .create()
                );
            }else{
                return;
            }

            if(!db.isOpen()){
                return;
            }

            // If the contact already has a row, its stored active flag is kept, so the sync
            // refreshes name and picture without changing the user's choice.
            if(cursor != null && db.isOpen() && !cursor.isClosed() && cursor.getCount() > 0){
                cursor.moveToFirst();
                isActive = cursorToWhitelist(cursor).isActive();
            }

            if(cursor != null){
                cursor.close();
            }

            // On conflict replaces the entry
            values.put(WhitelistEntry._ID, current.getId());
            // A null phone name becomes an empty string, as in saveContact.
            values.put(WhitelistEntry.COLUMN_NAME_CONTACT_NAME, current.getName() != null ? current.getName() : "");
            values.put(WhitelistEntry.COLUMN_NAME_CONTACT_PICTURE, current.getPicture());
            values.put(WhitelistEntry.COLUMN_NAME_ACTIVE, isActive);

            // Insert/Replace the whitelist row.
            if(!db.isOpen()){
                return;
            }
            // Replacing by id means each phone contact ends up as exactly one row.
            db.insert(WhitelistEntry.TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values);

        }

        // Reached only when every contact was written; the callback is optional.
        if(null != callback) callback.onSaved();
    }

    /**
     * Reads the cursor's current row without moving it; the caller must have positioned it on a
     * row.
     */
    private Whitelist cursorToWhitelist(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndexOrThrow(
                WhitelistPersistenceContract.WhitelistEntry._ID));
        String name = cursor.getString(cursor.getColumnIndexOrThrow(
                WhitelistPersistenceContract.WhitelistEntry.COLUMN_NAME_CONTACT_NAME));
        String picture = cursor.getString(cursor.getColumnIndexOrThrow(
                WhitelistPersistenceContract.WhitelistEntry.COLUMN_NAME_CONTACT_PICTURE));
        // Only a stored 1 counts as active; 0, null or any other number gives false.
        boolean active = cursor.getInt(cursor.getColumnIndexOrThrow(
                WhitelistPersistenceContract.WhitelistEntry.COLUMN_NAME_ACTIVE)) == 1;

        // The Whitelist constructor takes the name first and the id second, unlike the column
        // order.
        return new Whitelist(name, id,active, picture);
    }
}
