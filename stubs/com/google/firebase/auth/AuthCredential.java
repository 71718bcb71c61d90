// Stand-in for Firebase Auth (not served here): a sign-in credential, identified by provider and tokens.
package com.google.firebase.auth;

public class AuthCredential {
    final String key;

    AuthCredential(String key) {
        this.key = key;
    }
}
