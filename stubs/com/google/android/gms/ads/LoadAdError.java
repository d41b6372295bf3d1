/*
 * Stand-in for play-services-ads, which no registry here serves: why an ad failed to load.
 */
package com.google.android.gms.ads;

public class LoadAdError {

    private final String mMessage;

    LoadAdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
