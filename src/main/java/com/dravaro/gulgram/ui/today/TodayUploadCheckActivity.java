/*
 * Shows the image chosen on the grid and posts it with its description. The path and description
 * come from intent extras; a background thread reads only the image bounds and then sends
 * MESSAGE_IMAGE_LOADED to the handler. onImageLoaded enables both upload buttons and shows the
 * image when a size was found, or shows an error text otherwise. startUpload runs at most one
 * TodayPostUploadTask at a time, passing the stored comment setting; its result returns through
 * the same handler to onUploaded, which shows a failure dialog or records the post and closes the
 * screen once the success dialog is dismissed. onDestroy stops a running task and closes the
 * handler.
 */
package com.dravaro.gulgram.ui.today;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostUploadTask;
import com.dravaro.gulgram.ui.today.live.UserDataStateManager;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.lang.ref.WeakReference;

public class TodayUploadCheckActivity extends RootActivity {
    /**
     * Stays null if the intent lacks "file_path"; onImageLoaded then shows the error text.
     */
    String mUploadPath = null;
    String mDescription = null;
    /**
     * Set by the bounds thread only when both sides are positive, so the aspect-ratio division in
     * onImageLoaded never divides by zero.
     */
    Size mUploadPhotoSize = null;
    UploadCallbackHandler mUploadCallbackHandler;
    /**
     * Non-null while an upload runs; onUploaded clears it so another upload can start.
     */
    TodayPostUploadTask mUploadTask;
    SwitchCompat mCommentSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_check);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("file_path")) {
                mUploadPath = bundle.getString("file_path");
                mDescription = bundle.getString("description");
            }
        }

        mUploadCallbackHandler = new UploadCallbackHandler(this);

        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBack());

        // Any stored value other than 0 turns the switch on; the switch itself writes only 1 or 0.
        int todayPostComment = PreferenceUtils.getTodayPostComment();
        mCommentSwitch = findViewById(R.id.comment_switch);
        mCommentSwitch.setChecked(todayPostComment != 0);
        mCommentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceUtils.setTodayPostComment(1);
            } else {
                PreferenceUtils.setTodayPostComment(0);
            }
        });

        (new Thread(() -> {
            // Runs on a new thread and reads only the image header, so no pixel data is allocated
            // here.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mUploadPath, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                mUploadPhotoSize = new Size(options.outWidth, options.outHeight);
            }
            // The message is sent even when no size was found, so the spinner is always hidden and
            // the error text can appear.
            BaseCallBackHandler.SafeSendMessage(mUploadCallbackHandler, UploadCallbackHandler.MESSAGE_IMAGE_LOADED, 0L);
        })).start();
    }

    @Override
    protected void onDestroy() {
        // The task is stopped before the handler is closed; super.onDestroy runs last.
        if (mUploadTask != null) {
            mUploadTask.stop();
            mUploadTask = null;
        }

        if (mUploadCallbackHandler != null) {
            mUploadCallbackHandler.closeHandle();
        }
        super.onDestroy();
    }

    @Override
    protected void onBack() {
        // Finishing after the transition plays the shared-element animation back to the grid cell.
        finishAfterTransition();
    }

    public void onImageLoaded() {
        // Both a path and a readable size are needed; otherwise the upload buttons stay in their
        // layout state and no upload can start from them.
        if (mUploadPath != null && mUploadPhotoSize != null) {
            Button btn = findViewById(R.id.today_upload_btn);
            btn.setEnabled(true);
            btn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            btn.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_today_upload_button));
            btn.setOnClickListener(v -> startUpload());

            ImageButton imgBtn = findViewById(R.id.actionbar_upload);
            imgBtn.setVisibility(View.VISIBLE);
            imgBtn.setOnClickListener(v -> startUpload());

            DynamicHeightImageView imgView = findViewById(R.id.today_photo);
            // Width over height, e.g. 800x1200 gives about 0.67, so the view's height fits the
            // photo before Glide loads it.
            imgView.setAspectRatio((float)mUploadPhotoSize.getWidth() / (float)mUploadPhotoSize.getHeight());

            // Glide's disk and memory caches are skipped so the current contents of the file are
            // shown.
            Glide.with(this)
                    .load(mUploadPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .fitCenter()
                    .into(imgView);
        }
        else {
            View imgErrorView = findViewById(R.id.today_photo_null_text);
            imgErrorView.setVisibility(View.VISIBLE);
        }
        View imgLoading = findViewById(R.id.today_photo_progress);
        imgLoading.setVisibility(View.GONE);
    }

    private void startUpload() {
        // The button and the action-bar icon both call this; the guard ignores taps while a task
        // exists.
        if (mUploadTask != null) {
            return;
        }
        // Read at upload time so the current switch position is what gets sent.
        int commentType = PreferenceUtils.getTodayPostComment();
        mUploadTask = new TodayPostUploadTask(
                mUploadPath,
                mUploadPhotoSize,
                mDescription,
                commentType,
                model -> BaseCallBackHandler.SafeSendMessage(mUploadCallbackHandler, UploadCallbackHandler.MESSAGE_UPLOADED, model)
        );
        mUploadTask.start();
        showProgressDialog();
    }

    public void onUploaded(PostModel model) {
        mUploadTask = null;
        hideProgressDialog();
        // A null model means the upload failed or the handler received something other than a
        // PostModel.
        if (model == null) {
            new DialogBase(this)
                    .setBaseTitle(R.string.feed_dlg_fail_upload_body)
                    .setNormalBtn(R.string.common_ok, () -> {})
                    .show();
        }
        else {
            UserDataStateManager.getInstance().addPost(model);
            DialogBase dlg = new DialogBase(this)
                    .setBaseTitle(R.string.feed_dlg_success_upload_body)
                    .setNormalBtn(R.string.common_ok, () -> {});
            // Closing the success dialog in any way leaves the screen.
            dlg.setOnDismissListener((DialogInterface dialog) -> {
                onBack();
            });
            dlg.show();
        }
    }

    static class UploadCallbackHandler extends BaseCallBackHandler {
        public static final int MESSAGE_UPLOADED = 0;
        public static final int MESSAGE_IMAGE_LOADED = 1;
        WeakReference<TodayUploadCheckActivity> mRef;

        public UploadCallbackHandler(TodayUploadCheckActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TodayUploadCheckActivity activity = mRef.get();
            // Ignores messages once the handler is closed or the activity is finishing or
            // collected.
            if (isClose() || activity == null || activity.isFinishing()) {
                return;
            }

            if (msg.what == MESSAGE_UPLOADED) {
                activity.onUploaded((msg.obj instanceof PostModel) ? (PostModel)msg.obj : null);
            } else if (msg.what == MESSAGE_IMAGE_LOADED) {
                activity.onImageLoaded();
            }
        }
    }
}
