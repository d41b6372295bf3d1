/*
 * Runs the paid-unlock screen. It reads a purchase ID from its launch intent and builds a
 * ChargePresenter, which registers itself here. On each resume the presenter decides whether to
 * start billing, lock or unlock. Billing goes through a BillingProcessor whose ready, purchase,
 * cancel, error and disconnect callbacks land in this activity, and most are passed on to the
 * presenter. A completed purchase is consumed, and the device is then unlocked: the locked-screen
 * service stops, this task closes and the payment is reported. Dialogs are shown through a
 * DialogFragmentPresenter that is registered as a lifecycle observer in onCreate.
 */
package evtetor.off_the_grid.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;

import java.util.List;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseDialog;
import evtetor.off_the_grid.DialogFragmentPresenter;
import evtetor.off_the_grid.Exiter;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.billing.BillingProcessor;
import evtetor.off_the_grid.util.ActivityUtils;
import evtetor.off_the_grid.util.DialogUtils;
import evtetor.off_the_grid.util.NetworkUtil;

/**
 * Screen containing purchase information.
 */
@SuppressWarnings("ConstantConditions")
public class ChargeActivity extends AppCompatActivity implements ChargeContract.View, BillingProcessor.BillingListener, BillingProcessor.BillingProcessorListener {

    private final static String TAG = ChargeActivity.class.getSimpleName();

    /**
     * Delay in milliseconds, as used by postDelayed in showPurchase, between the presenter asking
     * for the purchase and the billing flow being launched.
     */
    private static final int SHOW_PURCHASE_DELAY = 800;

    private static final String EXTRA_PURCHASE_ID = "EXTRA_PURCHASE_ID";
    /**
     * Created by initialiseBilling and null until the presenter asks for billing; onDestroy checks
     * for null before ending its connection.
     */
    BillingProcessor mBillingProcessor;
    private final DialogFragmentPresenter mDialogFragmentPresenter = new DialogFragmentPresenter(this);
    private ChargeContract.Presenter mPresenter;
    /**
     * Purchase ID from the launch intent. It is null when the extra is absent, and with network
     * available that makes the presenter show the locked screen instead of starting billing.
     */
    private String mPurchaseItemID;

    /**
     * Creates new intent for this activity.
     *
     * @param context       Application context.
     * @param purchaseItemID Purchase identification.
     * @return new created intent.
     */
    public static Intent getIntentCharge(Context context, String purchaseItemID) {
        Intent intent = new Intent(context, ChargeActivity.class);
        // NEW_TASK lets a non-activity context start this screen. CLEAR_TASK drops whatever else
        // is in the task, so this screen stands alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_PURCHASE_ID, purchaseItemID);
        return intent;
    }

    @Override
    public void setPresenter(ChargeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void closeActivity() {
        Exiter.exit(this);
        // finish() is overridden below, so closing here also removes the whole task.
        finish();
    }

    public void consumeProduct(String productID) {
        Log.i(TAG, "Consuming product Product ID:" + productID);
        // The callback ignores the result and token and unlocks whenever the processor invokes it.
        mBillingProcessor.consumeProduct(productID, (result, token) -> unlockDevice());
    }

    @Override
    public void finish() {
        // Every finish, including the one in closeActivity, ends and removes the whole task
        // instead of just this activity.
        super.finishAndRemoveTask();
    }

    @Override
    public void initialiseBilling() {
        // onResume calls presenter.start each time, so this can run repeatedly. An existing
        // processor that reports ready is kept; a missing or not-ready one is replaced by a new
        // one with both listeners attached.
        if (mBillingProcessor == null || !mBillingProcessor.isReady()) {
            mBillingProcessor = new BillingProcessor(this);
            mBillingProcessor.setBillingListener(this);
            mBillingProcessor.setBillingProcessorListener(this);
        }
    }

    @Override
    public boolean isNetworkConnected() {
        return NetworkUtil.isNetworkConnected(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_charges);
        Log.i(TAG,"CREATED PURCHASE ");

        mPurchaseItemID = getIntent().getStringExtra(EXTRA_PURCHASE_ID);

        getLifecycle().addObserver(mDialogFragmentPresenter);
        // The presenter registers itself through setPresenter in its constructor, so mPresenter is
        // set before onResume uses it. Passing true means the no-billing unlock branch of start is
        // never taken from this screen.
        new ChargePresenter(mPurchaseItemID, this, Injection.provideSettingRepository(this), Injection
                .provideAnalyticsRepository(this), true);
    }

    @Override
    protected void onDestroy() {
        Log.e(ChargeActivity.class.getSimpleName(), "Releasing billing client connection");
        // Null when the presenter never asked for billing, e.g. when start locked or unlocked
        // directly.
        if(mBillingProcessor != null) {
            mBillingProcessor.endConnection();
        }
        super.onDestroy();
        getLifecycle().removeObserver(mDialogFragmentPresenter);
    }

    @Override
    public void onDisconnect() {
        Log.i(TAG,"PUASED DISCONNECTE ");
        mPresenter.onDisconnect();
    }

    @Override
    public void onItemAlreadyOwned() {
        // An already owned item is consumed by its configured ID, so the unlock still follows.
        consumeProduct(mPurchaseItemID);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mBillingProcessor.endConnection();
        Log.i(TAG,"NEW INTENT PURCHASE "+mBillingProcessor);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG,"PUASED PURCHASE ");
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        Log.i(TAG, "onPurchases Updated");
        for(Purchase purchase : purchases){
            Log.i(TAG, purchase.getOrderId()+" purchased ok "+purchase.toString());
            // Each purchase is consumed by its purchase token, and each consume callback calls
            // unlockDevice.
            consumeProduct(purchase.getPurchaseToken());
        }

    }

    @Override
    public void onReady() {
        Log.i(TAG,"READY");
        // Billing is ready, so the presenter passes its stored item ID back to showPurchase.
        mPresenter.requirePurchase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter's network and item checks run on every resume, not only the first.
        mPresenter.start();
        Log.i(TAG,"START PURCHASE ");
    }

    @Override
    public void onUnknownError() {
        mPresenter.handlePaymentError();
    }

    @Override
    public void onUserCanceled() {
        mPresenter.canceled();
        // Cancellation is reported first, then the task closes without unlocking.
        closeActivity();
    }

    @Override
    public void showBillingClientUnknownErrorDialog() {
        BaseDialog dialog = DialogUtils.with(this).getNeutralDialog(AppResources.string.billing_client_unknown_error_dialog_message, false);
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onNegative() {
            }

            @Override
            public void onNeutral() {
                // With network, the user goes back to the locked screen. Without it, the
                // presenter's stay-out setting decides between locking and unlocking.
                if (isNetworkConnected()) {
                    showLockedScreen();
                } else {
                    mPresenter.onDisconnect();
                }
            }

            @Override
            public void onPositive() {
            }
        });
        mDialogFragmentPresenter.show(dialog, null);
    }

    @Override
    public void showLockedScreen() {
        // The service is woken with the application context, which stays valid after closeActivity
        // ends this task.
        ActivityUtils.wakeLockedService(getApplicationContext());
        closeActivity();
    }

    @Override
    public void showNoNetworkConnection() {
        BaseDialog dialog = DialogUtils.with(this).getNeutralDialog(AppResources.string.no_network_dialog_message, false);
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onNegative() {
            }

            @Override
            public void onNeutral() {
                showLockedScreen();
            }

            @Override
            public void onPositive() {
            }
        });
        mDialogFragmentPresenter.show(dialog, null);
    }

    @Override
    public void showNotAvailable() {
        // An unavailable purchase does not keep the device locked; it unlocks immediately.
        unlockDevice();
    }

    @Override
    public void showPurchase(final String purchaseID) {
        Log.i(TAG,"SHOW PURCHASE "+purchaseID);
        // The purchase launch is posted to the main looper after SHOW_PURCHASE_DELAY, i.e. 800 ms
        // after onReady triggered this call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mBillingProcessor.purchaseInappItem(purchaseID);
            }
        }, SHOW_PURCHASE_DELAY);
    }

    @Override
    public void unlockDevice() {
        Log.i(TAG, "Unlocking device");
        Log.i("Who_unlocks",TAG+"unlockDevice");
        // The order is: stop the locked-screen service, close the task, then report the payment
        // through the presenter.
        ActivityUtils.destroyLockedService(getApplicationContext());
        closeActivity();
        mPresenter.paySuccessful();
    }

}
