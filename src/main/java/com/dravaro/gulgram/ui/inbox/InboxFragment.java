/*
 * Shows one inbox post, read once from Firebase at the language node and reference given in the
 * fragment arguments, and then hands it to the host activity. onActivityCreated hides all views
 * and starts a single-value read. The read's result, or null if it is cancelled, is posted through
 * LoadDataHandler to updateData, which sizes the image view, loads the large image with Glide,
 * chooses between the post and the empty text, and calls the listener. onDestroyView closes the
 * handler and drops its queued messages, so a late reply cannot touch views that were already
 * released.
 */
package com.dravaro.gulgram.ui.inbox;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.InboxActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ad.AdsView;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.BaseFragment;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.lang.ref.WeakReference;

public class InboxFragment extends BaseFragment {
    private OnFragmentListener mListener;

    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.today_photo)
    DynamicHeightImageView mPhotoView;
    @BindView(R.id.ad_cardview)
    CardView mAdsCardView;
    @BindView(R.id.empty_text)
    TextView mEmptyText;

    private TodayPost mTodayPost;
    private AdsView mAdsView;

    private String mTodayRef;
    private String mTodayLang;

    private LoadDataHandler mLoadHandler;

    /**
     * A null ref makes the fragment show only the empty text and skip the database read.
     */
    public static InboxFragment newInstance(String lang, String ref) {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        args.putString(InboxActivity.TODAY_LANG_KEY, lang);
        args.putString(InboxActivity.TODAY_REF_KEY, ref);

        fragment.setArguments(args);
        return fragment;
    }

    public InboxFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTodayRef = getArguments().getString(InboxActivity.TODAY_REF_KEY);
            mTodayLang = getArguments().getString(InboxActivity.TODAY_LANG_KEY);
        }
        // A missing language falls back to "ko", so the inbox path always has a language node.
        if (mTodayLang == null) mTodayLang = "ko";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentListener; any other host fails at attach time.
        if (context instanceof OnFragmentListener){
            mListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mScrollView.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.GONE);
        mAdsCardView.setVisibility(View.GONE);
        // Without a reference there is nothing to read, so only the empty text shows and no
        // handler is created.
        if (mTodayRef == null) {
            mEmptyText.setVisibility(View.VISIBLE);
            return;
        }
        mLoadHandler = new LoadDataHandler(this);
        FirebaseUtil.getInboxRef(mTodayLang).child(mTodayRef).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                TodayPost post = dataSnapshot.getValue(TodayPost.class);
                // The snapshot's value, which may be null, is posted to the handler rather than
                // used here.
                mLoadHandler.obtainMessage(LoadDataHandler.MSG_UPDATE_DATA, post).sendToTarget();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read posts null, so updateData shows the empty state and still
                // notifies the listener.
                mLoadHandler.obtainMessage(LoadDataHandler.MSG_UPDATE_DATA, null).sendToTarget();
            }
        });
        showProgress();
    }

    @Override
    public void onDestroyView() {
        if (mLoadHandler != null){
            // The handler is closed before its queue is cleared, so a message that is already
            // being handled returns early.
            mLoadHandler.closeHandle();
            mLoadHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    public TodayPost getTodayPost() {
        return mTodayPost;
    }

    private void showAd(){

    }

    private void updateData(Object data) {
        dismissProgress();
        if (data != null && data instanceof TodayPost) {
            mScrollView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
            mTodayPost = (TodayPost) data;

            // The image view's ratio never goes below 1.25. For example, 1000x600 gives 1.667 and
            // is kept, 800x1000 gives 0.8 and is raised to 1.25, and a square or unsized post uses
            // 1.25.
            if (mTodayPost.getWidth() > 0 && mTodayPost.getHeight() > 0 && (mTodayPost.getWidth() != mTodayPost.getHeight())) {
                float ratio = (float) mTodayPost.getWidth() / (float) mTodayPost.getHeight();
                if (ratio < 1.25f) ratio = 1.25f;
                mPhotoView.setAspectRatio(ratio);
            } else {
                mPhotoView.setAspectRatio(1.25f);
            }
            // The image loads only when the base fragment has a Glide request manager.
            if (mGlideRequestManager != null) {
                mGlideRequestManager.load(mTodayPost.getLarge_url()).into(mPhotoView);
            }

            mScrollView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        } else {
            mScrollView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        }

        // The listener is called on both paths. On failure it gets mTodayPost, which is null
        // unless an earlier update set it.
        if (mListener != null) {
            mListener.onUpdateData(mTodayPost);
        }
    }

    @Override
    @LayoutRes
    protected int getLayoutID() {
        return R.layout.fragment_inbox;
    }

    public interface OnFragmentListener {
        void onUpdateData(TodayPost post);
    }

    /**
     * Holds the fragment only weakly, so a queued message does not keep it alive, and drops
     * messages once closed or once the fragment has been collected.
     */
    static class LoadDataHandler extends BaseCallBackHandler {
        static final int MSG_UPDATE_DATA = 9995;

        private WeakReference<InboxFragment> mRef;

        LoadDataHandler(InboxFragment frag){
            mRef = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isClose()) return;
            InboxFragment frag = mRef.get();
            if (frag == null) return;

            if (msg.what == MSG_UPDATE_DATA){
                frag.updateData(msg.obj);
            }
        }
    }
}
