/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: a path in the
 * local tree.
 */
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path, null);
    }

    public DatabaseReference child(String pathString) {
        String[] path = Arrays.copyOf(mPath, mPath.length + 1);
        path[mPath.length] = pathString;
        return new DatabaseReference(path);
    }
}
