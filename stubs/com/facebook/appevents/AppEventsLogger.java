/*
 * Stand-in for the Facebook app-events logger: facebook-core is served, but it needs a client
 * token that the app does not hold and contacts Facebook's servers as soon as it starts. This one
 * only logs the events that the app hands it.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }
}
