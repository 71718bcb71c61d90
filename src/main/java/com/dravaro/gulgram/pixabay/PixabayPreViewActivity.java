/*
 * Previews one image described by the PreviewInfo in the launching intent, loading its thumbnail
 * from a content URI, a web URL, a Firebase Storage path or a local file. The five option buttons
 * call download, which first reuses a copy in the used-image folder or a path fetched earlier.
 * Otherwise it starts a background thread whose callback goes through PixabayPreviewHandler to
 * onDownloaded. Options 0 to 3 open uCrop with a fixed or free aspect ratio, and a finished crop
 * opens EditActivity. Any other option saves the file locally. The bottom menu and the floating
 * button take turns: one is shown while the other is hidden.
 */
package com.dravaro.gulgram.pixabay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.EditActivity;
import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.StyleData;
import com.dravaro.gulgram.pixabay.preview.ContentImageToPreviewInfoThread;
import com.dravaro.gulgram.pixabay.preview.PixabayDownloadThread;
import com.dravaro.gulgram.pixabay.preview.PreviewInfo;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StorageUtils;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.DynamicHeightImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.ref.WeakReference;

public class PixabayPreViewActivity extends RootActivity {

        FloatingActionButton mFab;
        ScrollView mContentView;
        DynamicHeightImageView mImageView;
        ProgressBar mProgressBar;
        TextView mErrorView;
        LinearLayout mBottomMenu;
        /**
         * Path returned by the first finished download; later option taps reuse it instead of
         * fetching again.
         */
        String mDownloadedPath;
        PreviewInfo mPreviewInfo;
        /**
         * Option chosen when the download began; -1 means none, and onDownloaded only crops when
         * this is 0 or more.
         */
        int mSelectedOption;

        /**
         * Download threads report back through this handler. onDestroy closes it and sets it to
         * null, so results that arrive late are ignored.
         */
        PixabayPreviewHandler mUIHandler;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_pixabay_preview);

                mUIHandler = new PixabayPreviewHandler(this);
                mPreviewInfo = null;
                mSelectedOption = -1;
                mDownloadedPath = null;

                Intent intent = getIntent();
                if(intent != null) {
                        // From API 33 (TIRAMISU) the typed getParcelableExtra overload is used;
                        // older versions fall back to the untyped one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                mPreviewInfo = intent.getParcelableExtra("previewInfo", PreviewInfo.class);
                        } else {
                                mPreviewInfo = intent.getParcelableExtra("previewInfo");
                        }
                }

                findViewById(R.id.pixabay_preview_close).setOnClickListener(v -> finishAfterTransition());

                mImageView = findViewById(R.id.pixabay_photo);
                mErrorView = findViewById(R.id.pixabay_preview_error);
                mContentView = findViewById(R.id.pixabay_preview_content);
                mProgressBar = findViewById(R.id.progress);
                mBottomMenu = findViewById(R.id.bottom_menu);
                mFab = findViewById(R.id.fab);

                // Without preview data only the error view is shown. Returning here leaves every
                // button without a listener.
                if(mPreviewInfo == null) {
                        showErrorView();
                        return;
                }

                switch (mPreviewInfo.getDataType()) {
                        case CONTENT:
                                // For CONTENT the thumbnail path is a URI string, so it is parsed
                                // before Glide loads it.
                                mImageView.setAspectRatio(mPreviewInfo.getWidth(), mPreviewInfo.getHeight());
                                Uri thumbnailUri = Uri.parse(mPreviewInfo.getThumbnailPath());
                                GlideApp.with(this).load(thumbnailUri).centerCrop().into(mImageView);
                                break;
                        case WEB:
                                mImageView.setAspectRatio(mPreviewInfo.getWidth(), mPreviewInfo.getHeight());
                                GlideApp.with(this).load(mPreviewInfo.getThumbnailPath()).centerCrop().into(mImageView);
                                break;
                        case FIREBASE:
                                StorageReference mReference = FirebaseStorage.getInstance().getReference().child(mPreviewInfo.getThumbnailPath());
                                mImageView.setAspectRatio(mPreviewInfo.getWidth(), mPreviewInfo.getHeight());
                                GlideApp.with(this).load(mReference).centerCrop().into(mImageView);
                                break;
                        case FILE:
                                // FILE previews read their size from the image file itself rather
                                // than from PreviewInfo; an unreadable file gives a 1:1 ratio.
                                Size size = getImageFileWidthHeight(mPreviewInfo.getThumbnailPath());
                                mImageView.setAspectRatio(size.getWidth(), size.getHeight());
                                File file = new File(mPreviewInfo.getThumbnailPath());
                                GlideApp.with(this).load(file).centerCrop().into(mImageView);
                                break;
                }

                findViewById(R.id.pixabay_preview_option1).setOnClickListener(view -> {
                        download(0);
                });

                findViewById(R.id.pixabay_preview_option2).setOnClickListener(view -> {
                        download(1);
                });

                findViewById(R.id.pixabay_preview_option3).setOnClickListener(view -> {
                        download(2);
                });
                findViewById(R.id.pixabay_preview_option4).setOnClickListener(view -> {
                        download(3);
                });
                findViewById(R.id.pixabay_preview_option5).setOnClickListener(view -> {
                        download(4);
                });

                // The fifth option, which reaches the save branch of startCropActivity, is hidden
                // for CONTENT images.
                if(mPreviewInfo.getDataType() == PreviewInfo.DataType.CONTENT) {
                        findViewById(R.id.pixabay_preview_option5).setVisibility(View.GONE);
                }

                // Tapping the image toggles the menu. During the hide animation the menu is still
                // VISIBLE, so a tap in that time calls hide again.
                mImageView.setOnClickListener(view -> {
                        if(mBottomMenu.getVisibility() == View.GONE) {
                                showBottomMenu();
                        } else {
                                hideBottomMenu();
                        }
                });

                mContentView.setVisibility(View.VISIBLE);
                // showBottomMenu slides in from getHeight(), which is 0 until the view is laid
                // out. The 200 ms delay gives layout a chance to run first.
                new Handler().postDelayed(this::showBottomMenu, 200);

                mFab.setOnClickListener(view -> showBottomMenu());

        }

        @Override
        protected void onDestroy() {
                if(mUIHandler != null) {
                        mUIHandler.closeHandle();
                        mUIHandler = null;
                }
                super.onDestroy();
        }

        private void hideBottomMenu() {
                // The menu slides down by its own height while fading out. Only when the animation
                // ends is it set to GONE and the floating button shown.
                mBottomMenu.animate().translationY(mBottomMenu.getHeight()).alpha(0f).setDuration(300).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                                mBottomMenu.setVisibility(View.GONE);
                                mFab.setVisibility(View.VISIBLE);
                        }
                });
        }

        private void showBottomMenu() {
                mFab.setVisibility(View.GONE);
                mBottomMenu.setVisibility(View.VISIBLE);
                // The start position and alpha are set before animating, so the menu always slides
                // up from below and fades in, even if it was only part way out.
                mBottomMenu.setTranslationY(mBottomMenu.getHeight());
                mBottomMenu.setAlpha(0f);
                mBottomMenu.animate().translationY(0f).alpha(1f).setDuration(300);
        }

        private void showErrorView() {
                mErrorView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mBottomMenu.setVisibility(View.GONE);
                mFab.setVisibility(View.GONE);
        }

        private synchronized void download(int option) {
                // A visible progress bar acts as the busy flag, so taps while a download is
                // running are ignored.
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                        return;
                }
                if(mPreviewInfo == null) {
                        Snackbar.make(findViewById(android.R.id.content), R.string.today_msg_error, Snackbar.LENGTH_SHORT).show();
                        return;
                }

                // A copy already in the used-image folder wins over every source. Its modified
                // time is refreshed and it goes straight to cropping.
                File mUsedFile = new File(mFolderProvider.getUsedImageDir(), mPreviewInfo.getUsedFileName());
                if(mUsedFile.isFile() && mUsedFile.exists()) {
                        LogUtils.d("Re Use  used File : " + mUsedFile.getPath());
                        mUsedFile.setLastModified(System.currentTimeMillis());
                        startCropActivity(mUsedFile.getPath(), option);
                        return;
                }

                // The option must be stored before a thread starts, because onDownloaded reads it
                // when the result comes back.
                mSelectedOption = option;
                switch (mPreviewInfo.getDataType()) {
                        case CONTENT:
                                if(mDownloadedPath != null) {
                                        onDownloaded(mDownloadedPath);
                                        return;
                                }
                                mProgressBar.setVisibility(View.VISIBLE);
                                // The callback sends the resulting path to mUIHandler as
                                // MSG_DOWNLOADED, so onDownloaded runs through the handler rather
                                // than on the worker thread.
                                ContentImageToPreviewInfoThread contentImageToPreviewInfoThread = new ContentImageToPreviewInfoThread(this, Uri.parse(mPreviewInfo.getOriginPath()),
                                        path -> BaseCallBackHandler.SafeSendMessage(mUIHandler, PixabayPreviewHandler.MSG_DOWNLOADED, path));
                                contentImageToPreviewInfoThread.start();
                                break;
                        case WEB:
                                if(mDownloadedPath != null) {
                                        onDownloaded(mDownloadedPath);
                                        return;
                                }
                                mProgressBar.setVisibility(View.VISIBLE);
                                // Web and Firebase downloads are given mUsedFile as the target;
                                // the CONTENT thread above is not.
                                PixabayDownloadThread pixabayDownloadThread = new PixabayDownloadThread(mPreviewInfo.getOriginPath(), mUsedFile,
                                        path -> BaseCallBackHandler.SafeSendMessage(mUIHandler, PixabayPreviewHandler.MSG_DOWNLOADED, path));
                                pixabayDownloadThread.start();
                                break;
                        case FIREBASE:
                                if(mDownloadedPath != null) {
                                        onDownloaded(mDownloadedPath);
                                        return;
                                }
                                mProgressBar.setVisibility(View.VISIBLE);
                                StorageReference reference = FirebaseStorage.getInstance().getReference().child(mPreviewInfo.getOriginPath());
                                PixabayDownloadThread pixabayDownloadThread2 = new PixabayDownloadThread(reference, mUsedFile,
                                        path -> BaseCallBackHandler.SafeSendMessage(mUIHandler, PixabayPreviewHandler.MSG_DOWNLOADED, path));
                                pixabayDownloadThread2.start();
                                break;
                        case FILE:
                                // Local files are cropped straight from their own path, with no
                                // copy and no progress bar.
                                startCropActivity(mPreviewInfo.getOriginPath(), option);
                                break;
                        default:
                                LogUtils.e("Pixabay Preview Intent Data Type Error!");
                }
        }


        /**
         * Called with null when the thread produced no path. That case, or a missing option, shows
         * the error snackbar instead of cropping.
         */
        private void onDownloaded(String path) {
                mProgressBar.setVisibility(View.GONE);
                // The path is cached even on failure. A null stays null, so the next tap downloads
                // again.
                mDownloadedPath = path;
                LogUtils.d("Download : " + mDownloadedPath);
                if(mDownloadedPath != null && mSelectedOption >= 0) {
                        startCropActivity(mDownloadedPath, mSelectedOption);
                } else {
                        Snackbar.make(findViewById(android.R.id.content), R.string.today_msg_error, Snackbar.LENGTH_SHORT).show();
                }
        }

        private void startCropActivity(String path, int option) {
                // Both an empty path and a file that no longer exists end in the same
                // download-failed dialog.
                if(isPathInvalid(path)) {
                        showDownloadErrorDialog();
                        return;
                }
                File file = new File(path);
                if(!file.exists()) {
                        showDownloadErrorDialog();
                        return;
                }

                // Options map to crop ratios: 0 is 1:1, 1 is 4:5, 2 is 5:4, and 3 passes 0:0,
                // which getUCropOption treats as free cropping. Any other option, such as 4, saves
                // the file under its current name instead.
                switch (option) {
                        case 0:
                                startCropActivity(path, 1, 1);
                                break;
                        case 1:
                                startCropActivity(path, 4, 5);
                                break;
                        case 2:
                                startCropActivity(path, 5, 4);
                                break;
                        case 3:
                                startCropActivity(path, 0, 0);
                                break;
                        default:
                                //저장
                                StorageUtils.saveLocal(this, path, file.getName());
                }
        }

        private UCrop.Options getUCropOption (Bitmap.CompressFormat format, float width, float height) {
                UCrop.Options options = new UCrop.Options();
                options.setToolbarTitle(getString(R.string.crop_title));
                options.setToolbarWidgetColor(Color.WHITE);
                options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                options.setCompressionFormat(format);
                options.setCompressionQuality(100);
                // The ratio is locked only when both sides are positive. A call like (format, 0,
                // 0) leaves uCrop's aspect ratio unset.
                if(width > 0 && height > 0) {
                        options.withAspectRatio(width, height);
                }
                return options;
        }

        private void startCropActivity(@NonNull String originalFilePath, float width, float height) {
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                String name = "cropped_image.jpg";
                // The output format follows the source extension, compared case-insensitively:
                // "photo.PNG" keeps PNG, and everything else becomes JPEG.
                if(originalFilePath.toLowerCase().endsWith(".png")){
                        compressFormat = Bitmap.CompressFormat.PNG;
                        name = "cropped_image.png";
                }

                // The cropped file has a fixed name in the cache folder, so each crop overwrites
                // the previous one of the same format.
                File mCroppedFile = new File(mFolderProvider.getCacheDir(), name);
                UCrop uCrop = UCrop.of(Uri.fromFile(new File(originalFilePath)), Uri.fromFile(mCroppedFile));
                UCrop.Options options = getUCropOption(compressFormat, width, height);
                uCrop.withOptions(options);
                mUCropLauncher.launch(uCrop.getIntent(this));
        }

        /**
         * The launcher is registered as a field initializer, so registration happens when the
         * activity is constructed, before it starts, as registerForActivityResult requires.
         */
        final ActivityResultLauncher<Intent> mUCropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only a successful crop with an output URI opens EditActivity; a cancelled crop
                // does nothing. The saved style colour is passed along with the cropped file path.
                if (result.getResultCode() == RESULT_OK) {
                        Intent intent = result.getData();
                        if (intent != null) {
                                Uri resultUri = UCrop.getOutput(intent);
                                if (resultUri != null) {
                                        LogUtils.d("UCrop Result url " + resultUri);
                                        StyleData mStyleData = DataInstance.LoadStyleData(FolderProvider.getInstance().getTextDir());
                                        Intent editActivity = new Intent(PixabayPreViewActivity.this, EditActivity.class);
                                        editActivity.putExtra("extra_key_bitmap_path", resultUri.getPath());
                                        editActivity.putExtra("extra_key_style_color", mStyleData.getColor());
                                        startActivity(editActivity);
                                }
                        }
                }
        });

        private boolean isPathInvalid(String path) {
                return path == null || path.isEmpty();
        }

        private void showDownloadErrorDialog() {
                DialogBase dialog = new DialogBase(this);
                dialog.setBaseTitle(R.string.dlg_sorry_title);
                dialog.setSub1(R.string.search_dlg_fail_download);
                dialog.setNormalBtn(R.string.common_ok, () -> {
                });
                dialog.show();
        }

        private Size getImageFileWidthHeight(String path) {
                int w = 0, h = 0;
                try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds only the header is read and no bitmap is
                        // allocated, so outWidth and outHeight carry the size.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        w = options.outWidth;
                        h = options.outHeight;
                } catch (Exception e) {
                        //ignore
                }
                // A failed decode gives 0 or negative sizes, and these fall back to 1x1 so the
                // preview gets a square ratio instead of a zero one.
                if (w <= 0 || h <= 0) {
                        w = 1;
                        h = 1;
                }
                return new Size(w, h);
        }


        /**
         * Holds the activity through a WeakReference so a pending message does not keep a
         * destroyed activity alive.
         */
        static class PixabayPreviewHandler extends BaseCallBackHandler {

                public static int MSG_DOWNLOADED = 0;
                private final WeakReference<PixabayPreViewActivity> mRef;

                public PixabayPreviewHandler(PixabayPreViewActivity activity){
                        mRef = new WeakReference<>(activity);
                }

                @Override
                public void handleMessage(Message message) {
                        super.handleMessage(message);

                        PixabayPreViewActivity activity = mRef.get();
                        // Messages are dropped when the activity is gone or finishing, or after
                        // closeHandle has been called from onDestroy.
                        if(activity == null || activity.isFinishing()) {
                                return;
                        }

                        if(isClose()) {
                                return;
                        }

                        if(message.what == MSG_DOWNLOADED) {
                                // Any non-String payload is treated as a failed download and
                                // passed on as null.
                                if(message.obj instanceof String) {
                                        activity.onDownloaded((String) message.obj);
                                } else {
                                        activity.onDownloaded(null);
                                }
                        }

                }
        }
}
