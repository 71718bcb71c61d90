// Stand-in for Firebase Auth (not served here): a sign-in service kept in memory for one run.
// Anonymous sign-in makes a user with a fresh uid; a Google credential can't be checked here, so it
// signs in (or links) the user that owns that credential. Every Task completes on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Random RANDOM = new Random();
    FirebaseUser current;
    final Map<String, FirebaseUser> owners = new HashMap<>(); // credential -> user it belongs to

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Signs out and forgets every user (for tests). */
    public static synchronized void resetForTests() {
        synchronized (INSTANCE) {
            INSTANCE.current = null;
            INSTANCE.owners.clear();
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return current;
    }

    public synchronized String getUid() {
        return current == null ? null : current.getUid();
    }

    /** Keeps a signed-in anonymous user, otherwise makes a new one. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (current == null || !current.isAnonymous()) {
            StringBuilder uid = new StringBuilder();
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            for (int i = 0; i < 28; i++) uid.append(chars.charAt(RANDOM.nextInt(chars.length())));
            current = new FirebaseUser(uid.toString(), true);
        }
        return post(new AuthResult(current), null);
    }

    /** Signs in the credential's owner; a credential seen for the first time gets a user with a uid derived from it. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = owners.get(credential.key);
        if (user == null) {
            String uid = UUID.nameUUIDFromBytes(credential.key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            owners.put(credential.key, user = new FirebaseUser(uid.substring(0, 28), false));
        }
        current = user;
        return post(new AuthResult(user), null);
    }

    public synchronized void signOut() {
        current = null;
    }

    static <T> Task<T> post(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) source.setException(error); else source.setResult(result);
        });
        return source.getTask();
    }
}
