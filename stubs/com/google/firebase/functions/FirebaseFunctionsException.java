/*
 * Stand-in for Firebase Cloud Functions, which no registry here serves: a failed call, with its
 * details.
 */
package com.google.firebase.functions;

public class FirebaseFunctionsException extends Exception {

    private final Object mDetails;

    FirebaseFunctionsException(String code, Object details) {
        super(code);
        mDetails = details;
    }

    public Object getDetails() {
        return mDetails;
    }
}
