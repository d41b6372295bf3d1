/*
 * Declares only callback types for product lookups: one delivers a list of descriptions, the other
 * a single description, and each has a no-data case.
 */
package evtetor.off_the_grid.data.source;

import java.util.List;

import evtetor.off_the_grid.data.ProductDescription;

public interface ProductDataSource {

    interface LoadProductCallback {

        void onProductsLoaded(List<ProductDescription> products);

        void onDataNotAvailable();
    }

    interface GetProductDescriptionCallback {

        void onProductDescriptionLoaded(ProductDescription product);

        void onDataNotAvailable();
    }
}
