/*
 * Callbacks to load subscription, in-app, or all purchases.
 */
package evtetor.off_the_grid.billing;

public interface PurchasesLoader {

    void loadSubs();

    void loadInapp();

    void loadAllPurchases();
}
