/*
 * Holds the table and column names for stored product prices, shared by the SQLite product data
 * source.
 */
package evtetor.off_the_grid.data.source.local;

public final class ProductPersistenceContract {

    private ProductPersistenceContract(){}

    public static abstract class ProductEntry{
        public static final String TABLE_NAME = "product";
        public static final String COLUMN_NAME_PRODUCT_ID = "product_id";
        public static final String COLUMN_NAME_PRICE_FORMATTED = "price_formatted";
    }

}
