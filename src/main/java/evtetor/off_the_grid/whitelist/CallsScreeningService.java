/*
 * Declares an Android service that refuses every bind request, because onBind returns null.
 */
package evtetor.off_the_grid.whitelist;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CallsScreeningService extends Service {

    public CallsScreeningService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
