/*
 * Hosts the tabbed feed screen. It first makes sure there is a signed-in user with a local
 * UserModel, then builds the tabs, the upload button and the scroll-driven ad banner. onCreate
 * either asks for an age through TodayAgeActivity or goes straight to checkUserModel. That method
 * loads or creates the model and posts MSG_INIT to LoginHandler, whose handleLogin runs init or
 * shows a failure dialog. Uploading from the gallery chains a pick, a worker-thread file resolve
 * posted back through the same handler, a crop, and TodayUploadCheckActivity. View fields stay
 * null until init runs.
 */
package com.dravaro.gulgram;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dravaro.gulgram.ad.AdsPlacement;
import com.dravaro.gulgram.ad.AdsStatus;
import com.dravaro.gulgram.ad.AdsViewBanner;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.pixabay.preview.ContentImageToPreviewInfoThread;
import com.dravaro.gulgram.ui.today.TodayAgeActivity;
import com.dravaro.gulgram.ui.today.TodayFragmentBase;
import com.dravaro.gulgram.ui.today.TodayUploadActivity;
import com.dravaro.gulgram.ui.today.TodayUploadCheckActivity;
import com.dravaro.gulgram.ui.today.TodayViewPagerAdapter;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.setting.TodayUserSettingActivity;
import com.dravaro.gulgram.ui.today.util.TopicUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.ButtonMenuDialog;
import com.dravaro.gulgram.view.DialogBase;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class TodayActivity extends RootActivity {
    private LoginHandler mLoginHandler;
    private FrameLayout mAdsFrame;
    private FloatingActionButton    mFab;
    private ViewPager2              mViewPager;
    private TodayViewPagerAdapter   mViewPageAdapter;
    private ViewPager2.OnPageChangeCallback mViewPagerCallback;
    private AdsViewBanner           mAdsView;
    /**
     * Fallback height for the banner's slide distance and bottom padding when getBannerHeight
     * reports nothing usable. It is also the height passed to the ad request.
     */
    private final int   ADS_MAX_HEIGHT = 90;

    /**
     * Moves results from Firestore callbacks and the gallery worker thread back into the activity,
     * so handleLogin and handleDownloadGallery always run through this handler's message queue.
     */
    static class LoginHandler extends BaseCallBackHandler {
        static final int MSG_INIT = 0;
        static final int MSG_GALLERY_IMAGE_DOWN = 1;

        /**
         * Held weakly so a message still queued after the activity is destroyed does not keep it
         * in memory.
         */
        WeakReference<TodayActivity> mRef;

        public LoginHandler(TodayActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TodayActivity activity = mRef.get();
            // Drops the message if the activity has been collected or is finishing, or if the
            // handler reports itself closed; onDestroy calls closeHandle on it.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (isClose()) {
                return;
            }

            switch (msg.what) {
                case MSG_INIT:
                    activity.handleLogin();
                    break;
                case MSG_GALLERY_IMAGE_DOWN:
                    // A null or non-String payload is passed on as null, which
                    // handleDownloadGallery treats as a failed download.
                    String localFilePath = null;
                    if (msg.obj instanceof String) {
                        localFilePath = (String)msg.obj;
                    }
                    activity.handleDownloadGallery(localFilePath);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_today);

        mLoginHandler = new LoginHandler(this);

        // With no signed-in user, or with the public topic selected, the age screen runs first and
        // its result continues in mStartForResult. Otherwise the flow continues with age 0,
        // meaning no new account can be created from this path.
        if (FirebaseAuth.getInstance().getCurrentUser() == null || TopicUtil.isPublicTopic()) {
            Intent intent = new Intent(this, TodayAgeActivity.class);
            mStartForResult.launch(intent);
        } else {
            checkUserModel(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdsView != null) {
            mAdsView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mAdsView != null) {
            mAdsView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the page callback, handler and banner before the superclass teardown, so late
        // page, message or ad events do not reach a dead activity.
        if (mViewPager != null && mViewPagerCallback != null) {
            mViewPager.unregisterOnPageChangeCallback(mViewPagerCallback);
        }

        if (mLoginHandler != null) {
            mLoginHandler.closeHandle();
            mLoginHandler = null;
        }
        if (mAdsView != null) {
            mAdsView.clear();
            mAdsView = null;
        }

        super.onDestroy();
    }

    /**
     * Runs whatever result code the settings screen returns. If sign-in or the local model is gone
     * afterwards (for example after a logout or account removal there), it clears the local state
     * and topic and leaves the feed.
     */
    private final ActivityResultLauncher<Intent> mUserSettingResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                UserModel myUserModel = MyUserModelController.getInstance().getUserModel();
                if (FirebaseAuth.getInstance().getCurrentUser() == null || myUserModel == null) {
                    // 에러 처리 또는 화면 닫기
                    MyUserModelController.getInstance().deleteModelLocal();
                    TopicUtil.clearTopic();
                    finish();
                }
            }
    );

    /**
     * Only a successful crop with an output URI continues; a cancelled crop simply returns to the
     * feed.
     */
    final ActivityResultLauncher<Intent> mUCropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri resultUri = UCrop.getOutput(data);
                        if (resultUri != null) {
                            LogUtils.d("UCrop Result url " + resultUri);
                            Intent intent = new Intent(this, TodayUploadCheckActivity.class);
                            intent.putExtra("file_path", resultUri.getPath());
                            startActivity(intent);
                        }
                    }
                }
            }
    );

    /**
     * A cancelled pick does nothing. A successful pick without a URI is reported as a null path,
     * so the user sees the error snackbar.
     */
    private final ActivityResultLauncher<Intent> mGalleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    Uri uri = result.getData().getData();
                    if (uri != null) {
                        showProgressDialog();
                        // The progress dialog shown here is hidden in handleDownloadGallery once
                        // the callback's path arrives through the handler.
                        new ContentImageToPreviewInfoThread(this, uri, localFilePath -> BaseCallBackHandler.SafeSendMessage(mLoginHandler, LoginHandler.MSG_GALLERY_IMAGE_DOWN, localFilePath)).start();
                    } else {
                        BaseCallBackHandler.SafeSendMessage(mLoginHandler, LoginHandler.MSG_GALLERY_IMAGE_DOWN, null);
                    }
                }
            }
    );

    /**
     * Any result other than RESULT_OK from the age screen closes the feed.
     */
    private final ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    // A missing extra becomes 0, which checkUserModel treats as "do not create a
                    // new model".
                    int age = data != null ? data.getIntExtra("age", 0) : 0;
                    checkUserModel(age);
                } else {
                    finish();
                }
            }
    );

    /**
     * Resolves the user's model and always ends in handleLogin, either directly or through an
     * MSG_INIT message. With no signed-in user it still posts MSG_INIT, leaving logInAfterProcess
     * to decide the outcome.
     */
    private void checkUserModel(int age) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            BaseCallBackHandler.SafeSendMessage(mLoginHandler, LoginHandler.MSG_INIT, null);
            return;
        }

        // A model already held in memory skips the Firestore read entirely.
        if (MyUserModelController.getInstance().getUserModel() == null) {
            showProgressDialog();

            String userId = firebaseUser.getUid();

            TodayFireStoreUtil.getUserModelDocument(TodayFireStoreUtil.getDataBase(), userId).get()
                .addOnCompleteListener(task -> {
                    UserModel userModel = null;
                    if (task.isSuccessful()) {
                        DocumentSnapshot documentSnapshot = task.getResult();
                        // A failed read, a missing document, null data and data rejected by
                        // isAvailableData all fall through as userModel == null.
                        if (documentSnapshot.exists()) {
                            Map<String, Object> dataMap = documentSnapshot.getData();
                            if (dataMap != null) {
                                UserModel tempUserModel = UserModel.fromMap(dataMap);
                                if (UserModel.isAvailableData(tempUserModel)) {
                                    userModel = tempUserModel;
                                }
                            }
                        }
                    }

                    // Only creates a new model when a real age was supplied. For example, an
                    // existing user without a stored document who reached here with age 0 is moved
                    // to the public topic and no model is saved.
                    if (userModel == null) {
                        if (age == 0) {
                            LogUtils.e("Create UserModel Bug Age = " + age);
                            TopicUtil.subscribePublicTopic();
                            BaseCallBackHandler.SafeSendMessage(mLoginHandler, LoginHandler.MSG_INIT, null);
                            return;
                        }
                        // A new model gets a random name plus the age from the age screen, such as
                        // age 25 giving UserModel.create(uid, randomName, 25).
                        String userName = MyUserModelController.createRandomUserName();
                        userModel = UserModel.create(userId, userName, age);
                    }

                    // Stores the found or new model so later calls, including handleLogin, see it.
                    MyUserModelController.getInstance().updateModelLocal(userModel);

                    BaseCallBackHandler.SafeSendMessage(mLoginHandler, LoginHandler.MSG_INIT, null);
                });
        } else {
            handleLogin();
        }
    }

    /**
     * init builds the whole screen, so it must run only after logInAfterProcess succeeds.
     */
    private void handleLogin() {
        if (MyUserModelController.logInAfterProcess()) {
            init();
        } else {
            showErrorMessageAndFinish();
        }
    }

    private void showErrorMessageAndFinish() {
        DialogBase dialog = new DialogBase(this)
                .setBaseTitle(R.string.today_login_fail)
                .setNormalBtn(R.string.common_ok, () -> {});
        // The OK button does nothing itself; finishing happens on dismiss, so closing the dialog
        // by any means also ends the activity.
        dialog.setOnDismissListener(dialog1 -> finish());
        dialog.show();
    }

    /**
     * True while the banner show or hide animation runs, so the repeated offset callbacks during a
     * scroll do not start overlapping animations. It is reset in each onAnimationEnd.
     */
    private boolean mIsBottomViewAnimate = false;

    /**
     * Runs once per successful login. It hides the progress dialog shown by checkUserModel and
     * wires every view.
     */
    private void init() {
        hideProgressDialog();

        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBack());
        findViewById(R.id.actionbar_user).setOnClickListener((v) -> {
            Intent intent = new Intent(TodayActivity.this, TodayUserSettingActivity.class);
            mUserSettingResultLauncher.launch(intent);
        });

        mAdsView = new AdsViewBanner(this);
        mAdsView.setPlacement(AdsPlacement.TODAY_BANNER);
        mAdsFrame = findViewById(R.id.ads_frame);
        mAdsFrame.addView(mAdsView);
        // The banner starts hidden; only the app bar offset listener brings it in, after the ad
        // has loaded.
        mAdsFrame.setVisibility(View.GONE);

        // 글그램 작성 버튼
        mFab = findViewById(R.id.fab);
        mFab.setOnClickListener(view -> showUploadMenu());
        // Hidden until the page callback selects position 2.
        mFab.setVisibility(View.GONE);

        mViewPager = findViewById(R.id.today_viewpager);
        // Keeps one page on each side alive, so a neighbouring tab's fragment can exist before it
        // is selected.
        mViewPager.setOffscreenPageLimit(1);
        mViewPageAdapter = new TodayViewPagerAdapter(this);
        mViewPager.setAdapter(mViewPageAdapter);

        mViewPagerCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Position 2 is the tab titled feed_tab_my, the only one that offers uploading.
                // The button pops in from half size and zero alpha over 100 ms.
                if (position == 2) {
                    mFab.setVisibility(View.VISIBLE);
                    mFab.setAlpha(0f);
                    mFab.setScaleX(0.5f); // 시작 크기
                    mFab.setScaleY(0.5f);
                    mFab.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(100);
                } else {
                    mFab.setVisibility(View.GONE);
                }

                TodayFragmentBase fragmentBase = mViewPageAdapter.getFragment(position);
                // An empty or not yet created fragment hides the banner at once and removes the
                // padding reserved for it. Showing the banner again is left to the offset
                // listener.
                if (fragmentBase == null || fragmentBase.getItemSize() == 0) {
                    mAdsFrame.setVisibility(View.GONE);
                    mViewPager.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };

        mViewPager.registerOnPageChangeCallback(mViewPagerCallback);

        TabLayout tabLayout = findViewById(R.id.today_tab_layout);

        new TabLayoutMediator(tabLayout, mViewPager, (tab, position) -> {
            switch (position) {
                case 0 -> tab.setText(R.string.feed_tab_today);
                case 1 -> tab.setText(R.string.feed_tab_all);
                case 2 -> tab.setText(R.string.feed_tab_my);
                case 3 -> tab.setText(R.string.feed_tab_bookmark);
            }
        }).attach();

        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        // Slides the banner in once the app bar has scrolled more than 100 px away, and slides it
        // out when the bar comes back. It pads the pager by the banner height while the banner is
        // shown.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {


                int currentItem = mViewPager.getCurrentItem();
                // Does nothing until the ad has finished loading. For example, if today_ad_visible
                // is false and no request is made, the banner never appears.
                if (mAdsView == null || mAdsView.getStatus() != AdsStatus.DONE) {
                    return;
                }

                TodayFragmentBase fragment = mViewPageAdapter.getFragment(currentItem);
                // An empty current tab forces the banner away without animation, so it never
                // covers an empty list.
                if (fragment == null || fragment.getItemSize() == 0) {
                    if (mAdsFrame.getVisibility() == View.VISIBLE) {
                        mAdsFrame.setVisibility(View.GONE);
                        mViewPager.setPadding(0, 0, 0, 0);
                    }
                    return;
                }

                int adsHeight = mAdsView.getBannerHeight(TodayActivity.this);
                if (adsHeight <= 0) {
                    adsHeight = ADS_MAX_HEIGHT;
                }

                // verticalOffset is 0 when the app bar is fully shown and grows negative as it
                // collapses. For example, -150 takes this branch and -40 takes the hide branch.
                if (verticalOffset < -100) { // 헤더 뷰가 어느 정도 숨겨졌을 때
                    // Starts only from the hidden, idle state, so each collapse past the threshold
                    // triggers at most one slide-up.
                    if (mAdsFrame.getVisibility() == View.GONE && !mIsBottomViewAnimate) {
                        LogUtils.d("OffsetChanged < -100");
                        mIsBottomViewAnimate = true;
                        mAdsFrame.setVisibility(View.VISIBLE); // 보이고
                        mAdsFrame.setAlpha(0f); // 투명도 0으로 설정
                        mAdsFrame.setTranslationY(adsHeight); // 시작 위치: 아래쪽

                        // Copied into an effectively final local so the end listener can use the
                        // value chosen above.
                        int finalAdsHeight = adsHeight;
                        mAdsFrame.animate() // 애니메이션: 위로 등장 + 서서히 나타남
                            .alpha(1f)
                            .translationY(0)
                            .setDuration(150)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    // Padding is applied only after the slide finishes, so the
                                    // list is not pushed up before the banner is in place.
                                    mViewPager.setPadding(0, 0, 0, finalAdsHeight);
                                    mIsBottomViewAnimate = false;
                                }
                            })
                        ;
                    }
                } else { // 헤더 뷰가 드러날 때
                    // The mirror case: it starts only from the visible, idle state, and the
                    // padding is removed only when the fade-out ends.
                    if (mAdsFrame.getVisibility() == View.VISIBLE && !mIsBottomViewAnimate) {
                        LogUtils.d("OffsetChanged > -100");
                        mIsBottomViewAnimate = true;
                        mAdsFrame.setAlpha(1f); // 현재 alpha
                        mAdsFrame.setTranslationY(0); // 현재 Y 위치
                        mAdsFrame.animate() // 애니메이션: 서서히 사라짐 + 아래로 이동
                                .alpha(0f)
                                .translationY(adsHeight)
                                .setDuration(150)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        mAdsFrame.setVisibility(View.GONE); // 안 보임
                                        mViewPager.setPadding(0, 0, 0, 0);
                                        mIsBottomViewAnimate = false;
                                    }
                                });
                    }
                }
            }
        });

        // The ad is requested only when the remote flag is on, using the window width in dp and
        // ADS_MAX_HEIGHT.
        if (FirebaseRemoteConfig.getInstance().getBoolean("today_ad_visible")) {
            mAdsView.request(getAdWidth(), ADS_MAX_HEIGHT);
        }
    }

    /**
     * Returns the window width in dp. On API 30 and above it uses the current window bounds, which
     * can be narrower than the display, for example in split screen. Example: 1080 px at density
     * 2.625 gives (int) 411.43 = 411.
     */
    public int getAdWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics =
                    getWindowManager().getCurrentWindowMetrics();
            adWidthPixels = windowMetrics.getBounds().width();
        }

        return (int) (adWidthPixels / displayMetrics.density);
    }

    private void showUploadMenu() {
        ButtonMenuDialog dialog = new ButtonMenuDialog(TodayActivity.this);
        dialog.addButton(R.string.upload_geulgram, v -> {
            dialog.dismiss();
            Intent intent = new Intent(TodayActivity.this, TodayUploadActivity.class);
            startActivity(intent);
        });
        dialog.addButton(R.string.upload_gallery, v -> {
            dialog.dismiss();
            openGallery();
        });
        dialog.addButton(R.string.upload_write, v -> {
            dialog.dismiss();
            Intent intent = new Intent(TodayActivity.this, EditActivity.class);
            intent.putExtra("extra_key_today_write", true);
            startActivity(intent);
        });

        dialog.show();
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mGalleryLauncher.launch(intent);
    }

    /**
     * Hides the progress dialog shown for the gallery pick. A null path means the image could not
     * be resolved, and the user only sees an error snackbar.
     */
    private void handleDownloadGallery(String localFilePath) {
        hideProgressDialog();
        if (localFilePath == null) {
            Snackbar.make(findViewById(android.R.id.content), R.string.today_msg_error, Snackbar.LENGTH_SHORT).show();
        } else {
            Bitmap.CompressFormat format;
            String fileName;
            // The extension check ignores case. For example, "IMG_01.PNG" selects PNG and
            // cropped_image.png, and any other extension falls back to JPEG.
            if (localFilePath.toLowerCase().endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
                fileName = "cropped_image.png";
            } else {
                format = Bitmap.CompressFormat.JPEG;
                fileName = "cropped_image.jpg";
            }

            UCrop.Options options = new UCrop.Options();
            options.setToolbarTitle(getString(R.string.crop_title));
            options.setToolbarWidgetColor(Color.WHITE);
            options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            options.setCompressionFormat(format);
            options.setCompressionQuality(70);
            // The output name is fixed, so each crop overwrites the previous result in the cache
            // directory.
            File file = new File(mFolderProvider.getCacheDir(), fileName);
            Uri sourceUri = Uri.fromFile(new File(localFilePath)); // 실제 이미지 URI
            Uri destinationUri = Uri.fromFile(file); // 원하는 잘린 이미지 URI
            UCrop uCrop = UCrop.of(sourceUri, destinationUri);
            uCrop.withOptions(options);
            // The crop result comes back in mUCropLauncher, which hands the output path to
            // TodayUploadCheckActivity.
            mUCropLauncher.launch(uCrop.getIntent(this));
        }
    }
}
