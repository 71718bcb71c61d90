// Stand-in for Firebase Cloud Functions (not served here): a callable with no server behind it; the call
// completes on the main looper with the data it was given (its only caller reads just success).
package com.google.firebase.functions;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class HttpsCallableReference {
    public Task<Object> call(Object data) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(data));
        return source.getTask();
    }
}
