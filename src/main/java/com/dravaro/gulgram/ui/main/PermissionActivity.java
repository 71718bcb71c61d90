/*
 * An abstract base activity that runs two flows for its subclasses, each ending in an abstract
 * callback. requestPermission collects the runtime permissions still needed for this SDK level. If
 * none are needed it calls onPermissionGranted at once; otherwise it launches the launcher
 * registered in onCreate, whose result either grants, asks again through a dialog, or sends the
 * user to app settings and finishes. requestGDPR refreshes the consent state, and loadGDPR shows
 * the consent form according to that state. Every error or unknown path reports
 * onGDPRGranted(true).
 */
package com.dravaro.gulgram.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ad.NativeAdsActivity;
import com.dravaro.gulgram.ad.UMPHelper;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DialogGDPR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class PermissionActivity extends NativeAdsActivity {

    /**
     * Registered in onCreate, so requestPermission must not be called before super.onCreate has
     * run.
     */
    private ActivityResultLauncher<String[]> requestPermissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 권한 관리 런처
         */

        requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            map -> {
                // Notification results do not count here; the storage permissions alone decide
                // whether the flow succeeds.
                if (isPermissionGranted(map)) {
                    //권한 요청 허가
                    onPermissionGranted();
                } else if (isPermissionsDeniedOnce(getStoragePermissions())) {
                    // 권한 재요청
                    AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
                    builder.setTitle(R.string.intro_dlg_permission_setting_title);
                    builder.setMessage(R.string.intro_dlg_permission);
                    // The dialog cannot be cancelled, so OK is the only way out. OK calls
                    // requestPermission again, which loops until storage is granted or permanently
                    // denied.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.common_ok, (dialog, which) -> requestPermission());
                    builder.create().show();
                } else {
                    // 권한 설정 이동
                    AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
                    builder.setTitle(R.string.intro_dlg_permission_setting_title);
                    builder.setMessage(R.string.intro_dlg_permission_setting_body);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
                        // 앱 정보 설정 화면으로 이동
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    });
                    // Cancel does nothing itself; the dismiss listener below handles both buttons.
                    builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                    });
                    // Dismissal follows either button, so the activity finishes whether or not the
                    // user went to settings.
                    builder.setOnDismissListener(dialog -> finish());
                    builder.create().show();
                }

            });
    }

    /**
     * Below Android 6 the list stays empty, because permissions are granted at install time, so
     * onPermissionGranted runs immediately.
     */
    public void requestPermission() {
        List<String> arrayList = new ArrayList<>();

        // Android 13 이상
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // Android 13~ Notice ----------------------------------------------------------------------------------------------
            if (!checkPermission(Manifest.permission.POST_NOTIFICATIONS) && !isPermissionDeniedOnce(Manifest.permission.POST_NOTIFICATIONS))
                arrayList.add(Manifest.permission.POST_NOTIFICATIONS);

            // Android 13~ Storage ---------------------------------------------------------------------------------------------
            String[] storagePermission = getStoragePermissions();
            if (!checkPermissions(storagePermission)) {
                arrayList.addAll(Arrays.asList(storagePermission));
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6 ~ 12
            // Storage
            String[] storagePermission = getStoragePermissions();
            if (!checkPermissions(storagePermission)) {
                arrayList.addAll(Arrays.asList(storagePermission));
            }
        }
        LogUtils.v("Request Permissions = " + arrayList);

        // 권한 허용 OR 권한 요청
        if (arrayList.isEmpty()) {
            // 권한 허용
            onPermissionGranted();
        } else {
            // 권한 요청
            requestPermissionLauncher.launch(arrayList.toArray(new String[0]));
        }

    }

    /**
     * 권한 정보
     */

    // Storage
    private String[] getStoragePermissions() {
        // Android 13 and up needs only READ_MEDIA_IMAGES, Android 10 to 12 only read access, and
        // older versions both read and write storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    /**
     * 권한 확인 Function
     */

    private boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(PermissionActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first permission that is not granted; an empty array counts as all
     * granted.
     */
    private boolean checkPermissions(String[] storagePermission) {
        for (String permission : storagePermission) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean isPermissionDeniedOnce(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    /**
     * True as soon as any one permission has a pending rationale.
     */
    private boolean isPermissionsDeniedOnce(String[] storagePermission) {
        for (String permission : storagePermission) {
            if (isPermissionDeniedOnce(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * POST_NOTIFICATIONS is ignored. A missing or null value counts as denied, and so does an
     * empty map, which an interrupted request delivers.
     */
    private boolean isPermissionGranted(Map<String, Boolean> result) {
        if (result.isEmpty()) {
            return false;
        }
        for (String permission : result.keySet()) {
            // For example, {READ_MEDIA_IMAGES: true, POST_NOTIFICATIONS: false} gives true, while
            // {READ_MEDIA_IMAGES: false} gives false.
            if (!permission.equals(Manifest.permission.POST_NOTIFICATIONS) && !Boolean.TRUE.equals(result.get(permission)))
                return false;
        }
        return true;
    }

    /**
     * GDPR Consent Manager
     */

    protected void requestGDPR() {
        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // The update callbacks run later. When no form is available or the update fails, the flow
        // continues as if personalized ads were allowed.
        mConsentInformation = UserMessagingPlatform.getConsentInformation(PermissionActivity.this);
        mConsentInformation.requestConsentInfoUpdate(
                PermissionActivity.this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    if (mConsentInformation.isConsentFormAvailable()) {
                        LogUtils.d("GDPR Available");
                        loadGDPR(); // Consent
                    } else {
                        onGDPRGranted(true);
                    }
                },
                formError -> {
                    // Handle the error.
                    onGDPRGranted(true);
                });
    }

    /**
     * Relies on mConsentInformation having been set by requestGDPR, so it is reached only through
     * that method or through its own retries.
     */
    private void loadGDPR() {
        // Loads a consent form. Must be called on the main thread.
        UserMessagingPlatform.loadConsentForm(
                PermissionActivity.this,
                consentForm -> {
                    mConsentForm = consentForm;
                    LogUtils.d("GDPR Load Success Concent Form Listener");
                    LogUtils.d("GDPR Status = " + mConsentInformation.getConsentStatus());
                    switch (mConsentInformation.getConsentStatus()) {
                        // The form's dismiss callback calls loadGDPR again, so after the user
                        // answers, the status is read anew and the OBTAINED branch delivers the
                        // callback.
                        case ConsentInformation.ConsentStatus.REQUIRED:
                            mConsentForm.show(
                                    PermissionActivity.this,
                                    formError -> loadGDPR());
                            break;
                        case ConsentInformation.ConsentStatus.OBTAINED:

                            // Whether ads, and then personalized ads, are allowed is decided by
                            // UMPHelper from the stored consent. If ads are not allowed,
                            // DialogGDPR offers to reopen the form, which again reloads on
                            // dismissal.
                            if (UMPHelper.canShowAds(this)) {
                                if (UMPHelper.canShowPersonalizedAds(this)) {
                                    onGDPRGranted(true);
                                } else {
                                    onGDPRGranted(false);
                                }
                            } else {
                                // Consent 정보 수정하기 위해 설정 창을 띄움
                                new DialogGDPR(this, () ->
                                        mConsentForm.show(
                                                PermissionActivity.this,
                                                formError -> loadGDPR())).show();
                            }
                            break;
                        // NOT_REQUIRED and UNKNOWN both land here and are treated as personalized
                        // consent.
                        default:
                            // Unknown
                            onGDPRGranted(true);
                            break;
                    }
                },
                (formError) -> {
                    LogUtils.d("GDPR Load Fail Concent Form Listener");
                    onGDPRGranted(true);
                }
        );
    }

    /**
     * Written by requestGDPR and by the load callback, and read by the consent callbacks above.
     */
    private ConsentInformation mConsentInformation;
    private ConsentForm mConsentForm;

    protected void resetGDPR() {
    }

    /**
     * May run synchronously inside requestPermission or later from the launcher result, so
     * implementations must not assume either.
     */
    protected abstract void onPermissionGranted();

    /**
     * isPersonalized is false only when consent was obtained and ads are allowed but personalized
     * ads are not.
     */
    protected abstract void onGDPRGranted(boolean isPersonalized);
}
