/*
 * Shows the current user's profile (name, age, user ID, login state and post count) and lets the
 * user edit it, sign in or out, or delete the account. onCreate binds the views and click
 * listeners. Firebase work finishes in asynchronous callbacks, and those callbacks do not touch
 * views: they post a message code to TodayUserSettingUIHandler, which calls a handle method on the
 * activity and then redraws through updateUI. Name and age are read from the MyUserModelController
 * singleton, while mCurrentUserModel and mCurrentUserId track the account this screen acts on and
 * are replaced when a different account signs in.
 */
package com.dravaro.gulgram.ui.today.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.ui.today.TodayAgeActivity;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.UserTopPostInfo;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.firebase.task.TodayUserTopPostInfoCache;
import com.dravaro.gulgram.ui.today.live.UserDataStateManager;
import com.dravaro.gulgram.ui.today.top.TodayTopActivity;
import com.dravaro.gulgram.ui.today.util.TopicUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DialogBase;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/* 유저 아이디 이름 로그인 복사 등 처리
* 1. 내 UserModel의 정보를 모두 표시
* 2. UserModel의 이름, 나이, 로그인 상태를 수정 가능 */
public class TodayUserSettingActivity extends TodayLoginActivity
{
    private TextView mUserName;
    private TextView mLoginBtnText;
    private TextView mAgeText;
    private TextView mUserIDText;
    private TextView mUploadCountText;
    private ProgressBar mUploadCountProgress;
    /**
     * Model of the account this screen acts on. It is taken from the controller in onCreate and
     * replaced in onLogin when a different uid signs in; the age and name dialogs and the deletion
     * flow read it.
     */
    private UserModel mCurrentUserModel;
    /**
     * Uid matching mCurrentUserModel; onLogin compares it with the new uid to decide whether the
     * account changed, and the delete batch is keyed by it.
     */
    private String mCurrentUserId;
    private ActivityResultLauncher<Intent> mAgeResultLauncher;
    /**
     * Target of every async result. It holds the activity only weakly and is closed in onDestroy,
     * so results that arrive after the screen is gone are dropped.
     */
    private TodayUserSettingUIHandler mUIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUIHandler = new TodayUserSettingUIHandler(this);
        mUploadCountText = findViewById(R.id.today_setting_post_count);
        mUploadCountProgress = findViewById(R.id.post_count_progress);
        // Called before the user-model null check; it touches only the two count views found just
        // above, so those lookups must stay ahead of it. With no user id it does nothing.
        requestPostCount();

        // Activity result launchers must be registered while the activity is being created, before
        // it starts, so this cannot move into the click listener.
        mAgeResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if(result.getResultCode() == RESULT_OK)
                    {
                        Intent data = result.getData();
                        // A result without data falls back to age 0, and that 0 is still saved
                        // through setAgeAndUpdate.
                        int age = (data != null)?data.getIntExtra("age", 0):0;
                        MyUserModelController.getInstance().setAgeAndUpdate(age);
                        updateAgeUI();
                    }
                });

        mCurrentUserModel = MyUserModelController.getInstance().getUserModel();
        mCurrentUserId = UserModel.getUserId(mCurrentUserModel);
        // Without a model or id there is nothing to edit: the error dialog closes the screen on
        // dismiss, and the early return leaves the remaining listeners unbound and updateUI
        // uncalled.
        if(mCurrentUserModel == null || mCurrentUserId == null)
        {
            // 에러 다이얼로그를 띄우고 닫히면 액티비티 종료
            DialogBase errorDialog = new DialogBase(this)
                    .setSub1(R.string.today_msg_error)
                    .setNormalBtn(R.string.common_ok, () -> {});
            errorDialog.setOnDismissListener(dialog -> onBack());
            errorDialog.show();
            return;
        }

        findViewById(R.id.today_close).setOnClickListener(v -> onBack());

        findViewById(R.id.today_setting_pid).setOnClickListener(v ->
        {
            /* userID를 클립보드에 저장한다. */
            String pid = MyUserModelController.getInstance().getUserId();

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", pid);
            clipboard.setPrimaryClip(clip);

            Snackbar.make(findViewById(android.R.id.content),
                    R.string.today_clipboard_copy, Snackbar.LENGTH_SHORT).show();
        });

        findViewById(R.id.today_setting_age).setOnClickListener(v ->
        {
            // The current age is sent under the "age" key, the same key the launcher callback
            // reads the chosen age back from.
            int originAge = UserModel.getAge(mCurrentUserModel);
            Intent intent = new Intent(this, TodayAgeActivity.class);
            intent.putExtra("age", originAge);
            mAgeResultLauncher.launch(intent);
        });

        findViewById(R.id.today_setting_block_btn).setOnClickListener(v ->
                        startActivity(new Intent(this, TodayBlockListActivity.class)));

        findViewById(R.id.today_setting_name).setOnClickListener(v ->
        {
            String originName = UserModel.getName(mCurrentUserModel);

            DialogNickName dialogNickName = new DialogNickName(this) {
                @Override
                protected void update(String changedName)
                {
                    // The name is read again at submit time. A blank entry, or one equal to the
                    // stored name (for example "a" changed to "a"), only logs and returns, so no
                    // write is made.
                    String origin = UserModel.getName(mCurrentUserModel);
                    if(changedName == null || changedName.isBlank())
                    {
                        LogUtils.d("Name is Blank");
                        return;
                    }
                    if(Objects.equals(changedName, origin))
                    {
                        LogUtils.d("Name is equal" + origin);
                        return;
                    }
                    MyUserModelController.getInstance().setNameAndUpdate(changedName);
                    updateNameUI();
                }
            };
            dialogNickName.setInputText(originName).show();
        });

        findViewById(R.id.today_setting_login_btn).setOnClickListener(v ->
        {
            FirebaseUser user = mAuth.getCurrentUser();

            // No user or an anonymous user takes the sign-in path, whose result arrives in the
            // onLogin override; a real account instead gets a confirm dialog that signs out.
            if (user == null || user.isAnonymous())
            {
                showProgressDialog();
                signIn();
            }
            else
            {
                DialogBase loginDialog = new DialogBase(this)
                        .setBaseTitle(R.string.today_release_account_alert)
                        .setNormalBtn(R.string.common_ok, () -> {
                            showProgressDialog();
                            // A successful sign-out reuses DELETE_ACCOUNT, which removes the local
                            // model and closes the screen; a failure shows the logout-failed
                            // message.
                            signOut(loginTask -> {
                                if (loginTask.isSuccess())
                                    BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayUserSettingUIHandler.DELETE_ACCOUNT, 0L);
                                else
                                    BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayUserSettingUIHandler.UPDATE_LOGOUT_FAIL, 0L);
                            });
                        });
                loginDialog.show();
            }
        });
        // 계정 삭제 btn
        findViewById(R.id.today_setting_delete_account).setOnClickListener(v ->
        {
            // Deletion needs two confirmations: the first dialog only opens the second, and only
            // the second dialog's delete button starts the work.
            DialogBase dialog = new DialogBase(this)
                    .setBaseTitle(R.string.today_delete_account_alert1)
                    .setNormalBtn(R.string.common_ok, () ->
                    {
                        DialogBase dialog2 = new DialogBase(this)
                                .setBaseTitle(R.string.today_delete_account_alert2)
                                .setColorBtn(R.string.common_delete, () ->
                                {
                                    showProgressDialog();
                                    //모델 업데이트
                                    getUserModelDeleteBatch(mCurrentUserId).commit().addOnCompleteListener(task -> {
                                        if(task.isSuccessful())
                                        {
                                            UserModel.setUsersPostId(mCurrentUserModel, null);
                                            UserModel.setLoginAtNull(mCurrentUserModel);
                                            MyUserModelController.getInstance().updateModelLocal(mCurrentUserModel);
                                            deleteAccount((deleteTask -> {
                                                // A user still signed in after deleteAccount means
                                                // the auth account was not removed. The login time
                                                // is restored and the model is written back; an
                                                // anonymous user then sees the delete-failed message
                                                // and anyone else is asked to log in again. No
                                                // current user counts as a completed deletion.
                                                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                                                if(currentUser != null)
                                                {
                                                    UserModel.setLoginAtNow(mCurrentUserModel);
                                                    MyUserModelController.getInstance().updateModel(mCurrentUserModel);
                                                    BaseCallBackHandler.SafeSendMessage(mUIHandler, currentUser.isAnonymous()?TodayUserSettingUIHandler.UPDATE_DELETE_FAIL:TodayUserSettingUIHandler.UPDATE_RE_LOGIN, 0L);
                                                }
                                                else
                                                {
                                                    BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayUserSettingUIHandler.DELETE_ACCOUNT, 0L);
                                                }
                                            }));
                                        }
                                        else
                                        {
                                            BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayUserSettingUIHandler.UPDATE_DELETE_FAIL, 0L);
                                        }
                                    });
                                });
                        dialog2.show();
                    });
            dialog.show();
        });

        mUserName = findViewById(R.id.today_setting_name_text);
        mLoginBtnText = findViewById(R.id.today_setting_login_text);
        mAgeText = findViewById(R.id.today_setting_age_text);
        mUserIDText = findViewById(R.id.today_setting_userid);
        // The public-today row is always hidden on this screen.
        findViewById(R.id.today_setting_public_today).setVisibility(View.GONE);
        updateUI();
    }
    private void startTopActivity(View view)
    {
        Intent intent = new Intent(this, TodayTopActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The handler is created first in onCreate; after closeHandle its isClose check makes
        // handleMessage ignore any late callbacks.
        if(mUIHandler != null)
            mUIHandler.closeHandle();
    }

    /**
     * Builds the batch but does not commit it; callers decide whether to wait for the result.
     * Every document from getAllUsersDocument is deleted, and the user-model document keeps
     * existing with its upload-post-id and login_at fields set to null. Firestore applies all
     * writes of a batch together or not at all.
     */
    private WriteBatch getUserModelDeleteBatch(String userId)
    {
        FirebaseFirestore firebaseFirestore = TodayFireStoreUtil.getDataBase();
        WriteBatch batch = firebaseFirestore.batch();
        List<DocumentReference> documentList = TodayFireStoreUtil.getAllUsersDocument(firebaseFirestore, userId);
        for(DocumentReference documentSnapshot : documentList)
        {
            batch.delete(documentSnapshot);
        }
        // HashMap accepts null values, and Firestore's update writes a null value as a null field
        // rather than removing the field.
        Map<String, Object> userFieldChange = new HashMap<>()
        {
            {
                put(UserModel.uploadPostIdKeyString(), null);
                put("login_at", null);
            }
        };
        batch.update(TodayFireStoreUtil.getUserModelDocument(firebaseFirestore, userId), userFieldChange);
        return batch;
    }

    @Override
    protected void onLogin(boolean isSuccess)
    {
        FirebaseUser newCurrentUser = FirebaseAuth.getInstance().getCurrentUser();
        // A missing user or a failed sign-in goes to ERROR_LOGIN, whose dialog closes the screen.
        if(newCurrentUser == null || !isSuccess)
        {
            BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayUserSettingUIHandler.ERROR_LOGIN, 0L);
            return;
        }

        String newUserId = newCurrentUser.getUid();
        // The same uid means the account did not change, so only the screen is refreshed and no
        // data is moved or deleted.
        if(Objects.equals(mCurrentUserId, newUserId))
        {
            BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayUserSettingUIHandler.UPDATE_AUTH, 0L);
            return;
        }

        // 이전 계정의 유저 데이터를 삭제한다.
        if(mCurrentUserId != null)
        {
            // The old account's data is deleted without waiting for or checking the commit result.
            getUserModelDeleteBatch(mCurrentUserId).commit();
        }

        // The age is captured from the old model before it is replaced, so it can carry over to a
        // newly created model.
        int age = UserModel.getAge(mCurrentUserModel);

        TodayFireStoreUtil.getUserModelDocument(TodayFireStoreUtil.getDataBase(), newUserId).get()
                .addOnCompleteListener(task -> {
                    UserModel newUserModel = null;
                    if(task.isSuccessful())
                    {
                        DocumentSnapshot document = task.getResult();
                        if(document.exists())
                        {
                            Map<String, Object> map = document.getData();
                            if(map != null)
                            {
                                UserModel tempUserModel = UserModel.fromMap(map);
                                if(UserModel.isAvailableData(tempUserModel))
                                    newUserModel = tempUserModel;
                            }
                        }
                    }
                    // Reached when the read failed, the document is missing, or its data fails
                    // isAvailableData. For example, an old age of 25 gives a new model with a
                    // random name and age 25.
                    if(newUserModel == null)
                        newUserModel = UserModel.create(newUserId, MyUserModelController.createRandomUserName(), age);
                    // 로그인으로 연결된 계정의 나이에 맞는 토픽을 구독한다.
                    TopicUtil.subscribeTopic(UserModel.getAge(newUserModel));
                    // Updated inside the callback so that a later deletion on this screen targets
                    // the new uid.
                    mCurrentUserModel = newUserModel;
                    mCurrentUserId = newUserId;
                    // 같이 변경해준다.
                    MyUserModelController.getInstance().updateModelLocal(newUserModel);
                    // 활동중인 다른 쓰레드에게 유저모델을 옮겨준다.
                    UserDataStateManager.getInstance().changeUserModel();
                    BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayUserSettingUIHandler.UPDATE_AUTH, 0L);
                });
    }

    private void handleSuccessLogIn()
    {
        // If the post-login step fails, the error dialog closes the screen; otherwise the fields
        // and the post count are reloaded for the new account.
        if(MyUserModelController.logInAfterProcess())
        {
            /* 로그인시 업데이트 필요 */
            updateUI();
            requestPostCount();
        }
        else
        {
            handleErrorLogin();
        }
    }
    // 로그인 에러 처리
    private void handleErrorLogin()
    {
        DialogBase errorDialog = new DialogBase(this)
                .setSub1(R.string.today_msg_error)
                .setNormalBtn(R.string.common_ok, () -> {});
        errorDialog.setOnDismissListener(dialog -> {onBack();});
        errorDialog.show();
    }

    /**
     * Shared by account deletion and successful sign-out: the local model is dropped before the
     * screen is left.
     */
    private void handleDeleteAccount()
    {
        MyUserModelController.getInstance().deleteModelLocal();
        onBack();
    }

    private void showMessageDialog(String Message)
    {
        DialogBase dialog = new DialogBase(this)
                .setSub1(Message)
                .setNormalBtn(R.string.common_ok, () -> {});
        dialog.show();
    }

    /**
     * Returns 0 when there is no user id or no cached top-post info for it.
     */
    private int getTodayCount()
    {
        int todayCount = 0;
        String userId = MyUserModelController.getInstance().getUserId();
        if(userId != null)
        {
            UserTopPostInfo info = TodayUserTopPostInfoCache.getInstance().getData(userId);
            if(info != null)
            {
                todayCount = info.getCount();
            }
        }
        return todayCount;
    }

    /**
     * Shows the spinner while the server count runs. A message is posted only when the count
     * succeeds with a snapshot; otherwise nothing is sent and the spinner stays visible.
     */
    private void requestPostCount()
    {
        String userId = MyUserModelController.getInstance().getUserId();
        if(userId != null)
        {
            mUploadCountProgress.setVisibility(View.VISIBLE);
            mUploadCountText.setVisibility(View.GONE);
            TodayFireStoreUtil.getPostModelCollection(TodayFireStoreUtil.getDataBase(), userId)
                    .count()
                    .get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if(task.isSuccessful())
                        {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            if(snapshot != null)
                            {
                                long allCount = snapshot.getCount();
                                // The cast boxes the long into a Long, which is the type the
                                // handler checks msg.obj against.
                                BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayUserSettingUIHandler.UPDATE_UPLOAD_INFO, (Object) allCount);
                            }
                        }
                    });
        }
    }

    private void updateUI()
    {
        // Runs after every handled message except ERROR_LOGIN, so the progress dialog opened for
        // sign-in, sign-out or deletion is always dismissed here.
        hideProgressDialog();
        updateLoginUI();
        updateAgeUI();
        updateNameUI();
    }

    private void updateUploadInfo(long uploadCount)
    {
        mUploadCountProgress.setVisibility(View.GONE);
        mUploadCountText.setVisibility(View.VISIBLE);
        int todayCount = getTodayCount();
        // Fills the string with today's cached count and the server total, for example 2 and 15.
        String msg = String.format(getString(R.string.today_and_upload), todayCount, uploadCount);
        mUploadCountText.setText(msg);

    }
    public void updateLoginUI()
    {
        /* 로그인 삭제 ui 변환 */
        FirebaseUser firebaseUser = mAuth.getCurrentUser();
        // A missing user and an anonymous user both show the login label, and only a signed-in
        // user switches it to logout. The id text is set only when a user exists.
        if(firebaseUser == null)
        {
            mLoginBtnText.setText(R.string.common_login);
        }
        else
        {
            if(firebaseUser.isAnonymous())
            {
                mLoginBtnText.setText(R.string.common_login);
                mUserIDText.setText(firebaseUser.getUid());
            }
            else
            {
                mLoginBtnText.setText(R.string.common_logout);
                mUserIDText.setText(firebaseUser.getUid());
            }
        }
    }
    public void updateAgeUI()
    {
        // Reads the controller's model rather than mCurrentUserModel, so it shows whatever
        // setAgeAndUpdate or onLogin last stored there.
        UserModel model  = MyUserModelController.getInstance().getUserModel();
        int age = UserModel.getAge(model);
        mAgeText.setText(getString(R.string.age_text, age));
    }

    public void updateNameUI()
    {
        UserModel model  = MyUserModelController.getInstance().getUserModel();
        String name = UserModel.getName(model);
        mUserName.setText(name);
    }

    /**
     * Turns message codes posted from Firebase callbacks into calls on the activity. It keeps the
     * activity through a WeakReference, so a pending message does not keep a finished screen
     * alive.
     */
    static class TodayUserSettingUIHandler extends BaseCallBackHandler
    {
        public static final int UPDATE_AUTH = 0;
        public static final int DELETE_ACCOUNT = 1;
        public static final int UPDATE_LOGIN_FAIL = 2;
        public static final int UPDATE_LOGOUT_FAIL = 3;
        public static final int UPDATE_DELETE_FAIL = 4;
        public static final int UPDATE_RE_LOGIN = 5;
        public static final int ERROR_LOGIN = 6;
        public static final int UPDATE_UPLOAD_INFO = 7;
        WeakReference<TodayUserSettingActivity> mRef;
        public TodayUserSettingUIHandler(TodayUserSettingActivity activity)
        {
            mRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Messages for an activity that is collected, finishing, or whose handler has been
            // closed are dropped without touching any views.
            TodayUserSettingActivity activity = mRef.get();
            if(activity == null || activity.isFinishing() || isClose())
                return;

            if(msg.what == UPDATE_AUTH)
                activity.handleSuccessLogIn();
            else if(msg.what == DELETE_ACCOUNT)
                activity.handleDeleteAccount();
            else if(msg.what == UPDATE_LOGIN_FAIL)
                activity.showMessageDialog(ContextCompat.getString(activity, R.string.today_login_fail));
            else if (msg.what == UPDATE_LOGOUT_FAIL)
                activity.showMessageDialog(ContextCompat.getString(activity, R.string.today_logout_fail));
            else if(msg.what == UPDATE_DELETE_FAIL)
                activity.showMessageDialog(ContextCompat.getString(activity, R.string.today_delete_auth_fail));
            else if(msg.what == UPDATE_RE_LOGIN)
                activity.showMessageDialog(ContextCompat.getString(activity, R.string.today_delete_auth_fail_relogin));
            else if(msg.what == ERROR_LOGIN)
            {
                // Returns early so updateUI is skipped, since the error dialog is about to close
                // the screen.
                activity.handleErrorLogin();
                return;
            }
            else if(msg.what == UPDATE_UPLOAD_INFO)
            {
                long uploadCount = 0;
                // Falls back to 0 uploads when obj is not a Long.
                if(msg.obj instanceof Long)
                    uploadCount = (long) msg.obj;
                activity.updateUploadInfo(uploadCount);
            }
            // All other codes end in a full refresh, which also hides the progress dialog.
            activity.updateUI();
        }
    }

}
