/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves and whose server
 * cannot be reached: the tree is read from a local JSON file that the Java system property
 * firebase.database.file names (no file, or no property: an empty tree).
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {

    static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase sInstance;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    static JSONObject readTree() throws IOException, JSONException {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || !new File(path).exists()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }
}
