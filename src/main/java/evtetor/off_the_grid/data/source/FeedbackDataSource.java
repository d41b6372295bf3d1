package evtetor.off_the_grid.data.source;

import e.b.m;

import evtetor.off_the_grid.data.Feedback;

/**
 * Implemented by FeedbackRepository, which hands every call on to another FeedbackDataSource.
 */
public interface FeedbackDataSource {

    m sendFeedback(Feedback feedback);
}
