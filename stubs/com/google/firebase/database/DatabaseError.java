/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: tells a listener
 * that a read failed (Query logs why).
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(mMessage);
    }
}
