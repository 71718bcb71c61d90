/*
 * Shows one post in a PostFragment under an action bar titled with the post's creation time, but
 * only after the viewer passes two database checks. onContentCreate reads the extras, sets the
 * title and, when the author, own and device ids are all known, runs checkBlock. A passing check
 * sends MSG_CHECK_SUCCESS to CallbackHandler, which calls onCallbackCheckSuccess. That method
 * shows the report button if allowed and adds the fragment built from the intent extras. The
 * fragment calls back into sharePost and deletePost. Sharing downloads the image once through the
 * base class and reuses the stored path afterwards.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.BaseShareViewActivity;
import com.dravaro.gulgram.ui.post.PostFragment;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.view.DialogBase;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PostActivity extends BaseShareViewActivity implements PostFragment.OnFragmentListener{
    /**
     * deletePost sets this result code, with the deleted key stored under RESULT_KEY_DELETE, for
     * the starting screen.
     */
    public static final int RESULT_CODE_DELETE = 1001;
    public static final String RESULT_KEY_DELETE = "delete_key";

    /**
     * These extra names are shared with callers such as InboxActivity, and the whole extras bundle
     * is also handed to PostFragment.
     */
    public static final String EXTRA_KEY_POSTKEY = "post_key";
    public static final String EXTRA_KEY_CREATETIME = "createtime";
    public static final String EXTRA_KEY_POSTTAG = "post_tag";
    public static final String EXTRA_KEY_POSTUUID = "post_uuid";
    public static final String EXTRA_KEY_VISIBLE_DELETE = "visible_delete";
    public static final String EXTRA_KEY_VISIBLE_REPORT = "visible_report";
    public static final String EXTRA_KEY_VISIBLE_VISIT = "visible_visit";

    private ImageButton mBackBtn;
    private TextView mTitleView;
    private Button mReportBtn;
    private PostFragment mFragment;
    /**
     * mUserUUID is the post author's id from the extras, mMyUUID is the viewer's id from
     * regAuthor, and mDownloadPath is the stored share file once a download has finished.
     */
    private String mUserUUID, mMyUUID, mDeviceID, mDownloadPath;


    @Override
    protected void onActionBarCreate(ViewGroup container) {
        super.onActionBarCreate(container);
        View contentView = getLayoutInflater().inflate(R.layout.actionbar_post, container);

        mBackBtn = (ImageButton)contentView.findViewById(R.id.actionbar_back);
        mBackBtn.setOnClickListener(view -> {
            onBack();
        });
        mTitleView = (TextView)contentView.findViewById(R.id.actionbar_text);
        // The title holds a date-time string, so it is set in a smaller size.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);


        mReportBtn = (Button)contentView.findViewById(R.id.actionbar_report);
        mReportBtn.setOnClickListener(view -> {
            if(mFragment != null){
                DialogBase dlg = new DialogBase(this);
                // Nothing is reported until the user confirms with OK, and the button does nothing
                // before the fragment exists.
                dlg.setBaseTitle(R.string.feed_dlg_report_post).setColorBtn(R.string.common_ok, () -> mFragment.onReport());
                dlg.show();
            }
        });
        // The button stays hidden until onCallbackCheckSuccess decides otherwise.
        mReportBtn.setVisibility(View.GONE);

    }
    @Override
    protected void onContentCreate(ViewGroup root, int containerID) {
        super.onContentCreate(root, containerID);
        mDeviceID = AndroidUtils.getDeviceUUID(this);
        mMyUUID = FirebaseUtil.regAuthor(this, mDeviceID);
        mBaseBackHandler = new CallbackHandler(this);

        // Without a createtime extra, the title shows the current time.
        long createtime = System.currentTimeMillis();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if(extras.containsKey(EXTRA_KEY_CREATETIME)) createtime = extras.getLong(EXTRA_KEY_CREATETIME);
                if(extras.containsKey(EXTRA_KEY_POSTUUID)){
                    mUserUUID = extras.getString(EXTRA_KEY_POSTUUID);
                }
            }
        }
        Date date = new Date(createtime);
        // Formats as year-month-day hour:minute in the device locale and default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        mTitleView.setText(sdf.format(date));

        // If any id is missing, the check never runs and the post fragment is never added, leaving
        // the content area empty.
        if(mUserUUID != null && mMyUUID != null && mDeviceID != null){
            checkBlock();
        }
    }

    @Override
    protected void onDownloaded(String imageURL) {
        super.onDownloaded(imageURL);

        // Kept so that later shares skip the download.
        mDownloadPath = imageURL;
        showShareView(imageURL);
    }

    @Override
    public void sharePost(String imageURL) {
        prepareShareView();
        // The first share downloads and then shows through onDownloaded, and later shares show the
        // stored path at once.
        if(mDownloadPath == null) {
            doDownload(imageURL);
        }else{
            showShareView(mDownloadPath);
        }
    }

    @Override
    public void deletePost(String key) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_DELETE, key);
        // The result is set before leaving so it is in place when the activity finishes.
        setResult(RESULT_CODE_DELETE, intent);
        onBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are cleared and the buttons dropped after the base class teardown.
        if(mBackBtn != null) {
            mBackBtn.setOnClickListener(null);
            mBackBtn = null;
        }
        if(mReportBtn != null){
            mReportBtn.setOnClickListener(null);
            mReportBtn = null;
        }
    }

    public void onCallbackCheckSuccess(){
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Defaults to false when the extra is absent, and InboxActivity passes it as
                // false.
                boolean visibleReport = false;

                if(extras.containsKey(EXTRA_KEY_VISIBLE_REPORT)) visibleReport = extras.getBoolean(EXTRA_KEY_VISIBLE_REPORT);
                // mMyUUID is non-null here because checkBlock only starts when it is. The button
                // shows only if the extra allows it and the viewer is not the author.
                if(visibleReport && !mMyUUID.equals(mUserUUID)) mReportBtn.setVisibility(View.VISIBLE);
                mFragment = PostFragment.newInstance(extras);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(getContentRedID(), mFragment, "post");
                // The check result can arrive after the state is saved, when a plain commit would
                // throw, so this commit accepts losing the add in that case.
                ft.commitAllowingStateLoss();
            }
        }
    }

    private void checkBlock(){
        // First reads ban/<device id>, and only if that node is absent does it read block/<author
        // id>/<device id>.
        FirebaseUtil.getBaseRef().child("ban").child(mDeviceID).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(!dataSnapshot.exists()){
                    FirebaseUtil.getBaseRef().child("block").child(mUserUUID).child(mDeviceID).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Success is sent only when neither node exists. An existing node or a
                            // cancelled read sends nothing, so the post stays hidden.
                            if(!dataSnapshot.exists() && mBaseBackHandler != null){
                                mBaseBackHandler.sendEmptyMessage(CallbackHandler.MSG_CHECK_SUCCESS);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    static class CallbackHandler extends BaseCallBackHandler{
        static final int MSG_CHECK_SUCCESS = 9911;
        private WeakReference<PostActivity> mRef;

        CallbackHandler(PostActivity act){
            mRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(isClose()) return;
            PostActivity act = mRef.get();
            // A message that reaches a collected or destroyed activity is dropped.
            if(act == null || act.isDestroyed()) return;
            switch (msg.what){
                case MSG_CHECK_SUCCESS:
                    act.onCallbackCheckSuccess();
                    break;
            }
        }
    }
}
