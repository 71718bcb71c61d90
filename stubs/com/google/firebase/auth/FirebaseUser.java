// Stand-in for Firebase Auth (not served here): a signed-in user of the in-memory sign-in service.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String uid;
    private boolean anonymous;

    FirebaseUser(String uid, boolean anonymous) {
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /** Keeps this uid and attaches the credential; fails when another user already owns it. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        synchronized (auth) {
            FirebaseUser owner = auth.owners.get(credential.key);
            if (owner != null && owner != this) {
                return FirebaseAuth.post(null, new FirebaseAuthUserCollisionException(
                        "This credential is already associated with a different user account."));
            }
            anonymous = false;
            auth.owners.put(credential.key, this);
            return FirebaseAuth.post(new AuthResult(this), null);
        }
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.post(null, null);
    }

    /** Removes the user; signs out when it is the current one. */
    public Task<Void> delete() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        synchronized (auth) {
            auth.owners.values().removeIf(user -> user == this);
            if (auth.current == this) auth.current = null;
        }
        return FirebaseAuth.post(null, null);
    }
}
