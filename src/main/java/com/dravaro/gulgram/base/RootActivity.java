/*
 * Base activity that locks every subclass to portrait and obtains a FolderProvider from
 * getInstance. It routes the back gesture or button to onBack, which finishes the activity unless
 * a subclass overrides it. It also shows and hides a non-cancelable progress dialog built from a
 * layout.
 */
package com.dravaro.gulgram.base;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.FolderProvider;

public abstract class RootActivity extends AppCompatActivity {
    protected AlertDialog mProgressDialog;
    protected FolderProvider mFolderProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mFolderProvider = FolderProvider.getInstance(this);
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack();
            }
        };
        // Registered with this activity as lifecycle owner, so the callback is only active while
        // the activity is at least started and is removed when it is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    protected void onBack() {
        finish();
    }

    protected void showProgressDialog() {
        // Dismisses any earlier dialog first, so at most one is shown and the field never loses
        // track of an open one.
        hideProgressDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(R.layout.view_today_upload_dialog)
                .setCancelable(false);
        mProgressDialog = builder.create();
        mProgressDialog.show();
        Window window = mProgressDialog.getWindow();
        if(window != null) {
            // A transparent window background lets the layout draw without the dialog's default
            // background.
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    protected void hideProgressDialog() {
        if(mProgressDialog != null)
            mProgressDialog.dismiss();
        // Cleared even when nothing was shown, so repeated calls do nothing further.
        mProgressDialog = null;
    }
}
