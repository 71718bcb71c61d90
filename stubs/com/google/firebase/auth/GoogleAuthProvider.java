// Stand-in for Firebase Auth (not served here): makes a Google credential from the sign-in tokens.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com:" + idToken + ":" + accessToken);
    }
}
