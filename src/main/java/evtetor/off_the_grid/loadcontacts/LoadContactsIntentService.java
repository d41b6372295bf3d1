/*
 * Saves the phone's contacts through the whitelist repository on the IntentService worker thread;
 * start builds an explicit intent for this service and hands it to ServiceUtils.
 */
package evtetor.off_the_grid.loadcontacts;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.util.ServiceUtils;

public class LoadContactsIntentService extends IntentService {

    public LoadContactsIntentService() {
        super("LoadContactsIntentService");
    }

    public static void start(Context context){
        Intent intent = new Intent(context, LoadContactsIntentService.class);
        ServiceUtils.startService(context, intent);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent skips the save, and the empty completion callback means nothing here waits
        // for the save to finish.
        if (intent != null){
            Injection.provideWhitelistRepository(getApplicationContext()).savePhoneContacts(() -> {});
        }
    }
}
