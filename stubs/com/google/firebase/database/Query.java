/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: reads the node at
 * its path from the local tree and hands it to value listeners on the main thread, its children
 * ordered by a child's value when orderByChild asks for it. A listener removed before then gets
 * nothing.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Query {

    final String[] mPath;

    private final String mOrderBy;

    private final Set<ValueEventListener> mListeners = ConcurrentHashMap.newKeySet();

    Query(String[] path, String orderBy) {
        mPath = path;
        mOrderBy = orderBy;
    }

    public Query orderByChild(String path) {
        return new Query(mPath, path);
    }

    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mListeners.contains(listener)) {
                return;
            }
            Object node;
            try {
                node = FirebaseDatabase.readTree();
                for (String key : mPath) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                }
            } catch (Exception e) {
                Log.e("FirebaseDatabase", "could not read " + String.join("/", mPath), e);
                listener.onCancelled(new DatabaseError(e.getMessage()));
                return;
            }
            listener.onDataChange(new DataSnapshot(mPath.length == 0 ? null : mPath[mPath.length - 1], node, mOrderBy));
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mListeners.remove(listener);
    }
}
