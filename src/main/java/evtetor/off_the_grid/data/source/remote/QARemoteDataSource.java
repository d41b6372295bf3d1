/*
 * Serves the list of Q&A entries kept under one child node of a Firebase Realtime Database, sorted
 * by each entry's "order" field. It returns them as an Observable that emits the full list again
 * whenever the data changes. The first getInstance call creates a single shared instance and fixes
 * the database and child node until destroyInstance clears it.
 */
package evtetor.off_the_grid.data.source.remote;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.QA;
import evtetor.off_the_grid.data.source.QADataSource;

public class QARemoteDataSource implements QADataSource {

    private static QARemoteDataSource INSTANCE;
    private Query mQuery;

    private QARemoteDataSource(FirebaseDatabase firebaseDatabase, String childReference) {
        mQuery = firebaseDatabase
                .getReference()
                .child(childReference)
                .orderByChild("order");
        // Keeps the node synced in the local cache even when no subscriber is listening.
        mQuery.keepSynced(true);
    }

    public static QARemoteDataSource getInstance(
            @NonNull FirebaseDatabase firebaseDatabase,
            @NonNull String childReference
    ) {
        if (INSTANCE == null) {
            INSTANCE = new QARemoteDataSource(firebaseDatabase, childReference);
        }
        return INSTANCE;
    }

    @Override
    public Observable<List<QA>> getQAs() {
        return Observable.create(emitter -> {
            ValueEventListener valueListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Rebuilt on every event, so each emission holds all entries in query order.
                    List<QA> data = new ArrayList<>();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        final QA qa = ds.getValue(QA.class);
                        data.add(qa);
                    }
                    emitter.onNext(data);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // The stream ends here with the database error as its cause.
                    emitter.onError(databaseError.toException());
                }
            };
            // Fires with the current data straight away, then again on every change, until the
            // subscriber disposes.
            mQuery.addValueEventListener(valueListener);
            emitter.setCancellable(() -> mQuery.removeEventListener(valueListener));
        });
    }

    public void destroyInstance() {
        if (INSTANCE != null) {
            // The next getInstance call then builds a fresh instance, which can point at a
            // different child node.
            INSTANCE = null;
        }
    }

}
