/*
 * Runs the app's main screen: it covers the screen with an intro view, does startup work, then
 * hides the intro or jumps straight to a screen requested by the launch intent. In onCreate,
 * handleIntent only records a shared image or push payload, and startup then continues through the
 * onPermissionGranted and onGDPRGranted overrides, which load ads and, in Korea, the "today"
 * photo. Firebase results and the intro timer come back through InitHandler, which drops messages
 * once the activity is gone. A single hideIntroView call then picks the target. Play in-app
 * updates, in-app review prompts and an exit bottom sheet holding a preloaded banner run alongside
 * this.
 */
package com.dravaro.gulgram;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.ad.AdsHelper;
import com.dravaro.gulgram.ad.AdsNativeSize;
import com.dravaro.gulgram.ad.AdsPlacement;
import com.dravaro.gulgram.ad.AdsStatus;
import com.dravaro.gulgram.ad.AdsViewBanner;
import com.dravaro.gulgram.ad.AdsViewListener;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.pixabay.PixabayPreViewActivity;
import com.dravaro.gulgram.pixabay.preview.PreviewInfo;
import com.dravaro.gulgram.ui.main.PermissionActivity;
import com.dravaro.gulgram.ui.today.data.BookMark;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.detail.TodayUsersDetailActivity;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStorageUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFirebaseConstant;
import com.dravaro.gulgram.ui.today.firebase.TodayUserModelCache;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.top.TodayTopActivity;
import com.dravaro.gulgram.ui.today.util.TopicUtil;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.MyIPThread;
import com.dravaro.gulgram.utils.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered as an InstallStateUpdatedListener in onCreate and unregistered in onDestroy, so
 * onStateUpdate receives flexible update download progress only while the activity lives.
 */
public class MainActivity extends PermissionActivity implements InstallStateUpdatedListener {
    /**
     * Created unconditionally in onCreate, because onResume and onDestroy dereference it without a
     * null check.
     */
    AppUpdateManager appUpdateManager;
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity reaches the STARTED state; startAppUpdate hands it to the update flow.
     */
    ActivityResultLauncher<IntentSenderRequest> activityResultLauncher;

    FirebaseRemoteConfig mFirebaseRemoteConfig;

    private View mIntroView;
    /**
     * Pending launch targets are recorded only from the first intent; each is read and cleared
     * once by hideIntroView and also shortens the intro delay in sendMessageIntroFinish.
     */
    private boolean mIsFcm = false;
    private boolean mIsFcmPublic = false;
    private Uri mReceiveImageUri = null;
    /**
     * Guards hideIntroView so routing runs at most once per activity instance; onRestart also
     * reads it to tell whether startup has finished.
     */
    private boolean mInitialized = false;
    private InitHandler mInitHandler;

    /**
     * Created in setupView, loaded in onGDPRGranted and shown only inside the exit sheet; set to
     * null in onDestroy, which is why every use checks for null.
     */
    private AdsViewBanner mAdsFinish;

    /**
     * Carries async results and the intro timer back to the activity through a WeakReference, so a
     * queued message does not keep a destroyed activity reachable.
     */
    private static class InitHandler extends BaseCallBackHandler {
        static final int MSG_INIT_DONE = 0;
        static final int MSG_LOAD_PUBLIC_TODAY = 1; // Public Today
        static final int MSG_LOAD_TODAY = 2; // My Today
        final WeakReference<MainActivity> mRef;

        public InitHandler(MainActivity mainActivity) {
            super();
            mRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MainActivity mainActivity = mRef.get();
            // if activity finish, return
            if (mainActivity == null || mainActivity.isFinishing() || isClose()) {
                return;
            }
            if (msg.what == MSG_INIT_DONE) {
                mainActivity.hideIntroView();
            } else if (msg.what == MSG_LOAD_PUBLIC_TODAY) {
                // A non-List payload becomes null, which handlePublicToday treats as nothing to
                // show; the element type is not checked here.
                mainActivity.handlePublicToday(msg.obj instanceof List ? (List<StorageReference>) msg.obj : null);
            } else if (msg.what == MSG_LOAD_TODAY) {
                // A payload that is not a PostModel becomes null, and handleToday returns early on
                // null.
                mainActivity.handleToday(msg.obj instanceof PostModel ? (PostModel) msg.obj : null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LogUtils.d("MainActivity OnCreate Start");

        // Created before any code that posts to it, since onGDPRGranted and Firebase callbacks
        // send through this field.
        mInitHandler = new InitHandler(this);
        mInitialized = false;

        // Intent 처리
        handleIntent(getIntent(), true);

        // The public push topic is subscribed only in the Korean build of the feature, matching
        // the Korea-only today section.
        if (AndroidUtils.isKorea()) {
            TopicUtil.subscribePublicTopic();
        }

        // The Firebase app is initialised before the App Check provider is installed on its
        // instance.
        FirebaseApp.initializeApp(this);
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());

        remoteConfigCheck();

        appUpdateManager = AppUpdateManagerFactory.create(this);

        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            LogUtils.d("Update flow successes! Result code: " + result.getResultCode());
                        } else if (result.getResultCode() == RESULT_CANCELED) {
                            LogUtils.d("Update flow failed! Result code: " + result.getResultCode());
                        } else {
                            LogUtils.d("Update flow failed! Result code: " + result.getResultCode());
                        }
                    }
                });

        // Only an available update starts the flow, and always as FLEXIBLE, so the user keeps
        // using the app while it downloads.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                startAppUpdate(result, AppUpdateType.FLEXIBLE);
            }
        });
        // From here on, a download that finishes while the activity is in the foreground reaches
        // onStateUpdate.
        appUpdateManager.registerListener(this);

        setupView();

        // Ads, the today photo and intro dismissal are not started here; they continue through the
        // onPermissionGranted override.
        requestPermission();

        new MyIPThread().start();

        // Font Provider 적용
        FontProvider.getInstance(this);
        LogUtils.d("MainActivity OnCreate End");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("New Intent");
        // With isInitial false, share and push targets open at once instead of being deferred to
        // hideIntroView.
        handleIntent(intent, false);
    }

    @Override
    protected void onPermissionGranted() {
        // In Korea the GDPR request is skipped and onGDPRGranted is called directly with true;
        // elsewhere requestGDPR is expected to lead to the same override.
        if (AndroidUtils.isKorea()) {
            onGDPRGranted(true);
            LogUtils.v("*Request GDPR.");
        } else {
            requestGDPR();
            LogUtils.v("*Pass GDPR.");
        }
    }

    @Override
    protected void onGDPRGranted(boolean isError) {
        // Ad initialisation comes first so that both the main ad request and the finish ad request
        // below run on an initialised ad layer.
        AdsHelper.initAds(this);
        requestMainAd();
        requestFinishAd();
        // The today photo and its "more" link are wired only in Korea; elsewhere main_today_frame
        // keeps whatever visibility the layout gives it.
        if (AndroidUtils.isKorea()) {
            // ToDay Version
            requestTodayPhoto();
            findViewById(R.id.main_today_photo_more).setOnClickListener(view -> {
                Intent intent = new Intent(this, TodayActivity.class);
                startActivity(intent);
            });
        }
        // Runs last, so the intro stays up while the requests above are being started.
        sendMessageIntroFinish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d("on Restart");
        // When hideIntroView launched a pending screen, the intro was left visible; on return it
        // is hidden at once, without the fade.
        if (mInitialized && mIntroView.getVisibility() == View.VISIBLE) {
            hideIntroView(false);
        }
        // 광고 처리
        Glide.get(this).clearMemory();
        // Glide's memory cache is cleared and the main ad re-requested each time the user comes
        // back to this screen.
        requestMainAd();
        // 인앱 리뷰
        int startCount = PreferenceUtils.getHomeStartCount(this);
        if (!PreferenceUtils.isShowReviewAlert(this)) {
            if (startCount == 2 || (startCount >= 5 && startCount % 5 == 0)) {
                // The flag is stored before the flow is requested, so even a failed review request
                // stops all later prompts.
                PreferenceUtils.setReviewAlert(this);
                requestInAppReview();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.d("MainActivity onResume");
        // This re-checks on every resume, so a download that completed while the activity was in
        // the background still shows the install prompt.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {
            if (result.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            }
        });
    }

    @Override
    protected void onBack() {
        createFinishDialog();
    }

    @Override
    protected void onDestroy() {
        // The banner is cleared and the handler closed before the activity is destroyed; with the
        // handler field null, later sends carry no reference to this activity.
        if (mAdsFinish != null) {
            mAdsFinish.clear();
            mAdsFinish = null;
        }
        if (mInitHandler != null) {
            mInitHandler.closeHandle();
            mInitHandler = null;
        }
        appUpdateManager.unregisterListener(this);
        resetGDPR();
        super.onDestroy();
    }

    @Override
    public void onStateUpdate(@NonNull InstallState state) {
        // In a flexible update, nothing installs until the user accepts the snackbar action.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackBarForCompleteUpdate();
        }
    }

    private void startAppUpdate(AppUpdateInfo result, int appUpdateType) {
        // The flow reports its result to activityResultLauncher, whose callback only logs the
        // result code.
        appUpdateManager.startUpdateFlowForResult
                (result, activityResultLauncher, AppUpdateOptions.newBuilder(appUpdateType).build());
    }

    private void remoteConfigCheck() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Defaults are set before fetchAndActivate so that values read before the fetch completes
        // still come from the XML; neither call is awaited here.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate();
    }

    private void popupSnackBarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the prompt up until the user acts; completeUpdate then installs
        // the downloaded update, and Play restarts the app.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.main_root_frame),
                        getResources().getText(R.string.inapp_update_downloaded),
                        Snackbar.LENGTH_INDEFINITE
                );

        snackbar.setAction(getResources().getText(R.string.inapp_update_call), view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    private void requestInAppReview() {
        // A review flow is launched only when requesting ReviewInfo succeeds; whether the dialog
        // actually appears is up to Play, and the launch result is not observed.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(MainActivity.this, reviewInfo);
            } else {
                LogUtils.e("inapp Review has some problem");
            }
        });
    }

    /**
     * Intent 처리
     *
     * @param intent    인텐트
     * @param isInitial True = onCreate, False = onNewIntent
     */
    private void handleIntent(@Nullable Intent intent, boolean isInitial) {
        // A null intent leaves all pending flags unchanged.
        if (intent == null) return;

        String intentAction = intent.getAction();
        String intentType = intent.getType();
        Bundle intentBundle = intent.getExtras();
        LogUtils.d("intentAction : " + intentAction);
        LogUtils.d("intentType : " + intentType);
        LogUtils.d("intentBundle : " + intentBundle);

        // Share 처리
        if (Intent.ACTION_SEND.equals(intentAction)) {
            // Only image MIME types are handled. The return below still ends processing for any
            // ACTION_SEND, so a share intent is never checked for push payloads.
            if (intentType != null && intentType.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    // On the first intent the URI waits until hideIntroView, so startup finishes
                    // first; on a later intent the preview opens immediately.
                    if (isInitial) {
                        mReceiveImageUri = imageUri;
                    } else {
                        PreviewInfo previewInfo = PreviewInfo.ContentUriToPreviewInfo(this, imageUri);
                        Intent shareIntent = new Intent(this, PixabayPreViewActivity.class);
                        shareIntent.putExtra("previewInfo", previewInfo);
                        startActivity(shareIntent);
                    }
                }
            }
            return;
        }

        if (AndroidUtils.isKorea()) {
            // TODAY 처리
            if (intentBundle != null) {
                // Every extra is logged, including the values of any push payload.
                Set<String> keys = intentBundle.keySet();
                LogUtils.d("------------------------------");
                for (String key : keys) {
                    LogUtils.d(key + " : " + intentBundle.get(key));
                }
                LogUtils.d("------------------------------");

                // If both payload keys are present, the private TODAY key wins and the public one
                // is ignored.
                if (intentBundle.containsKey(TodayFirebaseConstant.TOPIC_PAYLOAD_KEY_TODAY)) {
                    if (isInitial) {
                        mIsFcm = true;
                    } else {
                        // 실행 중일때
                        Intent todayIntent = new Intent(this, TodayActivity.class);
                        startActivity(todayIntent);
                    }
                } else if (intentBundle.containsKey(TodayFirebaseConstant.TOPIC_PAYLOAD_KEY_TODAY_PUBLIC)) {
                    if (isInitial) {
                        mIsFcmPublic = true;
                    } else {
                        // 실행 중일때
                        Intent todayIntent = new Intent(this, TodayTopActivity.class);
                        startActivity(todayIntent);
                    }
                }
            }
        }
    }

    /**
     * Fetches the current FCM registration token and only logs it; on failure it logs the
     * exception and does nothing else.
     */
    private void tokenInit() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                LogUtils.w("Fetching FCM registration token failed : " + task.getException());
                return;
            }
            String token = task.getResult();
            LogUtils.d("FCM Token : " + token);
        });
    }

    private void setupView() {
        mIntroView = findViewById(R.id.main_intro);
        mAdsFrame = findViewById(R.id.main_ad_frame);
        mAdsAlert = findViewById(R.id.main_ad_alert);

        // ads finish
        mAdsFinish = new AdsViewBanner(this);
        // The listener below pauses the banner once it has loaded, so it does not run while it
        // sits outside the screen; createFinishDialog resumes it.
        mAdsFinish.setRepeatRequest();
        mAdsFinish.setPlacement(AdsPlacement.FINISH_BANNER);
        mAdsFinish.setListener(new AdsViewListener() {
            @Override
            public void onLoad(AdsStatus adsStatus) {
                // pause
                if (adsStatus == AdsStatus.DONE) {
                    mAdsFinish.pause();
                }
            }

            @Override
            public void onClosed() {
                // Closing the banner ad ends the activity, the same as confirming exit in the
                // sheet.
                finish();
            }
        });

        // Today
        View todayBtn = findViewById(R.id.main_today_btn);
        todayBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, TodayActivity.class);
            startActivity(intent);
        });
        // The click listener is attached in every region, but the button can only be tapped in
        // Korea, where it is made visible.
        if (AndroidUtils.isKorea()) {
            todayBtn.setVisibility(View.VISIBLE);
            LogUtils.d("Today Service enable");
        } else {
            todayBtn.setVisibility(View.GONE);
            LogUtils.d("Today Service disable");
        }

        // info
        View infoBtn = findViewById(R.id.main_info_btn);
        infoBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        });

        // The intro starts visible and stays up until MSG_INIT_DONE reaches hideIntroView, or
        // until onRestart finds startup already done.
        mIntroView.setVisibility(View.VISIBLE);
    }

    private void requestMainAd() {
        // 20 × 1000 = 20000 ms between main native ad refreshes.
        long refreshRate = 20 * 1000L; // 20s
        requestAd(AdsPlacement.MAIN_NATIVE, AdsNativeSize.MEDIUM, refreshRate, true);
    }

    private void requestFinishAd() {
        // Null after onDestroy, so a late GDPR callback does not request into a released banner.
        if (mAdsFinish != null) {
            mAdsFinish.request(AdSize.MEDIUM_RECTANGLE);
        }
    }

    private void requestTodayPhoto() {
        View todayFrame = findViewById(R.id.main_today_frame);
        // The frame is shown before any image arrives, so it appears empty until handleToday or
        // handlePublicToday loads one.
        todayFrame.setVisibility(View.VISIBLE);
        // 유저 정보를 바탕으로 원하는 인기 게시물을 보여주자
        UserModel userModel = MyUserModelController.getInstance().getUserModel();
        // With no signed-in user model, the first item under the public top storage folder is
        // shown; otherwise the newest post from the collection for the user's age value is shown.
        if (userModel == null) {
            // load public today
            StorageReference todayPublicTopRef = TodayFireStorageUtil.getTodayPublicTopRef();
            // list(1) asks for at most one item; the result goes through the handler so it is
            // dropped if the activity has gone away meanwhile.
            todayPublicTopRef.list(1)
                    .addOnSuccessListener(listResult -> {
                        BaseCallBackHandler.SafeSendMessage(mInitHandler, InitHandler.MSG_LOAD_PUBLIC_TODAY, listResult.getItems());
                    });
        } else {
            CollectionReference todayCollection = TodayFireStoreUtil.getPostModelTodayCollection(TodayFireStoreUtil.getDataBase(), UserModel.getAge(userModel));
            // With no collection for this age value, nothing is requested and the frame stays
            // empty.
            if (todayCollection == null) {
                return;
            }
            // Sorting by create_at descending with limit(1) picks the single newest document.
            todayCollection.orderBy("create_at", Query.Direction.DESCENDING).limit(1).get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        if (queryDocumentSnapshots == null) {
                            return;
                        }
                        List<DocumentSnapshot> documentSnapshots = queryDocumentSnapshots.getDocuments();
                        // An empty result leaves the frame without an image.
                        if (documentSnapshots.size() > 0) {
                            Map<String, Object> map = documentSnapshots.get(0).getData();
                            if (map == null) {
                                return;
                            }
                            // The document is read as a BookMark and only its PostModel is posted
                            // to the handler.
                            BookMark bookMark = BookMark.fromMap(map);
                            BaseCallBackHandler.SafeSendMessage(mInitHandler, InitHandler.MSG_LOAD_TODAY, bookMark.getPostModel());
                        }
                    });
        }
    }

    private void handleToday(PostModel postModel) {
        ImageView todayView = findViewById(R.id.main_today_photo);
        // A missing post or a missing view in this layout leaves the frame untouched.
        if (postModel == null || todayView == null) {
            return;
        }
        StorageReference imageStorageRef = TodayFireStorageUtil.getTodayPostImageRef(postModel);
        GlideApp.with(this).load(imageStorageRef).transition(DrawableTransitionOptions.withCrossFade()).into(todayView);
        todayView.setOnClickListener(view -> {
            Intent intent = new Intent(this, TodayUsersDetailActivity.class);
            intent.putExtra("post_model", postModel);
            // The shared element name "today_transition_image" must match the transition name in
            // the detail screen for the image animation to connect.
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, todayView, "today_transition_image").toBundle());
        });
    }

    private void handlePublicToday(List<StorageReference> storageReferences) {
        ImageView todayView = findViewById(R.id.main_today_photo);
        if (todayView == null) {
            return;
        }
        // With no items, the frame stays empty and no click listener is attached.
        if (storageReferences == null || storageReferences.size() == 0) {
            return;
        }
        StorageReference storageReference = storageReferences.get(0);
        if (storageReference == null) {
            return;
        }
        Glide.with(this).load(storageReference).transition(DrawableTransitionOptions.withCrossFade())
                .into(todayView);

        // A tap on the public photo opens the today list, not the detail screen used for a user's
        // own post.
        todayView.setOnClickListener(view -> {
            Intent intent = new Intent(this, TodayActivity.class);
            startActivity(intent);
        });
    }

    private void hideIntroView() {
        // Later MSG_INIT_DONE messages are ignored because the flag stays set for the life of the
        // activity.
        if (mInitialized) {
            return;
        }
        mInitialized = true;

        // The order is private push, then public push, then shared image, then the plain fade.
        // Each launch clears its flag and leaves the intro visible for onRestart to hide.
        if (mIsFcm) {
            LogUtils.d("FCM TODAY");
            Intent todayIntent = new Intent(MainActivity.this, TodayActivity.class);
            startActivity(todayIntent);
            mIsFcm = false;
        } else if (mIsFcmPublic) {
            LogUtils.d("FCM TODAY PUBLIC");
            Intent todayIntent = new Intent(MainActivity.this, TodayTopActivity.class);
            startActivity(todayIntent);
            mIsFcmPublic = false;
        } else if (mReceiveImageUri != null) {
            PreviewInfo previewInfo = PreviewInfo.ContentUriToPreviewInfo(this, mReceiveImageUri);
            Intent shareIntent = new Intent(this, PixabayPreViewActivity.class);
            shareIntent.putExtra("previewInfo", previewInfo);
            startActivity(shareIntent);
            mReceiveImageUri = null;
        } else {
            hideIntroView(true);
        }
    }

    private void hideIntroView(boolean isAnimation) {
        if (isAnimation) {
            // The alpha is reset to 1 so the 200 ms fade always starts from fully opaque.
            mIntroView.setAlpha(1.0f);
            mIntroView.animate().alpha(0.f).setDuration(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Setting GONE at the end matters because a view at alpha 0 still takes
                    // touches and would block the screen beneath it.
                    mIntroView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            // Used by onRestart, where the user should see the screen immediately.
            mIntroView.setVisibility(View.GONE);
        }
    }

    private void createFinishDialog() {
        // A new sheet and layout are built on each back press; only the banner view is reused
        // between them.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.bottomsheet_finish, null);
        // Close
        (view.findViewById(R.id.dialog_close)).setOnClickListener(view1 -> bottomSheetDialog.cancel());
        // Ads
        FrameLayout adsFrame = view.findViewById(R.id.dialog_content);
        adsFrame.setVisibility(View.GONE);
        if (mAdsFinish != null) {
            // A View may have only one parent, so the banner is detached from the previous sheet's
            // frame before addView, which would otherwise throw IllegalStateException.
            if (mAdsFinish.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) mAdsFinish.getParent();
                viewGroup.removeView(mAdsFinish);
            }
            // An unloaded banner is not shown; the ad frame stays GONE and the sheet shows only
            // its buttons.
            if (mAdsFinish.getStatus() == AdsStatus.DONE) {
                adsFrame.setVisibility(View.VISIBLE);
                adsFrame.addView(mAdsFinish);
                mAdsFinish.resume();
            }
        }
        // Alert Button
        view.findViewById(R.id.dialog_color_btn).setOnClickListener(view1 -> {
            // Confirming exit clears the user model cache and finishes the activity.
            TodayUserModelCache.getInstance().clear();
            finish();
        });

        // Pausing on dismiss undoes the resume above, so the banner does not keep running after
        // the sheet closes.
        bottomSheetDialog.setOnDismissListener(dialogInterface -> {
            if (mAdsFinish != null) {
                mAdsFinish.pause();
            }
        });
        // The sheet opens fully expanded, so the banner and buttons show without the user dragging
        // it up.
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    private void sendMessageIntroFinish() {
        // The intro normally stays for 1500 ms. When a push or share target is pending, the delay
        // drops to 10 ms so the target opens almost at once.
        long delayMillis = 1500;
        if (mIsFcm || mIsFcmPublic || mReceiveImageUri != null) {
            delayMillis = 10;
        }
        BaseCallBackHandler.SafeSendMessage(mInitHandler, InitHandler.MSG_INIT_DONE, delayMillis);
    }

    private void consentTermsAgree() {
    }
}
