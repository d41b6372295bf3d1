/*
 * Wraps two Firebase callable Cloud Functions: one sends a feedback message and the other records
 * a custom log message. getInstance resolves both callables and stores the context on the first
 * call only; later calls return that instance and ignore their arguments. callFeedbackFunction
 * turns the callable's Task into an Observable, while callCustomLoggingFunction sends its message
 * and does not wait for a result.
 */
package evtetor.off_the_grid.data.source.remote;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableReference;

import evtetor.off_the_grid.data.CustomLoggingMessage;
import evtetor.off_the_grid.data.Feedback;
import evtetor.off_the_grid.data.source.FirebaseFunctionsDataSource;
import evtetor.off_the_grid.util.Constants;

public class FirebaseFunctionsRemoteDataSource implements FirebaseFunctionsDataSource {

    private static FirebaseFunctionsRemoteDataSource INSTANCE;

    private HttpsCallableReference feedbackFunction;
    private HttpsCallableReference customLoggingFunction;
    /**
     * Kept only to look up the Android ID that is stamped onto each logging message.
     */
    private Context mContext;

    public static FirebaseFunctionsRemoteDataSource getInstance(
            @NonNull FirebaseFunctions firebaseFunctions,
            @NonNull Context context){
        if(INSTANCE==null){
            INSTANCE = new FirebaseFunctionsRemoteDataSource();
            INSTANCE.mContext = context;
            INSTANCE.feedbackFunction = firebaseFunctions.getHttpsCallable("sendFeedbackEmail");
            INSTANCE.customLoggingFunction = firebaseFunctions.getHttpsCallable("logCustomMessage");
        }
        return INSTANCE;
    }

    @Override
    public Observable<String> callFeedbackFunction(Feedback feedback) {
        return Observable.create(emitter -> {
            feedbackFunction
                    .call(feedback.getData())
                    .continueWith( continuation -> {
                        // Runs only once the call has returned; on success the stream gets one
                        // "OK" value, and the complete listener below then ends it with
                        // onComplete.
                        String result = (String) continuation.getResult().getData();
                        emitter.onNext("OK");
                        return result;
                    })
                    .addOnCompleteListener( task -> {
                        // A successful subscriber therefore sees onNext("OK") followed by
                        // onComplete, and a failed one sees only onError.
                        if (!task.isSuccessful()){
                            Exception e = task.getException();
                            // A FirebaseFunctionsException is passed on with its details as the
                            // Throwable's message; any other failure as it is.
                            if (e instanceof FirebaseFunctionsException) {
                                FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
                                Object details = ffe.getDetails();
                                emitter.onError(new Throwable(String.valueOf(details)));
                            } else {
                                emitter.onError(new Throwable(String.valueOf(e), e));
                            }
                        }else {
                            emitter.onComplete();
                        }
                    });
        });
    }

    @Override
    public void callCustomLoggingFunction(CustomLoggingMessage message) {
        message.setUserId(Constants.getAndroidId(mContext));
        // The returned Task is not observed, so the caller learns nothing about whether the log
        // call succeeded or failed.
        customLoggingFunction.call(message.getData());
    }

}
