/*
 * Stand-in for Play services' Task, which no registry here serves: an already finished task,
 * as the function-call stand-in hands it out, with the calls that the app makes on it.
 */
package com.google.android.gms.tasks;

public final class Task<TResult> {

    private final TResult mResult;

    private final Exception mException;

    private Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public Exception getException() {
        return mException;
    }

    public TResult getResult() {
        if (mException != null) {
            throw new RuntimeExecutionException(mException);
        }
        return mResult;
    }

    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        try {
            return forResult(continuation.then(this));
        } catch (RuntimeExecutionException e) {
            return forException((Exception) e.getCause());
        } catch (Exception e) {
            return forException(e);
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
