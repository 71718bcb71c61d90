/*
 * Base for screens that sign the user in with a Google account backed by Firebase Authentication,
 * reporting the outcome to a subclass through onLogin. onCreate registers the result launcher and
 * builds the Google client, so signIn, signOut and deleteAccount depend on it having run. A
 * returned Google account is signed in with its ID token, or linked to a current anonymous
 * Firebase user, or reported as success when a non-anonymous user is already signed in. A link
 * collision asks whether to drop the anonymous user and sign in instead. Sign-out and deletion
 * report back through OnSignInListener with the affected uid.
 */
package com.dravaro.gulgram.ui.today.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.utils.LogUtils;

public abstract class TodayLoginActivity extends RootActivity {
    protected FirebaseAuth mAuth;
    protected GoogleSignInClient mGoogleSignClient;
    protected ActivityResultLauncher<Intent> mLoginResultLauncher;

    /**
     * Pairs a success flag with a payload; the failure paths here always pass a null payload.
     */
    static class SignResult<T> {
        boolean success;
        T result;
        public SignResult(boolean success, T result){
            this.success = success;
            this.result = result;
        }
        public T getResult(){
            return result;
        }
        public boolean isSuccess(){
            return success;
        }
    }


    interface OnSignInListener<T>{
        void onComplete(SignResult<T> result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher is registered in onCreate because result launchers must be registered
        // before the activity is started.
        mLoginResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result)->{
                    // A cancelled or failed Google result, or an ApiException from reading the
                    // account, falls through to onLogin(false).
                    if(result.getResultCode()==RESULT_OK){
                        Task<GoogleSignInAccount> signTask = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                        try{
                            GoogleSignInAccount account = signTask.getResult(ApiException.class);
                            FirebaseUser user = mAuth.getCurrentUser();

                            if(user ==null){
                                LogUtils.d("User null -> ");
                                firebaseAuthWithGoogle(account);
                            }else if(user.isAnonymous()){
                                LogUtils.d("User anonymous -> ");
                                anonymousAuthWithGoogle(account, user);
                            }else{
                                LogUtils.d("User already login -> ");
                                onLogin(true);
                            }
                            // Each success path returns here so it does not also reach the
                            // onLogin(false) below.
                            return;
                        }catch(ApiException e){}
                    }

                    onLogin(false);
                });

        
        mAuth = FirebaseAuth.getInstance();
        // The requested ID token is what every Firebase credential in this class is built from
        // through getIdToken.
        mGoogleSignClient =
                GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getResources().getString(R.string.default_client_id))
                        .requestEmail()
                        .build());
    }

    protected abstract void onLogin(boolean success);

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuthWithGoogle(credential);
    }

    /**
     * 파이어베이스로그인
     * credential 로그인 => 로그인 성공 또는 로그인 실패
     * @param credential
     */
    private void firebaseAuthWithGoogle(AuthCredential credential){
        LogUtils.d("sign in google account.");
        // 성공 / 실패
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, (Task<AuthResult> task) -> {
            // A successful task that carries no user is still reported as a failed login.
            if (task.isSuccessful() && task.getResult().getUser()!=null) {
                onLogin(true);
            } else {
                onLogin(false);
            }
        });
    }

    /**
     * 익명으로 로그인한 유저를 구글 계정과 연결한다.
     * 연결에 실패하면 handleLinkingFailure()에서 처리한다.
     */
    private void anonymousAuthWithGoogle(GoogleSignInAccount account,
                                         FirebaseUser anonymousUser){
        LogUtils.d("anonymous link google account.");

        // 익명으로 구글 로그인
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        // Linking attaches the Google credential to the existing anonymous user, which keeps that
        // user's uid.
        anonymousUser.linkWithCredential(credential).addOnCompleteListener(this, (Task<AuthResult> task) -> {
            if (task.isSuccessful()) {
                if(task.getResult().getUser()!=null) {
                    onLogin(true);
                    LogUtils.d("anonymous link success");
                }
            }else{
                handleLinkingFailure(task.getException(), credential);
            }
        });
    }

    /**
     * 이미 연결된 프로바이더일 경우 -> 확인 시 익명 계정을 삭제하고 구글 계정으로 로그인
     *
     * @param e 예외
     * @param credential 계정정보
     */
    private void handleLinkingFailure(Exception e, AuthCredential credential) {
        LogUtils.d("anonymous link error => already link google.");
        // A collision means the Google account already belongs to another Firebase user.
        // Confirming deletes the current anonymous user and signs in with the same credential,
        // while cancel or back reports a failed login.
        if (e instanceof FirebaseAuthUserCollisionException) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TodayLoginActivity.this);
            builder.setMessage(ContextCompat.getString(TodayLoginActivity.this, R.string.today_exist_google_account))
                    .setPositiveButton(R.string.common_ok, (DialogInterface dialog, int id) -> {
                        if (mAuth.getCurrentUser() != null) {
                            // The delete is not awaited, so the Google sign-in starts at once.
                            mAuth.getCurrentUser().delete();
                        }
                        firebaseAuthWithGoogle(credential);
                    })
                    .setNegativeButton(R.string.common_cancel, (DialogInterface dialog, int id) -> {
                        onLogin(false);
                    })
                    .setOnCancelListener((dialog)->{
                        onLogin(false);
                    });
            builder.create().show();
        }else {
            LogUtils.e("Final Google Link Fail.. : " + e.toString());
            onLogin(false);
        }
    }

    /**
     * The outcome arrives in the launcher callback registered in onCreate.
     */
    protected void signIn(){
        Intent signInIntent = mGoogleSignClient.getSignInIntent();
        mLoginResultLauncher.launch(signInIntent);
    }

    protected void signOut(OnSignInListener<String> listener){
        mGoogleSignClient.signOut().addOnCompleteListener(this, (task)->{
            if(task.isSuccessful()){
                // The uid is read before Firebase sign-out because it is no longer available
                // afterwards.
                String userId = mAuth.getUid();
                mAuth.signOut();
                listener.onComplete(new SignResult<>(true, userId));
            }else{
                listener.onComplete(new SignResult<>(false, null));
            }
        });
    }

    protected void deleteAccount(OnSignInListener<String> listener){
        FirebaseUser user = mAuth.getCurrentUser();
        // Having no signed-in user counts as a successful deletion with a null uid.
        if(user==null){
            listener.onComplete(new SignResult<>(true, null));
            return;
        }

        // 계정 삭제
        if(user.isAnonymous()) {
            LogUtils.d("deleteAccount connected isAnonymous");
            firebaseAuthDelete(user, listener);
            return;
        } else {
            LogUtils.d("deleteAccount connected Google");
            // 구글 해제일 경우
            GoogleSignInAccount signAccount = GoogleSignIn.getLastSignedInAccount(this);

            // 로그인 상태인데 정보가 없음
            if(signAccount == null) {
                LogUtils.d("Exception login google but not info ");
                // 파이어베이스 삭제요청
                firebaseAuthDelete(user, listener);
                return;
            }

            //Reauthenticate ->  다시 인증하는 인증코드
            // 구글계정 인증시작
            mGoogleSignClient.silentSignIn().addOnCompleteListener(this, (Task<GoogleSignInAccount> task0) -> {
            GoogleSignInAccount freshAccount = task0.isSuccessful() ? task0.getResult() : null;
            if (freshAccount == null || freshAccount.getIdToken() == null) {
                LogUtils.d("Google reauthenticate fail");
                listener.onComplete(new SignResult<>(false, null));
                return;
            }
            AuthCredential credential = GoogleAuthProvider.getCredential(freshAccount.getIdToken(), null);
            user.reauthenticate(credential).addOnCompleteListener((Task<Void> task1) -> {
                if (task1.isSuccessful()) {
                    // 구글로그인 삭제 시작
                    mGoogleSignClient.revokeAccess().addOnCompleteListener((Task<Void> task2) -> {
                        if (task2.isSuccessful()) {
                            // 파이어 베이스 삭제
                            firebaseAuthDelete(user, listener);
                            return;
                        } else {
                            LogUtils.d("Google delete user fail");
                        }
                        listener.onComplete(new SignResult<>(false, null));
                    });
                } else {
                    LogUtils.d("Google reauthenticate fail");
                    listener.onComplete(new SignResult<>(false, null));
                }
            });
            });
        }
    }

    private void firebaseAuthDelete(FirebaseUser user, OnSignInListener<String> listener){
        // The uid is captured before deletion so it can still be reported to the listener once the
        // user is gone.
        String uId = user.getUid();
        user.delete().addOnCompleteListener((Task<Void> task1)->{
            if(task1.isSuccessful()){
                //로그를 남겨주는 코드
                LogUtils.d("firebaseAuthDelete success");
                listener.onComplete(new SignResult<>(true, uId));
            }else{
                LogUtils.d("firebaseAuthDelete fail");
                listener.onComplete(new SignResult<>(false, null));
            }
        });
    }

}
