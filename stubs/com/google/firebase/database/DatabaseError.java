/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: tells a listener
 * that a read failed (Query logs why).
 */
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
