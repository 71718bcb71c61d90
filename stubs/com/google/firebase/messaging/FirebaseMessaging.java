// Stand-in for Firebase Cloud Messaging (not served here): no push service, so topic (un)subscription
// simply completes and the registration token is one made for this run. Tasks complete on the main looper.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return post(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return post(null);
    }

    public Task<String> getToken() {
        return post(token);
    }

    private static <T> Task<T> post(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(result));
        return source.getTask();
    }
}
