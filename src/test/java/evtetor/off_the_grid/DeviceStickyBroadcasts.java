package evtetor.off_the_grid;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * On a phone, registering a receiver returns the current sticky broadcast at once and delivers it
 * to the receiver later, on the main thread. Robolectric calls the receiver before registering
 * returns; this shadow (named in robolectric.properties) posts that first delivery as a phone does.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class DeviceStickyBroadcasts extends ShadowContextImpl {

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Intent sticky = super.registerReceiver(null, filter);
        if (receiver == null || sticky == null) {
            return super.registerReceiver(receiver, filter);
        }
        ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Map<String, Intent> stickies = ReflectionHelpers.getField(instrumentation, "stickyIntents");
        Map<String, Intent> held = new LinkedHashMap<>(stickies);
        stickies.clear();
        try {
            super.registerReceiver(receiver, filter);
        } finally {
            stickies.putAll(held);
        }
        new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(RuntimeEnvironment.getApplication(), sticky));
        return sticky;
    }
}
