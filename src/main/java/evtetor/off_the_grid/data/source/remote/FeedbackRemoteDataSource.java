package evtetor.off_the_grid.data.source.remote;

import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableReference;

import io.reactivex.Observable;

import evtetor.off_the_grid.data.Feedback;
import evtetor.off_the_grid.data.source.FeedbackDataSource;

/**
 * Implementation of the data source that communicates with the Cloud API.
 */
public class FeedbackRemoteDataSource implements FeedbackDataSource {

    /**
     * Single instance. The function name from the first getInstance call stays fixed for later
     * calls.
     */
    private static FeedbackRemoteDataSource INSTANCE;

    private HttpsCallableReference mFirebaseFunctions;

    private FeedbackRemoteDataSource(FirebaseFunctions functions, String functionName) {
        mFirebaseFunctions = functions.getHttpsCallable(functionName);
    }

    public static FeedbackRemoteDataSource getInstance(FirebaseFunctions functions, String functionName) {
        if (INSTANCE == null) {
            INSTANCE = new FeedbackRemoteDataSource(functions, functionName);
        }
        return INSTANCE;
    }

    @Override
    public Observable sendFeedback(Feedback feedback) {

        // Observable.create defers the call, so each subscription starts a new callable request.
        // On success "OK" is emitted from the continuation, then onComplete comes from the
        // completion listener.
        return Observable.create(emitter -> mFirebaseFunctions.call(feedback.getData())
                .continueWith(task -> {
                    // This continuation runs on either success or failure, but if the task
                    // has failed then getResult() will throw an Exception which will be
                    // propagated down.
                    String result = (String) task.getResult().getData();
                    emitter.onNext("OK");
                    return result;
                })
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Exception e = task.getException();
                        // A FirebaseFunctionsException's details become the message through
                        // String.valueOf, which gives "null" when there are none. Any other
                        // failure is passed on as it is.
                        if (e instanceof FirebaseFunctionsException) {
                            FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
                            Object details = ffe.getDetails();
                            emitter.onError(new Throwable(String.valueOf(details)));
                        } else {
                            emitter.onError(new Throwable(String.valueOf(e), e));
                        }
                    } else {
                        emitter.onComplete();
                    }
                }));

    }


}
