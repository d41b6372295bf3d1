/*
 * Base service that wraps its context with ViewPump and returns a local binder from onBind, so a
 * client bound in the same process can reach the service instance directly.
 */
package evtetor.off_the_grid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseService extends Service {

    private final IBinder mBinder = new LocalBinder();


    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(baseContext));
    }

    public class LocalBinder extends Binder {
        /**
         * Package-private, so only classes in this package can get the instance through the
         * binder.
         */
        BaseService getService() {
            return BaseService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

}
