// Stand-in for Firebase Storage (not served here): a Task backed by a TaskCompletionSource that the
// store completes on the main looper; success/failure/progress listeners can be removed again.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class StorageTask<T> extends Task<T> {
    private final TaskCompletionSource<T> source = new TaskCompletionSource<>();
    private final Task<T> task = source.getTask();
    private final Map<Object, List<AtomicBoolean>> live = new IdentityHashMap<>();
    private final List<OnProgressListener<? super T>> progress = new ArrayList<>();

    StorageTask() { }

    /** Called on the main looper: progress listeners hear the final snapshot, then the task completes. */
    void finish(T result, Exception error) {
        if (error != null) { source.setException(error); return; }
        for (OnProgressListener<? super T> l : new ArrayList<>(progress)) l.onProgress(result);
        source.setResult(result);
    }

    private synchronized AtomicBoolean track(Object listener) {
        AtomicBoolean alive = new AtomicBoolean(true);
        live.computeIfAbsent(listener, k -> new ArrayList<>()).add(alive);
        return alive;
    }

    private synchronized StorageTask<T> untrack(Object listener) {
        List<AtomicBoolean> l = live.remove(listener);
        if (l != null) for (AtomicBoolean a : l) a.set(false);
        return this;
    }

    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> l) { progress.add(l); return this; }
    public StorageTask<T> removeOnProgressListener(OnProgressListener<? super T> l) { progress.remove(l); return this; }
    public StorageTask<T> removeOnSuccessListener(OnSuccessListener<? super T> l) { return untrack(l); }
    public StorageTask<T> removeOnFailureListener(OnFailureListener l) { return untrack(l); }

    @Override
    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        AtomicBoolean alive = track(l);
        task.addOnSuccessListener(r -> { if (alive.get()) l.onSuccess(r); });
        return this;
    }

    @Override
    public StorageTask<T> addOnSuccessListener(Activity a, OnSuccessListener<? super T> l) { task.addOnSuccessListener(a, l); return this; }
    @Override
    public StorageTask<T> addOnSuccessListener(Executor e, OnSuccessListener<? super T> l) { task.addOnSuccessListener(e, l); return this; }

    @Override
    public StorageTask<T> addOnFailureListener(OnFailureListener l) {
        AtomicBoolean alive = track(l);
        task.addOnFailureListener(x -> { if (alive.get()) l.onFailure(x); });
        return this;
    }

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
