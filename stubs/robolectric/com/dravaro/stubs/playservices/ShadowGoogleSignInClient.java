/*
 * Stand-in for a host part these machines lack: the Google sign-in service of Play services.
 * A Robolectric shadow of the served play-services-auth GoogleSignInClient (compiled with the
 * tests, installed for every run by src/test/resources/robolectric.properties). Without Play
 * services the served signOut() fails with API_UNAVAILABLE (17); here signing out of Google on
 * this device simply completes. It grants nothing and checks nothing.
 */
package com.dravaro.stubs.playservices;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GoogleSignInClient.class, isInAndroidSdk = false)
public class ShadowGoogleSignInClient {
    @Implementation
    protected Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
