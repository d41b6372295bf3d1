/*
 * Singleton that passes feedback and custom-logging calls straight to one wrapped
 * FirebaseFunctionsDataSource and returns its results unchanged. The wrapped source is fixed by
 * the first getInstance call. destroyInstance only clears the shared reference, so the next
 * getInstance builds a new wrapper around whatever source it is then given.
 */
package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.CustomLoggingMessage;
import evtetor.off_the_grid.data.Feedback;

/**
 * Forwards Firebase function calls to the given data source.
 */
public class FirebaseFunctionsRepository implements FirebaseFunctionsDataSource {
    private static FirebaseFunctionsRepository INSTANCE = null;

    /**
     * Handles both feedback and custom-logging calls despite its name; the constructor rejects
     * null with a NullPointerException.
     */
    private final FirebaseFunctionsDataSource mFeedbackRemoteDataSource;

    @Override
    public Observable<String> callFeedbackFunction(Feedback feedback) {
        return mFeedbackRemoteDataSource.callFeedbackFunction(feedback);
    }

    @Override
    public void callCustomLoggingFunction(CustomLoggingMessage customLoggingMessage) {
        mFeedbackRemoteDataSource.callCustomLoggingFunction(customLoggingMessage);
    }

    // Prevent direct instantiation.
    private FirebaseFunctionsRepository(FirebaseFunctionsDataSource feedbackRemoteDataSource) {
        this.mFeedbackRemoteDataSource = Preconditions.checkNotNull(feedbackRemoteDataSource);
    }

    public static void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param feedbackRemoteDataSource  the remote data source
     */
    public static FirebaseFunctionsRepository getInstance(FirebaseFunctionsDataSource feedbackRemoteDataSource) {
        // While an instance exists, the argument here is ignored.
        if (INSTANCE == null) {
            INSTANCE = new FirebaseFunctionsRepository(feedbackRemoteDataSource);
        }
        return INSTANCE;
    }
}
