/*
 * Intro screen shown before the permission list. onCreate starts loading purchases through the
 * application, which must implement PurchasesLoader, and next opens PermissionActivity and
 * finishes this screen. onResume skips straight to next when every permission is already granted.
 */
package evtetor.off_the_grid.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import evtetor.off_the_grid.BaseActivity;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.billing.PurchasesLoader;

public class PermissionsMessageActivity extends BaseActivity {

    public void next(View view) {
        startActivity(new Intent(this, PermissionActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission);

        ((PurchasesLoader) getApplication()).loadAllPurchases();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (allPermissionsGranted()) {
            // Passing null is fine because next never reads the view.
            next(null);
        }
    }

}
