/*
 * Shows the finished image passed in by file path, together with a native ad, and offers sharing,
 * saving, an upload screen and a return to the main screen. onCreate reads the intent extras,
 * wires the buttons, loads the image and requests an ad, then leaves a progress view up until the
 * handler's delayed init message calls handleInit. The handler reaches the activity only through a
 * weak reference and is closed in onDestroy, which also recycles the displayed bitmap.
 */
package com.dravaro.gulgram.ui.edit.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.dravaro.gulgram.MainActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ad.AdsNativeSize;
import com.dravaro.gulgram.ad.AdsPlacement;
import com.dravaro.gulgram.ad.NativeAdsActivity;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.ui.today.TodayUploadCheckActivity;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.dravaro.gulgram.utils.StorageUtils;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareActivity extends NativeAdsActivity {

    /**
     * Path of the image to show and share; it is null when the extra is missing, and then loading,
     * sharing and saving all do nothing.
     */
    String mImagePath;
    /**
     * Passed to DynamicHeightImageView; it is 1.0 when the extra is absent but stays at the float
     * default 0 if there is no intent at all.
     */
    float mImageAspectRatio;

    /**
     * Carried on to the upload screen together with the image path.
     */
    String mDescription;

    ShareActivityHandler mShareActivityHandler;

    View mContentProgress;
    NestedScrollView mContentScrollView;

    DynamicHeightImageView mShareImageView;

    View mTodayFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        mShareActivityHandler = new ShareActivityHandler(this);

        final Intent intent = getIntent();
        if( intent != null ) {
            mImagePath = intent.getStringExtra( "image_path" );
            mImageAspectRatio = intent.getFloatExtra( "image_aspect_ratio", 1.0f );
            mDescription = intent.getStringExtra( "description" );
        }

        findViewById( R.id.share_close ).setOnClickListener( v-> onBack() );
        // The lambdas read mContentScrollView at click time, so assigning it further down is fine;
        // scrolling by the view's bottom coordinate moves toward the end of the content.
        findViewById( R.id.scroll_down ).setOnClickListener( v-> mContentScrollView.smoothScrollBy( 0, mContentScrollView.getBottom() ) );

        // Asks for confirmation first; CLEAR_TOP with SINGLE_TOP brings an existing MainActivity
        // forward and clears the activities above it instead of stacking a new one.
        findViewById( R.id.share_home ).setOnClickListener( v ->
                new DialogBase( this )
                        .setBaseTitle( R.string.edit_dlg_end_work_title )
                        .setNormalBtn(R.string.edit_dlg_end_work_yes, () -> {
                            Intent mainIntent = new Intent(this, MainActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(mainIntent);
                        }).show());

        findViewById(R.id.share_action_share).setOnClickListener(view -> {
            if(mImagePath == null)
                return;

            AndroidUtils.showChooser(this, mImagePath);
        });

        findViewById(R.id.share_action_save).setOnClickListener(view -> {
            if(mImagePath == null)
                return;
            StorageUtils.saveLocal(this, mImagePath, null);
        });

        findViewById(R.id.share_action_today).setOnClickListener(view -> {
            // Opens only when a user model is present; the same check, together with
            // AndroidUtils.isKorea(), decides below whether this button's frame is visible.
            if( MyUserModelController.getInstance().getUserModel() == null )
                return;

            final Intent intentToday = new Intent( ShareActivity.this, TodayUploadCheckActivity.class );
            // The target screen gets the path under "file_path", not the "image_path" key this
            // activity reads.
            intentToday.putExtra( "file_path", mImagePath);
            intentToday.putExtra( "description", mDescription);
            startActivity(intentToday);
        });

        // Same confirmation and navigation as the home button in the top bar.
        findViewById( R.id.share_action_home ).setOnClickListener( v ->
                new DialogBase( this )
                        .setBaseTitle( R.string.edit_dlg_end_work_title )
                        .setNormalBtn(R.string.edit_dlg_end_work_yes, () -> {
                            Intent mainIntent = new Intent(this, MainActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(mainIntent);
                        }).show());

        mContentScrollView = findViewById( R.id.share_content_frame );
        mContentProgress = findViewById( R.id.share_content_progress );
        mShareImageView = findViewById( R.id.share_image );
        // These ad views are superclass fields, filled in here before requestAd runs.
        mAdsFrame = findViewById( R.id.ads_frame );
        mAdsAlert = findViewById( R.id.ads_alert );

        mTodayFrame = findViewById( R.id.share_action_today_frame );

        if( MyUserModelController.getInstance().getUserModel() != null && AndroidUtils.isKorea() ) {
            mTodayFrame.setVisibility(View.VISIBLE);
        }
        else {
            mTodayFrame.setVisibility(View.GONE);
        }

        mShareImageView.setOnClickListener( v-> mContentScrollView.smoothScrollBy( 0, mContentScrollView.getBottom() ) );

        // The image and the ad start loading while the progress view covers the content;
        // handleInit later swaps the progress view for the scroll view.
        loadImage();
        requestAd();

        mContentProgress.setVisibility( View.VISIBLE );

        // Posts MSG_DELAY_INIT with a 1500 ms delay argument, so handleInit runs only if the
        // activity is still alive at that point.
        BaseCallBackHandler.SafeSendMessage( mShareActivityHandler, ShareActivityHandler.MSG_DELAY_INIT, 1500L);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests an ad again each time the activity returns from being stopped.
        requestAd();
    }

    @Override
    protected void onDestroy() {
        // Closes and drops the handler before teardown; handleMessage also returns early when the
        // weak reference is cleared or the activity is finishing.
        if( mShareActivityHandler != null ) {
            mShareActivityHandler.closeHandle();
            mShareActivityHandler = null;
        }

        releaseImage();

        super.onDestroy();
    }

    private void requestAd() {
        // Medium native ad for the MAKE_NATIVE placement; onCreate and onRestart both use it.
        requestAd( AdsPlacement.MAKE_NATIVE, AdsNativeSize.MEDIUM, 20000L, true );
    }

    /**
     * Runs deferred UI work against the activity through a weak reference, so a queued message
     * does not keep a destroyed activity reachable.
     */
    static class ShareActivityHandler extends BaseCallBackHandler {
        final WeakReference<ShareActivity> mRef;
        public static final int MSG_DELAY_INIT = 0;

        public ShareActivityHandler(ShareActivity activity) {
            super();
            this.mRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final ShareActivity activity = mRef.get();
            // Messages that arrive after the activity is gone or finishing, or after the handler
            // is closed, are ignored.
            if( activity == null || activity.isFinishing() || isClose() )
                return;

            switch(msg.what) {
                case MSG_DELAY_INIT:
                    activity.handleInit();
                    break;
            }
        }
    }

    /**
     * Shows the file only if the path names an existing regular file; the aspect ratio is applied
     * before the image URI.
     */
    private void loadImage() {
        if( mImagePath == null )
            return;

        LogUtils.d( " Share Image Path : " + mImagePath );

        final File file = new File( mImagePath );
        if(file.exists() && file.isFile()) {
            mShareImageView.setAspectRatio(mImageAspectRatio);
            mShareImageView.setImageURI(Uri.fromFile(file));
        }
    }

    /**
     * Recycles the bitmap behind the image view if it is a BitmapDrawable that has not been
     * recycled yet, then detaches the drawable; a null view is skipped.
     */
    private void releaseImage() {
        if( mShareImageView == null )
            return;

        Drawable drawable = mShareImageView.getDrawable();
        if(drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if(bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mShareImageView.setImageDrawable(null);
    }

    /**
     * Reveals the content once the delay has elapsed. Unless
     * PreferenceUtils.isShowAddGeulgramAlert returns true, it shows a notice whose button stores
     * that preference, so later visits skip the notice.
     */
    private void handleInit() {
        mContentProgress.setVisibility( View.GONE );
        mContentScrollView.setVisibility( View.VISIBLE );

        if( PreferenceUtils.isShowAddGeulgramAlert( this ) )
            return;

        new DialogBase( this )
                .setBaseTitle( R.string.share_dlg_added_mywork_body_1 )
                .setSub1( R.string.share_dlg_added_mywork_body_2 )
                .setNormalBtn( R.string.common_noretry, () -> PreferenceUtils.setAddGeulgramAlert( this ) )
                .show();
    }
}
