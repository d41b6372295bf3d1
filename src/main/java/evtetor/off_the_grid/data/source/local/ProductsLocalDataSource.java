/*
 * Caches product prices in a SQLite table through a SupportSQLiteOpenHelper. addProductDescription
 * takes billing ProductDetails, reduces each one to its id and formatted price, and writes a row
 * keyed by product id. getProductDescription and getProductsList read rows back through
 * cursorToProductDescription and report to callbacks synchronously. Column names come from
 * ProductPersistenceContract, and a single shared instance keeps the helper passed on the first
 * getInstance call.
 */
package evtetor.off_the_grid.data.source.local;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.ProductDescription;
import evtetor.off_the_grid.data.source.ProductDataSource;
import evtetor.off_the_grid.data.source.local.ProductPersistenceContract.ProductEntry;

import static com.google.common.base.Preconditions.checkNotNull;

public class ProductsLocalDataSource implements ProductDataSource {

    private static final String TAG = ProductsLocalDataSource.class.getSimpleName();

    private static ProductsLocalDataSource INSTANCE;

    private final SupportSQLiteOpenHelper mDbHelper;

    private ProductsLocalDataSource(@NonNull SupportSQLiteOpenHelper dbHelper){
        checkNotNull(dbHelper);
        this.mDbHelper = dbHelper;
    }

    /**
     * Once the instance exists, later calls ignore their argument.
     */
    public static ProductsLocalDataSource getInstance(@NonNull SupportSQLiteOpenHelper dbHelper){
        if(INSTANCE == null)
            INSTANCE = new ProductsLocalDataSource(dbHelper);

        return INSTANCE;
    }

    /**
     * Both read queries fetch these columns, and cursorToProductDescription needs both of them.
     */
    private final String[] projection = {ProductEntry.COLUMN_NAME_PRODUCT_ID, ProductEntry.COLUMN_NAME_PRICE_FORMATTED};

    /**
     * Reads the cursor's current row, so the caller must first move the cursor onto a row. A
     * missing column throws.
     */
    private ProductDescription cursorToProductDescription(Cursor cursor){

        String productId = cursor.getString(cursor.getColumnIndexOrThrow(ProductEntry.COLUMN_NAME_PRODUCT_ID));
        String priceFormatted = cursor.getString(cursor.getColumnIndexOrThrow(ProductEntry.COLUMN_NAME_PRICE_FORMATTED));

        return new ProductDescription(productId, priceFormatted);
    }

    /**
     * For an in-app product the price is its one-time offer's. Otherwise it comes from the first
     * pricing phase of the first offer. If neither yields a value, it logs and falls back to
     * "0.0", so the stored price is never null.
     */
    private static String extractPriceFormatted(ProductDetails product) {
        String price = null;
        if (product.getProductType().equals(BillingClient.ProductType.INAPP)) {
            price = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
        } else {
            List<ProductDetails.SubscriptionOfferDetails> offerDetails = product.getSubscriptionOfferDetails();
            if (offerDetails != null && !offerDetails.isEmpty()) {
                // Only the first offer's first pricing phase is used, and any later phases are
                // ignored.
                List<ProductDetails.PricingPhase> pricingPhases =
                        offerDetails
                                .get(0)
                                .getPricingPhases()
                                .getPricingPhaseList();
                if (!pricingPhases.isEmpty()) {
                    price = pricingPhases.get(0).getFormattedPrice();
                }
            }
        }

        if (price == null) {
            Log.e(TAG, "Unable to get price of product details: " + product.getName());
            price = "0.0";
        }
        return price;
    }

    /**
     * Stores product.getProductId() as productid together with the extracted price.
     */
    public void addProductDescription(@NonNull ProductDetails product) {
        checkNotNull(product);
        Log.i(TAG, product.toString());
        SupportSQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ProductEntry.COLUMN_NAME_PRODUCT_ID, product.getProductId());
        values.put(ProductEntry.COLUMN_NAME_PRICE_FORMATTED, extractPriceFormatted(product));

        String selection = ProductEntry.COLUMN_NAME_PRODUCT_ID + " = ?";
        String[] selectionArgs = {product.getProductId()};

        // When the database is closed, nothing is written and the caller gets no signal.
        if(!db.isOpen())
            return;

        // This first write replaces any row that conflicts on a constraint. The lookup that
        // follows then chooses between an update and a plain insert. Because the row normally
        // exists after this insert, the update branch is the usual path.
        long newPP = db.insert(ProductEntry.TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values);
        SupportSQLiteQuery checkPP = SupportSQLiteQueryBuilder.builder(ProductEntry.TABLE_NAME).selection(selection, selectionArgs).create();
        Log.i(TAG, "insertedpp result " + newPP + checkPP.getSql());

        // Each branch below closes this cursor before the method returns.
        Cursor c = db.query(checkPP);

        if(c != null && c.getCount() > 0) {
            long result = db.update(ProductEntry.TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, values, selection, selectionArgs);
            Log.i(TAG, "updated result " + result);
            c.close();
        }else {
            long result = db.insert(ProductEntry.TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, values);
            Log.i(TAG, "inserted result " + result);
            if (c != null) c.close();
        }

    }

    /**
     * Only the first matching row is delivered. When nothing matches or the cursor is null,
     * onDataNotAvailable is called instead.
     */
    public void getProductDescription(String productId, @NonNull GetProductDescriptionCallback callback) {
        checkNotNull(callback);

        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = ProductEntry.COLUMN_NAME_PRODUCT_ID + " = ?";
        String[] selectionArgs = {productId};

        SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(ProductEntry.TABLE_NAME)
                .columns(projection)
                .selection(selection, selectionArgs)
                .create();

        Cursor c = db.query(query);
        if(c != null && c.getCount() > 0){
            // From the cursor's initial position before the first row, moveToNext lands on the
            // first match.
            c.moveToNext();
            callback.onProductDescriptionLoaded(cursorToProductDescription(c));
            c.close();
        }
        else {
            if (c != null) c.close();
            callback.onDataNotAvailable();
        }
    }

    /**
     * Loads every stored row. An empty table or a null cursor calls onDataNotAvailable rather than
     * delivering an empty list.
     */
    public void getProductsList(@NonNull LoadProductCallback callback){
        List<ProductDescription> list = new ArrayList<>();

        SupportSQLiteDatabase db = mDbHelper.getReadableDatabase();
        SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(ProductEntry.TABLE_NAME)
                .columns(projection)
                .create();

        Cursor c = db.query(query);
        if(c != null && c.getCount() > 0){
            while(c.moveToNext())
                list.add(cursorToProductDescription(c));
        }
        if(c != null)
            c.close();

        if(list.isEmpty())
            callback.onDataNotAvailable();
        else
            callback.onProductsLoaded(list);
    }


}
