/*
 * Contract for calling Firebase functions: the feedback call returns an Observable of String,
 * while custom logging returns nothing.
 */
package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

import evtetor.off_the_grid.data.CustomLoggingMessage;
import evtetor.off_the_grid.data.Feedback;

public interface FirebaseFunctionsDataSource {
    public Observable<String> callFeedbackFunction(Feedback feedback);
    void callCustomLoggingFunction(CustomLoggingMessage customLoggingMessage);
}
