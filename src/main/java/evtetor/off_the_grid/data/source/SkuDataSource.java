/*
 * Declares SKU operations whose lookups answer through callbacks, each either delivering results
 * via onSkusLoaded or signalling onDataNotAvailable instead.
 */
package evtetor.off_the_grid.data.source;

import com.android.billingclient.api.m;

import java.util.List;

import evtetor.off_the_grid.data.Sku;

public interface SkuDataSource {

    void addSku(m skuDetails);

    void getSku(String id, GetSkusCallback callback);

    void getSkusList(LoadSkusCallback callback);

    void stop();

    interface GetSkusCallback{

        void onDataNotAvailable();

        void onSkusLoaded(Sku sku);
    }

    interface LoadSkusCallback{

        void onDataNotAvailable();

        void onSkusLoaded(List<Sku> sku);
    }
}
