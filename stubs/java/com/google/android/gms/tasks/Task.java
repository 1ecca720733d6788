// Stand-in for Google Play services' Task: the outcome of a call, here always settled when made
// (nothing reads a success result, so only the failure is kept); failure listeners run on the
// main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<T> {

    private final Exception exception;

    private Task(Exception exception) {
        this.exception = exception;
    }

    public static <T> Task<T> succeeded() {
        return new Task<T>(null);
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<T>(exception);
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }
}
