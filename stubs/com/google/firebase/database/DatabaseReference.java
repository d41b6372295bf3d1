/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: a path in the
 * local tree.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path, null);
    }

    /** A child path may hold several segments, separated by "/". */
    public DatabaseReference child(String pathString) {
        List<String> path = new ArrayList<>(Arrays.asList(mPath));
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                path.add(segment);
            }
        }
        return new DatabaseReference(path.toArray(new String[0]));
    }
}
