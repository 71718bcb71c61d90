/*
 * Checks whether Google Play services can be used on this device and, when the problem is one the
 * user can fix, opens the system's fix-up screen through a launcher. The result of that screen is
 * only logged. The launcher is registered in onCreate, so subclasses may call
 * checkGooglePlayServices only after super.onCreate has run.
 */
package com.dravaro.gulgram.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.utils.LogUtils;

public class GooglePlayActivity extends RootActivity {

    /**
     * Stays null until onCreate registers it; androidx requires that registration happen before
     * the activity is started.
     */
    ActivityResultLauncher<Intent> mPlayServiceLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Google Play Service Install 확인
         */

        mPlayServiceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                LogUtils.e("Google Play : Installation or update was Success.");
            } else {
                LogUtils.e("Google Play : Installation or update was canceled.");
            }
        });
    }

    protected void checkGooglePlayServices() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GooglePlayActivity.this);
        // Any status other than SUCCESS, for example a missing, disabled or outdated Play services
        // package, goes through the error branch.
        if (status != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                // Ask user to update google play services and manage the error.
                Intent intent = GoogleApiAvailability.getInstance().getErrorResolutionIntent(this, status, null);
                // getErrorResolutionIntent can return null when no fix-up screen exists for the
                // status; then nothing is launched or logged.
                if (intent != null) {
                    mPlayServiceLauncher.launch(intent);
                }
            } else {
                // No use in making call to Google Play Services.
                LogUtils.e("Google Play : This device does not support Google Play Services.");
            }
        } else {
            // Google Play Services is available.
            LogUtils.d("Google Play : Google Play Services is available.");
        }
    }
}
