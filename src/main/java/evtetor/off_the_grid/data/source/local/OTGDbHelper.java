/*
 * Manages the OTG.db file at version 14 with a plain SQLiteOpenHelper, creating the whitelist,
 * schedule and sku tables from a fixed list of SQL statements. A process-wide instance is created
 * on the first getInstance call and keeps one writable handle, which open or getDb opens on demand
 * and close shuts. Creating and upgrading the file run the same statements, and each uses IF NOT
 * EXISTS, so an upgrade adds tables that are missing but leaves existing ones as they are.
 */
package evtetor.off_the_grid.data.source.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OTGDbHelper extends SQLiteOpenHelper {
    private static OTGDbHelper instance;

    public static final String DATABASE_NAME = "OTG.db";
    public static final int DATABASE_VERSION = 14;

    public static final String DAO_DATABASE_NAME = "OTG_dao.db";
    public static final int DAO_DATABASE_VERSION = 1;

    private static final String TEXT_TYPE = " TEXT";
    private static final String REAL_TYPE = " REAL";
    /**
     * Every type string starts with a space so it can be appended straight after a column name.
     */
    private static final String TINY_INT_TYPE = " TINYINT";
    private static final String BOOLEAN_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    /**
     * No table references another, so the statements can run in any order.
     */
    private static final String[] ENTRIES = {
            "CREATE TABLE IF NOT EXISTS whitelist (" +
                    "_id" + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    "contact_name" + TEXT_TYPE + COMMA_SEP +
                    "contact_picture" + TEXT_TYPE + COMMA_SEP +
                    "active" + BOOLEAN_TYPE +
                    " );",
            "CREATE TABLE IF NOT EXISTS schedule (" +
                    "_id" + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "start_time" + TEXT_TYPE + COMMA_SEP +
                    "end_time" + TEXT_TYPE + COMMA_SEP +
                    "days_of_week" + TEXT_TYPE + COMMA_SEP +
                    "active" + BOOLEAN_TYPE + COMMA_SEP +
                    "days_end_date" + TINY_INT_TYPE +
                    " );",
            "CREATE TABLE IF NOT EXISTS sku (" +
                    "_id" + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    "product_id" + TEXT_TYPE  + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "currency" + TEXT_TYPE + COMMA_SEP +
                    "price_value" + REAL_TYPE + COMMA_SEP +
                    "price_formatted" + TEXT_TYPE +
                    " );"
    };

    private static final String TAG = OTGDbHelper.class.getSimpleName();
    /**
     * The cached writable handle shared by open, getDb and close.
     */
    private SQLiteDatabase db;

    private OTGDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void executeEntries(SQLiteDatabase db) {
        for (String entry : ENTRIES) {
            // Each statement is logged at info level before it runs.
            Log.i(TAG, entry);
            db.execSQL(entry);
        }
    }

    /**
     * Being synchronized keeps two threads from creating two helpers. The Context from the first
     * call is the one kept.
     */
    public synchronized static OTGDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OTGDbHelper(context);
        }
        return instance;
    }

    @Override
    public synchronized void close() {
        // Closes only the cached handle, and only while it is open, so calling close again does
        // nothing.
        if(instance != null && db != null && db.isOpen()) {
            db.close();
        }
    }

    public SQLiteDatabase getDb() {
        open();
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        executeEntries(db);
    }

    /**
     * The default SQLiteOpenHelper throws on a downgrade. This empty body lets a file with a newer
     * version open unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from any older version reruns the creation statements. Missing tables are
        // added, but existing tables keep their columns.
        executeEntries(db);
    }

    public synchronized void open() {
        // A new handle is fetched only when none exists or the last one was closed, so repeated
        // getDb calls reuse one connection.
        if(instance != null && (db == null ||! db.isOpen())) {
            db = instance.getWritableDatabase();
        }
    }
}
