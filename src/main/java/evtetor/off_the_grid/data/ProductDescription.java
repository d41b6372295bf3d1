/*
 * Pairs a product id with a price string already formatted for display, both fixed at
 * construction.
 */
package evtetor.off_the_grid.data;

public class ProductDescription {

    private final String mProductId;

    private final String mFormattedPrice;

    public ProductDescription(final String productId, final String formattedPrice) {
        mProductId = productId;
        mFormattedPrice = formattedPrice;
    }

    public String getFormattedPrice() {
        return mFormattedPrice;
    }

    public String getProductId() {
        return mProductId;
    }
}
