/*
 * Stores billing SKU details in a local SQLite table named sku and reads them back as Sku objects
 * through callbacks. addSku maps a SkuDetails onto the columns and writes it. It then looks the
 * product id up to choose between updating the matching rows and inserting again. getSku and
 * getSkusList query with the shared column projection and turn rows into Sku objects through
 * cursorToSkuDetails. They report onDataNotAvailable when nothing is found. One instance is shared
 * through getInstance.
 */
package evtetor.off_the_grid.data.source.local;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.Sku;
import evtetor.off_the_grid.data.source.SkuDataSource;

/**
 * Concrete implementation of a data source as a db.
 */
public class SkusLocalDataSource implements SkuDataSource {

    private static final String TAG = SkusLocalDataSource.class.getSimpleName();

    /**
     * Created on the first getInstance call; later calls return it and ignore the helper they
     * pass.
     */
    private static SkusLocalDataSource INSTANCE;

    /**
     * Columns read by getSku and getSkusList; cursorToSkuDetails looks up all six by name, so
     * dropping one here makes it throw.
     */
    private final String[] projection = {
            "_id",
            "product_id",
            "name",
            "currency",
            "price_value",
            "price_formatted"
    };

    private final SupportSQLiteOpenHelper mDbHelper;

    // Prevent direct instantiation.
    private SkusLocalDataSource(@NonNull SupportSQLiteOpenHelper dbHelper) {
        checkNotNull(dbHelper);
        mDbHelper = dbHelper;
    }

    public static SkusLocalDataSource getInstance(@NonNull SupportSQLiteOpenHelper dbHelper) {
        if (INSTANCE == null) {
            INSTANCE = new SkusLocalDataSource(dbHelper);
        }
        return INSTANCE;
    }

    @Override
    public void addSku(SkuDetails billingItem) {
        checkNotNull(billingItem);
        Log.i(TAG, billingItem.toString());
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", billingItem.getTitle());
        values.put("product_id", billingItem.getSku());
        values.put("currency", billingItem.getPriceCurrencyCode());
        // Micros are divided as longs, so the fraction is dropped: 1,990,000 micros is stored as
        // 1, while price_formatted keeps the store's display string.
        values.put("price_value", billingItem.getPriceAmountMicros() / 1000000);
        values.put("price_formatted", billingItem.getPrice());


        // A closed database leaves the SKU unwritten, with no signal to the caller.
        if (!db.isOpen()) {
            return;
        }

        // The id is matched with LIKE, so SQLite treats any % or _ in it as wildcards and compares
        // ASCII letters case-insensitively.
        String whereClause = "product_id LIKE ?";
        String[] whereArgs = {billingItem.getSku()};
        // This first write replaces any row that clashes on a unique constraint; the lookup below
        // then decides whether a second write updates the matching rows or inserts again.
        long newRowId = db.insert(
                "sku",
                SQLiteDatabase.CONFLICT_REPLACE,
                values);

        SupportSQLiteQuery finalQuery = SupportSQLiteQueryBuilder.builder("sku")
                .selection(whereClause, whereArgs).create();

        Log.i(TAG, "insertedpp result " + newRowId + finalQuery.getSql());
        Cursor cursor = db.query(finalQuery);

        // Rows already holding this product id get the same values through update, so they reflect
        // the latest SkuDetails.
        if (cursor != null && cursor.getCount() > 0) {
            newRowId = db.update(
                    "sku", SQLiteDatabase.CONFLICT_NONE,
                    values,
                    whereClause, whereArgs);
            Log.i(TAG, "updated result " + newRowId);

            if (cursor != null) {
                cursor.close();
            }
        } else {

            newRowId = db.insert(
                    "sku", SQLiteDatabase.CONFLICT_NONE,
                    values);
            Log.i(TAG, "inserted result " + newRowId);
        }

    }

    @Override
    public void getSku(@NonNull String skuId, @NonNull GetSkusCallback callback) {
        checkNotNull(callback);
        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = "product_id LIKE ?";
        String[] selectionArgs = {skuId};

        SupportSQLiteQueryBuilder query = SupportSQLiteQueryBuilder.builder("sku")
                .columns(projection)
                .selection(selection, selectionArgs);

        Cursor c = db.query(query.create());

        // Only the first matching row becomes a Sku; moveToNext is needed because a fresh cursor
        // sits before its first row.
        if (c != null && c.getCount() > 0) {
            c.moveToNext();
            Sku sku = cursorToSkuDetails(c);
            callback.onSkusLoaded(sku);
            c.close();
        } else {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void getSkusList(LoadSkusCallback callback) {
        List<Sku> skus = new ArrayList<>();

        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();

        SupportSQLiteQueryBuilder query = SupportSQLiteQueryBuilder.builder("sku")
                .columns(projection);

        Cursor c = db.query(query.create());

        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                Sku sku = cursorToSkuDetails(c);
                skus.add(sku);
            }
        }
        if (c != null) {
            c.close();
        }
        // An empty table or a null cursor ends in onDataNotAvailable rather than an empty list.
        if (skus.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onSkusLoaded(skus);
        }
    }

    /**
     * Builds a Sku from the cursor's current row, so callers must have moved onto a row first; _id
     * is read as a string and price_value as a double.
     */
    private Sku cursorToSkuDetails(Cursor cursor) {
        String entity_id =
                cursor.getString(cursor.getColumnIndexOrThrow("_id"));

        String name =
                cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String product_id =
                cursor.getString(cursor.getColumnIndexOrThrow("product_id"));
        String currency =
                cursor.getString(cursor.getColumnIndexOrThrow("currency"));

        Double price_value =
                cursor.getDouble(cursor.getColumnIndexOrThrow("price_value"));

        String price_formatted =
                cursor.getString(cursor.getColumnIndexOrThrow("price_formatted"));


        Sku sku = new Sku(entity_id, name, product_id, price_value, currency, price_formatted);
        return sku;
    }


    @Override
    public void stop() {

    }

}
