/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: the error that a
 * failed read hands on.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
