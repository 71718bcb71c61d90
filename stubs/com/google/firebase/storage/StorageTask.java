// Stand-in for Firebase Storage (not served here): a Task backed by a TaskCompletionSource that the
// store completes on the main looper.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * This stub has no cancel, pause, resume or progress listeners, so isCanceled is always false. The
 * Firebase StorageTask offers all of these.
 */
public class StorageTask<T> extends Task<T> {
    private final TaskCompletionSource<T> source = new TaskCompletionSource<>();
    private final Task<T> task = source.getTask();

    StorageTask() { }

    /** Called on the main looper: the task completes. */
    void finish(T result, Exception error) {
        if (error != null) { source.setException(error); return; }
        source.setResult(result);
    }

    @Override
    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> l) { task.addOnSuccessListener(l); return this; }

    @Override
    public StorageTask<T> addOnSuccessListener(Activity a, OnSuccessListener<? super T> l) { task.addOnSuccessListener(a, l); return this; }
    @Override
    public StorageTask<T> addOnSuccessListener(Executor e, OnSuccessListener<? super T> l) { task.addOnSuccessListener(e, l); return this; }

    @Override
    public StorageTask<T> addOnFailureListener(OnFailureListener l) { task.addOnFailureListener(l); return this; }

    @Override
    public StorageTask<T> addOnFailureListener(Activity a, OnFailureListener l) { task.addOnFailureListener(a, l); return this; }
    @Override
    public StorageTask<T> addOnFailureListener(Executor e, OnFailureListener l) { task.addOnFailureListener(e, l); return this; }

    @Override
    public StorageTask<T> addOnCompleteListener(OnCompleteListener<T> l) { task.addOnCompleteListener(t -> l.onComplete(this)); return this; }

    @Override
    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> c) { return task.continueWithTask(c); }

    @Override public Exception getException() { return task.getException(); }
    @Override public T getResult() { return task.getResult(); }
    @Override public <X extends Throwable> T getResult(Class<X> type) throws X { return task.getResult(type); }
    @Override public boolean isCanceled() { return task.isCanceled(); }
    @Override public boolean isComplete() { return task.isComplete(); }
    @Override public boolean isSuccessful() { return task.isSuccessful(); }
}
