/*
 * Stand-in for Firebase Cloud Functions, which no registry here serves: what a function answered.
 */
package com.google.firebase.functions;

public class HttpsCallableResult {

    private final Object mData;

    HttpsCallableResult(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
