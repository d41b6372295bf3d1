/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: why a read failed.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
