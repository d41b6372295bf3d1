/*
 * One row of the subscription list, holding the product id, the app limit, a display text and a
 * price string.
 */
package evtetor.off_the_grid.subscriptionslist;

import androidx.annotation.NonNull;

public class SubscriptionListItem {

  public final String id;
  public final int limit;
  public final String details;
  public final String price;

  public SubscriptionListItem(String id, int limit, String description, String cost) {
    this.id = id;
    this.limit = limit;
    this.details = description;
    this.price = cost;
  }

  @NonNull
  @Override
  public String toString() {
    // The display text is returned, so it is what shows when the item is rendered as a string.
    return details;
  }
}
