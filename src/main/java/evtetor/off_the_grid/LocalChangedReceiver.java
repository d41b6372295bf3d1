/*
 * Discards the QA, articles and settings repository instances whenever its broadcast arrives;
 * Injection builds the QA and articles sources with a path taken from the user's language.
 */
package evtetor.off_the_grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import evtetor.off_the_grid.data.source.ArticlesRepository;
import evtetor.off_the_grid.data.source.QARepository;
import evtetor.off_the_grid.data.source.SettingRepository;

public class LocalChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("LocalChangedReceiver", "Localchanged");
        QARepository.destroyInstance();
        ArticlesRepository.destroyInstance();
        SettingRepository.destroyInstance();
    }
}
