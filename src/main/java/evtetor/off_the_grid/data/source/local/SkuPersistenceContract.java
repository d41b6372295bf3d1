/*
 * Names the SQLite table and columns for stored SKU entries; SkuEntry also inherits _ID and _COUNT
 * from BaseColumns, and the private constructor keeps the holder from being instantiated.
 */
package evtetor.off_the_grid.data.source.local;

import android.provider.BaseColumns;

public final class SkuPersistenceContract {

    private SkuPersistenceContract() {
    }

    public static abstract class SkuEntry implements BaseColumns {
        public static final String TABLE_NAME = "sku";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_PRODUCT_ID = "product_id";
        public static final String COLUMN_NAME_CURRENCY = "currency";
        public static final String COLUMN_NAME_PRICE_FORMATTED = "price_formatted";
        public static final String COLUMN_NAME_PRICE_VALUE = "price_value";
    }
}
