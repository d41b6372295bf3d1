/*
 * Holds the product id strings for unlocks and subscriptions and turns owned subscription ids into
 * an apps limit, with 1 as the free limit.
 */
package evtetor.off_the_grid.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingItems {

    public static final String UNLOCK_PREFIX = "unlock__";
    public static final String UNLOCK_HARDCORE_MODE_SKU_ID = "unlock__hc__25";
    public static final int FREE_APPS_LIMIT = 1;
    /**
     * Seventeen ids, unlock__1 through unlock__17.
     */
    public static final ArrayList<String> UNLOCK_SKU_IDS = new ArrayList<>(Arrays.asList(
        UNLOCK_PREFIX + 1,
        UNLOCK_PREFIX + 2,
        UNLOCK_PREFIX + 3,
        UNLOCK_PREFIX + 4,
        UNLOCK_PREFIX + 5,
        UNLOCK_PREFIX + 6,
        UNLOCK_PREFIX + 7,
        UNLOCK_PREFIX + 8,
        UNLOCK_PREFIX + 9,
        UNLOCK_PREFIX + 10,
        UNLOCK_PREFIX + 11,
        UNLOCK_PREFIX + 12,
        UNLOCK_PREFIX + 13,
        UNLOCK_PREFIX + 14,
        UNLOCK_PREFIX + 15,
        UNLOCK_PREFIX + 16,
        UNLOCK_PREFIX + 17
        )
    );
    public static final ArrayList<String> SKU_SUBSCRIPTION_IDS = new ArrayList<>(Arrays.asList("subscription_1", "subscription_2", "subscription_3", "subscription_4"));

    /**
     * Position is zero-based, so position 4 gives unlock__5; hardcore mode ignores the position
     * and returns the single hardcore id.
     */
    public static String buildUnlockSkuId(int appsPosition, boolean isHardcoreMode) {
        final String skuId = UNLOCK_PREFIX + (appsPosition + 1);
        return isHardcoreMode ? UNLOCK_HARDCORE_MODE_SKU_ID : skuId;
    }

    /**
     * Takes the highest limit among the given ids and never goes below the free limit. Null or
     * empty input gives 1, and ids subscription_1 plus subscription_3 give 4.
     */
    public static int getAppLimitFromSubscriptions(List<String> presentSubskuIds) {
        int appsLimit = FREE_APPS_LIMIT;

        if (presentSubskuIds != null && presentSubskuIds.size() != 0) {
            for (final String skuId : presentSubskuIds) {
                int skuLimit = getAppsLimitFromSubscription(skuId);

                if (skuLimit > appsLimit) {
                    appsLimit = skuLimit;
                }
            }
        }

        return appsLimit;
    }

    public static int getAppsLimitFromSubscription(final String subscriptionId) {
        int apps;
        // subscription_4, at index 3, gives 5, and an id not in the list gives the free limit of
        // 1.
        final int index = SKU_SUBSCRIPTION_IDS.indexOf(subscriptionId);

        if (index != - 1) {
            apps = index + 2; // + 2 because the first subscription gives two apps
        } else {
            apps = FREE_APPS_LIMIT;
        }

        return apps;
    }
}
