/*
 * Singleton that records Play Billing product details and looks up product descriptions by id,
 * passing both jobs to the local products source.
 */
package evtetor.off_the_grid.data.source;

import com.android.billingclient.api.ProductDetails;

import evtetor.off_the_grid.data.source.local.ProductsLocalDataSource;

public class ProductRepository implements ProductDataSource {

    private static ProductRepository INSTANCE = null;

    private final ProductsLocalDataSource mProductsLocalDataSource;

    private ProductRepository(ProductsLocalDataSource productsLocalDataSource) {
        this.mProductsLocalDataSource = productsLocalDataSource;
    }

    /**
     * Only the first call's source is kept; later calls return the existing instance.
     */
    public static ProductRepository getInstance(ProductsLocalDataSource productsLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ProductRepository(productsLocalDataSource);
        }
        return INSTANCE;
    }

    public void addProduct(ProductDetails product) {
        mProductsLocalDataSource.addProductDescription(product);
    }

    /**
     * The callback is passed through without wrapping, so it gets the local source's result
     * directly, on the thread that source uses.
     */
    public void getProduct(String productId, GetProductDescriptionCallback callback) {
        mProductsLocalDataSource.getProductDescription(productId, callback);
    }
}
