/*
 * Loads subscriptions first, then in-app purchases, through the given loader.
 */
package evtetor.off_the_grid.billing;

public abstract class PurchasesLoadHelper {

    public static void loadPurchases(PurchasesLoader purchasesLoader) {
        purchasesLoader.loadSubs();
        purchasesLoader.loadInapp();
    }
}
