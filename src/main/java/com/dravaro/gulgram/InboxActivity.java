/*
 * Shows one image chosen through intent extras, with an ad below it, and lets the user share the
 * image or open the matching post. onContentCreate picks the extras by language and starts the
 * image load, a single post read and an ad request. The post read and the ad listener each send a
 * message to CallbackHandler. The handler keeps a flag for each and reveals the content only once
 * both have reported. The share button goes through the base class download, which ends in
 * onDownloaded, and the detail button passes the loaded post's fields to PostActivity.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.ad.AdsView;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.BaseShareViewActivity;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.GlideUtil;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.lang.ref.WeakReference;

public class InboxActivity extends BaseShareViewActivity {

    /**
     * Intent extra keys: the _KO pair is read when the app language is "ko" and the _OTHER pair
     * otherwise, so a sender that sets only one pair reaches only that language.
     */
    public static String TODAY_KEY_KO = "today_key_ko";
    public static String TODAY_KEY_OTHER = "today_key_other";

    public static String TODAY_IMAGE_URL_KO = "today_image_url_ko";
    public static String TODAY_IMAGE_URL_OTHER = "today_image_url_other";

    /**
     * Both stay null when the matching extra is absent. A null mImageURL switches the screen to
     * the empty text, and a null mPostKey skips the database read.
     */
    private String mPostKey = null, mImageURL = null;
    private ScrollView mContentsView;
    private DynamicHeightImageView mImgaeview;
    private TextView mEmptytext;
    private AdsView mAdsView;
    private CardView mAdCardView;

    /**
     * Filled by the handler once a post arrives. It stays null when no key was given or the read
     * failed, and the detail button then does nothing.
     */
    private TodayPost mPost;

    @Override
    protected void onContentCreate(ViewGroup root, int containerID) {
        super.onContentCreate(root, containerID);
        // Any language other than "ko", including a null result, maps to "other".
        String lang = AndroidUtils.getCurrentLanguage(this);
        if(!"ko".equals(lang)){
            FirebaseUtil.LANGUAGE = "other";
        }else{
            FirebaseUtil.LANGUAGE = "ko";
        }
        // Stored in the base class field so the listeners below and loadAd can post to it, so it
        // must exist before those requests start.
        mBaseBackHandler = new CallbackHandler(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if("ko".equals(FirebaseUtil.LANGUAGE)) {
                    if (extras.containsKey(TODAY_KEY_KO)) {
                        mPostKey = extras.getString(TODAY_KEY_KO);
                    }
                    if (extras.containsKey(TODAY_IMAGE_URL_KO)) {
                        mImageURL = extras.getString(TODAY_IMAGE_URL_KO);
                    }
                }else{
                    if (extras.containsKey(TODAY_KEY_OTHER)) {
                        mPostKey = extras.getString(TODAY_KEY_OTHER);
                    }
                    if (extras.containsKey(TODAY_IMAGE_URL_OTHER)) {
                        mImageURL = extras.getString(TODAY_IMAGE_URL_OTHER);
                    }
                }
            }
        } 

        // Relies on setupView having already assigned the views. With no image URL, neither the ad
        // nor the post is requested and no progress is shown.
        if (mImageURL == null) {
            mContentsView.setVisibility(View.GONE);
            mEmptytext.setVisibility(View.VISIBLE);
        } else {
            AdsView.initAds(this);
            loadAd();
            // Both views are hidden while loading, and onLoadData later makes the scroll view
            // visible.
            mContentsView.setVisibility(View.GONE);
            mEmptytext.setVisibility(View.GONE);
            mImgaeview.setAspectRatio(1);
            GlideUtil.loadImage(mImageURL, mImgaeview);
            // With an image but no post key, MSG_LOADED_POST is sent without a post, so only the ad
            // is awaited.
            if(mPostKey != null) {
                FirebaseUtil.getFeedRef().child(mPostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // getValue returns null when the node is absent, and setTodayPost then
                        // ignores it, but the message still counts as loaded.
                        TodayPost post = dataSnapshot.getValue(TodayPost.class);

                        if(mBaseBackHandler != null) mBaseBackHandler.obtainMessage(CallbackHandler.MSG_LOADED_POST, post).sendToTarget();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // A failed read is reported the same way as a missing post, so the content
                        // still appears once the ad arrives.
                        if(mBaseBackHandler != null) mBaseBackHandler.obtainMessage(CallbackHandler.MSG_LOADED_POST, null).sendToTarget();
                    }
                });
            } else if(mBaseBackHandler != null) {
                mBaseBackHandler.obtainMessage(CallbackHandler.MSG_LOADED_POST, null).sendToTarget();
            }
            // The progress stays up until the handler calls onLoadData.
            showProgress();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_inbox;
    }

    @Override
    protected void onDestroy() {
        if(mAdsView != null){
            mAdsView.destory();
        }
        super.onDestroy();
    }

    @Override
    protected void onDownloaded(String imageURL) {
        super.onDownloaded(imageURL);
        // showShareView receives the value handed back when the download started by the share
        // button completes.
        showShareView(imageURL);
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentsView = (ScrollView)findViewById(R.id.inbox_content_scrollview);
        mEmptytext = (TextView)findViewById(R.id.inbox_empty_text);
        mImgaeview = (DynamicHeightImageView) findViewById(R.id.imageview);
        mAdCardView = (CardView)findViewById(R.id.ad_cardview);
        findViewById(R.id.back_btn).setOnClickListener(view -> {
            onBack();
        });

        findViewById(R.id.share_cv).setOnClickListener(view ->{
            // There is nothing to share when no image URL came in the extras.
            if (mImageURL == null) return;
            // prepareShareView runs before doDownload, whose completion reaches onDownloaded and
            // then showShareView.
            prepareShareView();
            doDownload(mImageURL);
        });
        findViewById(R.id.detail_cv).setOnClickListener(view ->{
            // The button does nothing until the handler has stored a post.
            if (mPost == null) return;
            Intent intent = new Intent(this, PostActivity.class);
            intent.putExtra("post_key", mPost.getPostkey());
            intent.putExtra("post_uuid", mPost.getUuid());
            intent.putExtra("createtime", mPost.getCreatetime());
            // These extra names match PostActivity's EXTRA_KEY constants, and visible_report false
            // keeps its report button hidden.
            intent.putExtra("visible_delete", false);
            intent.putExtra("visible_report", false);
            intent.putExtra("visible_visit", true);
            startActivity(intent);
        });
    }

    private void loadAd(){
        mAdsView = new AdsView(this);
        mAdsView.setListener(() -> {
            if (mBaseBackHandler != null){
                mBaseBackHandler.sendEmptyMessage(CallbackHandler.MSG_LOADED_ADS);
            }
        });
        mAdsView.requestAd(2);
        // The ad view is attached at once, and its listener marks the ad as loaded whenever it
        // fires.
        mAdCardView.addView(mAdsView);
    }

    public void onLoadData(){
        // The handler calls this only after both the post and the ad have reported.
        dissmissProgress();
        mContentsView.setVisibility(View.VISIBLE);
    }

    public void setTodayPost(Object obj){
        // A null or other-typed obj, as sent after a failed or keyless read, leaves mPost
        // unchanged.
        if(obj instanceof TodayPost){
            mPost = (TodayPost) (obj);
        }
    }

    private static class CallbackHandler extends BaseCallBackHandler{
        final static int MSG_LOADED_POST = 9801;
        final static int MSG_LOADED_ADS = 9802;

        /**
         * The flags are never reset, so once both are set, every further message calls onLoadData
         * again.
         */
        boolean isLoadPost = false, isLoadAd = false;

        /**
         * Held weakly so that a pending message does not keep a finished activity reachable.
         */
        private WeakReference<InboxActivity> mRef;

        CallbackHandler(InboxActivity act){
            mRef = new WeakReference<>(act);
        }
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(isClose()) return;
            InboxActivity act = mRef.get();
            // Messages that arrive after the activity is collected or destroyed are dropped.
            if(act == null || act.isDestroyed()) return;
            switch (msg.what){
                case MSG_LOADED_POST:
                    act.setTodayPost(msg.obj);
                    isLoadPost = true;

                    break;
                case MSG_LOADED_ADS:
                    isLoadAd = true;
                    break;
            }
            // For example, if the ad reports first, only isLoadAd is set and nothing shows. The
            // later post message sets isLoadPost and reveals the content.
            if(isLoadAd && isLoadPost) act.onLoadData();
        }
    }
}
