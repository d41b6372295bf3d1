/*
 * Passes feedback sending to the FeedbackDataSource given on first use, held in a singleton. Later
 * getInstance calls ignore their argument until destroyInstance clears it, after which the next
 * call builds a new instance with its new source.
 */
package evtetor.off_the_grid.data.source;

import com.google.common.base.Preconditions;

import io.reactivex.Observable;

import evtetor.off_the_grid.data.Feedback;

public class FeedbackRepository implements FeedbackDataSource {

    private static FeedbackRepository INSTANCE = null;

    private final FeedbackDataSource mFeedbackRemoteDataSource;

    private FeedbackRepository(FeedbackDataSource feedbackRemoteDataSource) {
        mFeedbackRemoteDataSource = Preconditions.checkNotNull(feedbackRemoteDataSource);
    }

    public static void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    public static FeedbackRepository getInstance(FeedbackDataSource feedbackRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new FeedbackRepository(feedbackRemoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable sendFeedback(Feedback feedback) {
        return mFeedbackRemoteDataSource.sendFeedback(feedback);
    }
}
