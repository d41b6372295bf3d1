/*
 * Checks BillingItems.getAppLimitFromSubscriptions. A null list, an empty list and an unknown id
 * all fall back to FREE_APPS_LIMIT. subscription_1 gives 2, and the pair subscription_4 and
 * subscription_2 gives 5, since the highest owned subscription sets the limit.
 */
package evtetor.off_the_grid.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application, so the app's own application class is not created for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingItemsTest {

    @Test
    public void theHighestOwnedSubscriptionSetsTheAppLimit() {
        assertEquals(BillingItems.FREE_APPS_LIMIT, BillingItems.getAppLimitFromSubscriptions(null));
        assertEquals(BillingItems.FREE_APPS_LIMIT, BillingItems.getAppLimitFromSubscriptions(Collections.emptyList()));
        assertEquals(BillingItems.FREE_APPS_LIMIT, BillingItems.getAppLimitFromSubscriptions(Collections.singletonList("unknown")));
        assertEquals(2, BillingItems.getAppLimitFromSubscriptions(Collections.singletonList("subscription_1")));
        assertEquals(5, BillingItems.getAppLimitFromSubscriptions(Arrays.asList("subscription_4", "subscription_2")));
    }
}
