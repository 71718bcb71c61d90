/*
 * Asks for runtime permissions and for ad consent, then reports each outcome to subclasses through
 * the abstract grantPermission and grantGDPR callbacks. setPerminssion checks a permission and
 * either reports it granted at once or starts a system request, whose answer comes back through
 * onRequestPermissionsResult. consentGDPR refreshes consent information through the User Messaging
 * Platform, then hands off to loadGDPR, which shows the consent form while consent is required and
 * otherwise reports whether ads may be shown. mConsentInformation is set in consentGDPR and read
 * inside loadGDPR, so loadGDPR must only run after consentGDPR.
 */
package com.dravaro.gulgram;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.dravaro.gulgram.ad.UMPHelper;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DialogGDPR;

public abstract class PermissionActivity extends RootActivity{
    /**
     * Request codes tell onRequestPermissionsResult which request a result belongs to, so the two
     * values must stay distinct.
     */
    protected final int PERMISSIONS_REQUESTCODE_NOTIFICAION = 253;
    protected final int PERMISSIONS_REQUESTCODE_STORAGE = 254;

    private ConsentInformation mConsentInformation;
    private ConsentForm mConsentForm;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("PermissionActivity onCreate");
    }

    /**
     * For notifications this is called with either outcome; for storage it is only called with
     * true, because a storage denial shows a dialog instead.
     */
    protected abstract void grantPermission(final int requestCode, boolean isgranted);
    /**
     * Receives false only when consent was obtained and ads are allowed but not personalized ones;
     * every other finished path, including load and update errors, passes true.
     */
    protected abstract void grantGDPR(boolean canShowAd);
    protected void resetGDPR(){}
    /**
     * When the permission is already usable, grantPermission(requestCode, true) runs synchronously
     * here; otherwise the answer arrives later through onRequestPermissionsResult. Codes other
     * than the two constants are ignored.
     */
    protected void setPerminssion(int requestCode) {
        switch (requestCode){
            case PERMISSIONS_REQUESTCODE_NOTIFICAION: {
                if(requestNotificationPermission()){
                    grantPermission(requestCode,true);
                }
                break;
            }
            case PERMISSIONS_REQUESTCODE_STORAGE: {
                if(requestStoragePermission()){
                    grantPermission(requestCode,true);
                }
                break;
            }
        }
    }

    /**
     * Returns true without a request both when the permission is granted and when the system says
     * a rationale should be shown. Below API 33 notifications need no runtime permission, so the
     * result is always true.
     */
    private boolean requestNotificationPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)== PackageManager.PERMISSION_GRANTED) {
                LogUtils.d("Check Permission Notifications Granted.");
                return true;
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                LogUtils.d("Check Permission shouldshowpermission.");
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},PERMISSIONS_REQUESTCODE_NOTIFICAION);
                LogUtils.d("Check Permission Notifications Denied. Request Permission.");
                return false;
            }
        }else{
            return true;
        }
    }

    /**
     * Picks the permission set by API level: READ_MEDIA_IMAGES from 33, READ_EXTERNAL_STORAGE from
     * 29 to 32, read and write storage from 23 to 28. Below 23 permissions are granted at install,
     * so it returns true.
     */
    private boolean requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                LogUtils.d("perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES}");

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }else{
                perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            // Every permission in the set must be granted; if any one is missing, the whole set is
            // requested again.
            if (!checkSelfPermissions(perms)) {
                LogUtils.d("Check Permission Storage Denied. Request Permission.");
                requestPermissions(perms, PERMISSIONS_REQUESTCODE_STORAGE);
                return false;
            }
            LogUtils.d("Check Permission Storage Granted.");
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.d("onRequestPermissionsResult");

        switch (requestCode) {
            case PERMISSIONS_REQUESTCODE_NOTIFICAION: {
                grantPermission(requestCode,isPermissionGranted(grantResults));
                break;
            }
            case PERMISSIONS_REQUESTCODE_STORAGE: {
                LogUtils.d("onRequestPermissionsResult2");
                if (isPermissionGranted(grantResults)) {
                    LogUtils.d("onRequestPermissionsResult3");
                    grantPermission(requestCode,true);
                } else {
                    // A true rationale means the user denied but may still be asked, so OK simply
                    // re-runs setPerminssion, which starts a fresh request.
                    if (shouldShowRequestPermissionsRationale(permissions)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.intro_dlg_permission_setting_title);
                        builder.setMessage(R.string.intro_dlg_permission);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> setPerminssion(PERMISSIONS_REQUESTCODE_STORAGE));
                        builder.create().show();
                        LogUtils.d("Result Storage Permission Denied.");
                    } else {
                        // Without a rationale the system will not show the prompt again, so this
                        // dialog offers the app's details page in system settings instead.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.intro_dlg_permission_setting_title);
                        builder.setMessage(R.string.intro_dlg_permission_setting_body);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The settings screen is started in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
                        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {});
                        // The dialog is not cancelable, so it is only dismissed through a button;
                        // either button therefore ends with finish(), even after settings was
                        // opened.
                        builder.setOnDismissListener(dialog -> finish());
                        builder.create().show();
                        LogUtils.d("Result Storage Permission Permanently Denied.");
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns true when all are granted or below API 23; an empty array also yields true.
     */
    private boolean checkSelfPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as any single permission in the array should show a rationale.
     */
    private boolean shouldShowRequestPermissionsRationale(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any denial fails. An empty array, which Android passes when the request is interrupted,
     * counts as denied.
     */
    private boolean isPermissionGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for(int r : grantResults){
            if (r == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * The under-age-of-consent tag is sent as false. A failed consent info update still reports
     * true, so the caller is never left waiting.
     */
    protected void consentGDPR() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(this, params, () -> {
                    if (mConsentInformation.isConsentFormAvailable()) {
                        LogUtils.d("GDPR Available");
                        loadGDPR();
                    } else{
                        grantGDPR(true);
                    }
                }, formError -> grantGDPR(true));
    }

    /**
     * Each show callback runs once the form is dismissed, and it calls loadGDPR again, so a fresh
     * form is loaded and the status re-read until it leaves REQUIRED.
     */
    private void loadGDPR(){
        UserMessagingPlatform.loadConsentForm(this, consentForm -> {
            mConsentForm = consentForm;
            LogUtils.d("GDPR Load Success Concent Form Listener");
            LogUtils.d("GDPR Status = " + mConsentInformation.getConsentStatus());
            switch (mConsentInformation.getConsentStatus()){
                case ConsentInformation.ConsentStatus.REQUIRED:{
                    mConsentForm.show(this, formError -> loadGDPR());
                    break;
                }
                // An unknown status is handled like not required: ads allowed.
                case ConsentInformation.ConsentStatus.UNKNOWN:
                case ConsentInformation.ConsentStatus.NOT_REQUIRED:{
                    grantGDPR(true);
                    break;
                }
                // With consent obtained, UMPHelper decides: ads and personalized ads give true,
                // ads without personalization give false; with no ads allowed a DialogGDPR offers
                // to reopen the form and grantGDPR is not called on that path.
                case ConsentInformation.ConsentStatus.OBTAINED:{
                    if(UMPHelper.canShowAds(this)){
                        if(UMPHelper.canShowPersonalizedAds(this)){
                            grantGDPR(true);
                        }else{
                            grantGDPR(false);
                        }
                    }else{
                        DialogGDPR dialogGDPR = new DialogGDPR(this, ()-> mConsentForm.show(this, formError -> loadGDPR()));
                        dialogGDPR.show();
                    }
                    break;
                }
                default:{
                    grantGDPR(true);
                }
            }
        }, formError -> {
            // A form that fails to load is treated as consent not blocking ads.
            LogUtils.d("GDPR Load Fail Concent Form Listener");
            grantGDPR(true);
        });
    }

}
