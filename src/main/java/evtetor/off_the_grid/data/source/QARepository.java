/*
 * Singleton repository that serves QA lists by passing each request to one remote data source and
 * returning its Observable unchanged. getInstance builds the instance on its first call.
 * destroyInstance also tears down the remote source and clears the reference, so the next
 * getInstance starts fresh.
 */
package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

import java.util.List;

import evtetor.off_the_grid.data.QA;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.source.remote.QARemoteDataSource;

public class QARepository implements QADataSource {

    private static QARepository INSTANCE = null;

    private final QARemoteDataSource mQARemoteDataSource;

    private Observable<List<QA>> getRemoteQAs() {
        return mQARemoteDataSource.getQAs();
    }

    @Override
    public Observable<List<QA>> getQAs() {
        return getRemoteQAs();
    }

    // Prevent direct instantiation.
    private QARepository(QARemoteDataSource qaRemoteDataSource) {
        this.mQARemoteDataSource = Preconditions.checkNotNull(qaRemoteDataSource);
    }

    public static void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.mQARemoteDataSource.destroyInstance();

            INSTANCE = null;
        }
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     * @param qaRemoteDataSource  the remote data source
     */
    public static QARepository getInstance(QARemoteDataSource qaRemoteDataSource) {
        // While an instance exists, the argument here is ignored and the existing instance is
        // returned.
        if (INSTANCE == null) {
            INSTANCE = new QARepository(qaRemoteDataSource);
        }
        return INSTANCE;
    }
}
