/*
 * Defines the subscription screen's contract: the presenter decides on purchase, upgrade, cancel
 * and error handling, and the view runs the billing calls and dialogs.
 */
package evtetor.off_the_grid.subscriptionslist;

import java.util.List;

import evtetor.off_the_grid.BaseReactivePresenter;
import evtetor.off_the_grid.BaseView;

public interface SubscriptionsListContract {

  interface View extends BaseView<Presenter>{
    void getBillingInfo();

    void purchaseItem(String itemId);

    void showBillingClientUnknownErrorDialog();

    void showWhitelistAppView();

    void updateItem(String activeId, String newId);
  }

  interface Presenter extends BaseReactivePresenter{
    void handlePaymentError();

    void onCancelClicked();

    void onItemPurchased();

    /**
     * ownedIds holds the product ids of every purchase, and unacknowledgedIds only those of
     * purchases not yet acknowledged. Both lists are empty when no purchases were returned.
     */
    void onRestoredSubscriptions(List<String> ownedIds, List<String> unacknowledgedIds);

    void onUpgradeClicked(String itemId, String price);
  }

}
