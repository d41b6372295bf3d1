/*
 * Routes every SKU call to one SkusLocalDataSource held in a singleton built on the first
 * getInstance call; later calls ignore their argument and this class never resets it. Lookup
 * results reach the caller only through the callbacks it passes.
 */
package evtetor.off_the_grid.data.source;

import com.android.billingclient.api.m;
import com.google.common.base.Preconditions;

import java.util.List;

import evtetor.off_the_grid.data.Sku;
import evtetor.off_the_grid.data.source.local.SkusLocalDataSource;

public class SkuRepository implements SkuDataSource {

    private static SkuRepository INSTANCE = null;

    private final SkusLocalDataSource mSkusLocalDataSource;

    private SkuRepository(SkusLocalDataSource skusLocalDataSource) {
        // Guava's checkNotNull throws NullPointerException on null, so no instance is stored and a
        // later getInstance call tries again.
        mSkusLocalDataSource = Preconditions.checkNotNull(skusLocalDataSource);
    }

    public static SkuRepository getInstance(SkusLocalDataSource skusLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new SkuRepository(skusLocalDataSource);
        }
        return INSTANCE;
    }


    @Override
    public void addSku(m skuDetails) {

        mSkusLocalDataSource.addSku(skuDetails);
    }

    @Override
    public void getSku(String id, GetSkusCallback callback) {
        mSkusLocalDataSource.getSku(id, callback);
    }

    @Override
    public void getSkusList(final LoadSkusCallback callback) {
        // Wraps the caller's callback in one that forwards both outcomes unchanged, while getSku
        // hands its callback straight through; either way the caller receives the same calls.
        mSkusLocalDataSource.getSkusList(new LoadSkusCallback() {
            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }

            @Override
            public void onSkusLoaded(List<Sku> sku) {
                callback.onSkusLoaded(sku);
            }
        });
    }

    @Override
    public void stop() {
        mSkusLocalDataSource.stop();
    }
}
