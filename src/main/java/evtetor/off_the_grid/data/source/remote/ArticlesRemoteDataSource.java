/*
 * Streams the list of articles stored under one child node of a Firebase Realtime Database, sorted
 * by each entry's "order" field, as an RxJava Observable. getInstance builds one shared instance
 * from a database and a child name. getArticles then attaches a live listener for each subscriber,
 * emits a fresh list on every change, and detaches the listener when the subscriber disposes.
 * destroyInstance drops the shared instance so the next getInstance call builds a new one.
 */
package evtetor.off_the_grid.data.source.remote;

import android.util.Log;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.Article;
import evtetor.off_the_grid.data.source.ArticlesDataSource;

public class ArticlesRemoteDataSource implements ArticlesDataSource {

    private static final String TAG = ArticlesRemoteDataSource.class.getSimpleName();
    /**
     * Shared instance; once it is set, getInstance ignores its arguments until destroyInstance
     * clears it.
     */
    private static ArticlesRemoteDataSource INSTANCE;
    private final Query mQuery;

    private ArticlesRemoteDataSource(FirebaseDatabase firebaseDatabase, String childReference) {
        Log.i(TAG, "childReference" + childReference);
        mQuery = firebaseDatabase
                .getReference()
                .child(childReference)
                .orderByChild("order");
        // Keeps this node cached and synced locally even while no listener is attached, so later
        // subscribers can be served from the cache.
        mQuery.keepSynced(true);
    }

    public static ArticlesRemoteDataSource getInstance(
            @NonNull FirebaseDatabase firebaseDatabase,
            @NonNull String childReference
    ) {
        if (INSTANCE == null) {
            INSTANCE = new ArticlesRemoteDataSource(firebaseDatabase, childReference);
        }
        return INSTANCE;
    }

    @Override
    public Observable<List<Article>> getArticles() {
        return Observable.create(emitter -> {
            ValueEventListener valueListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A new list is built for each event and filled in query order, so each
                    // emission is a full snapshot rather than a delta.
                    List<Article> data = new ArrayList<>();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        final Article article = ds.getValue(Article.class);
                        data.add(article);
                    }
                    emitter.onNext(data);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled listener ends the stream with an error, and no further lists
                    // follow.
                    emitter.onError(databaseError.toException());
                }
            };
            // The listener fires once with the current data and again after every change under the
            // node, until the subscriber disposes.
            mQuery.addValueEventListener(valueListener);
            emitter.setCancellable(() -> mQuery.removeEventListener(valueListener));
        });
    }

    public void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

}
