/*
 * Declares one operation that sends a Feedback and returns a raw Observable.
 */
package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

import evtetor.off_the_grid.data.Feedback;

public interface FeedbackDataSource {

    Observable sendFeedback(Feedback feedback);
}
