/*
 * Stand-in for the Play services advertising-id client, which no registry here serves. Without
 * Play services there is no advertising id: it logs the request and fails as the real client does
 * on such a device, so the caller takes its fallback.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        Log.i("AdvertisingIdClient", "advertising id asked for by " + context.getPackageName());
        throw new IOException("Google Play services are not available");
    }

    public static final class Info {

        private final String mId;

        public Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
