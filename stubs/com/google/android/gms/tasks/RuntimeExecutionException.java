/*
 * Stand-in for Play services' tasks, which no registry here serves: what getResult throws for a
 * failed task.
 */
package com.google.android.gms.tasks;

public final class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
