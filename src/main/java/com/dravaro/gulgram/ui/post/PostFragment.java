/*
 * Shows one feed post in full: its photo, like and share counts, comment count and its three
 * latest comments. Loading starts in onActivityCreated, where three single-shot Firebase reads run
 * side by side. Each reply is posted through CallbackHandler back to onCallbackPost,
 * onCallbackCommentCount or onCallbackCommentItem, and the root frame stays hidden until the post
 * itself arrives. Like, share and report run Firebase transactions on the feed copy of the post
 * and also on the matching copies under "userfeed" and the tag node. Delete removes every related
 * path in one multi-path update.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.CommentActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.UserActivity;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.BaseFragment;
import com.dravaro.gulgram.ui.commentview.CommentType1View;
import com.dravaro.gulgram.ui.model.Comment;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.GlideUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//포스트 1개에 대해서만
public class PostFragment extends BaseFragment {

    /**
     * Request code for CommentActivity; when it returns, the comment list and the count are
     * fetched again.
     */
    public static final int REQUEST_CODE_COMMENT = 9911;

    public static PostFragment newInstance(Bundle bundle) {
        PostFragment fragment = new PostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The host activity must implement this; onAttach throws otherwise, so mListener is set
     * whenever the fragment is attached.
     */
    public interface OnFragmentListener {
        void deletePost(String postkey);
        void sharePost(String url);
    }

    private CallbackHandler mHandler;
    private String mDeviceID;
    private String mMyUUID;
    private String mPostUUID;
    private String mPostKEY;
    private String mPostTag;

    /**
     * Read from the "visible_delete" and "visible_visit" arguments; both default to false and
     * decide whether the delete and user-visit cards are shown.
     */
    private boolean mVisibleDelete = false;
    private boolean mVisibleVisit = false;

    /**
     * Set on the first share click, so this fragment instance adds to the share count at most
     * once.
     */
    private boolean mIsShare = false;

    private TodayPost mPost;


    /**
     * Category keys loaded from R.array.not_best_category in setupView; a post whose todaykey
     * matches one of them is never promoted to best in regLikeCount.
     */
    String[] mNotCategory;

    private OnFragmentListener mListener;

    /*뷰 변수*/
    DynamicHeightImageView mPhotoView;
    CardView mUserCardView;
    CardView mDeleteCardView;
    ImageView mLikeImage;
    TextView mLikeCount;
    TextView mShareCount;
    TextView mCommentCount;

    TextView mCommentEmpty;
    LinearLayout mCommentGroup;
    CommentType1View mComment1;
    CommentType1View mComment2;
    CommentType1View mComment3;
    View mCommentDiv1;
    View mCommentDiv2;

    /*뷰 변수*/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement OnFragmentListener, so the delete and share
        // callbacks can reach the host.
        if (context instanceof OnFragmentListener) {
            mListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        // The device ID feeds regAuthor, and the resulting mMyUUID is the key used in every stars,
        // singos and user-like entry this fragment writes.
        mDeviceID = AndroidUtils.getDeviceUUID(context);
        mMyUUID = FirebaseUtil.regAuthor(context, mDeviceID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // post_key and post_uuid are both required; if either is missing, onActivityCreated stops
        // before loading anything.
        if (getArguments() != null) {
            mPostUUID = getArguments().getString("post_uuid");
            mPostKEY = getArguments().getString("post_key");
            mPostTag = getArguments().getString("post_tag");
            mVisibleDelete = getArguments().getBoolean("visible_delete");
            mVisibleVisit = getArguments().getBoolean("visible_visit");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before any read starts, because every Firebase reply below reaches the UI only
        // through this handler.
        mHandler = new CallbackHandler(this);

        // Hidden until onCallbackPost receives a TodayPost, so a failed or empty read leaves the
        // page blank rather than half-filled.
        mRootFrame.setVisibility(View.GONE);

        // Without a key and owner there is no path to read, so the page stays hidden.
        if (mPostKEY == null || mPostUUID == null) {
            return;
        }

        if (mVisibleDelete) {
            mDeleteCardView.setVisibility(View.VISIBLE);
        } else {
            mDeleteCardView.setVisibility(View.GONE);
        }

        if (mVisibleVisit) {
            mUserCardView.setVisibility(View.VISIBLE);
        } else {
            mUserCardView.setVisibility(View.GONE);
        }

        //포스트 받기
        DatabaseReference re = FirebaseUtil.getFeedRef().child(mPostKEY);
        // A one-time read, so later changes by other users do not refresh this screen; the
        // refreshed values come only from the transactions below.
        re.addListenerForSingleValueEvent(new ValueEventListener() { //한번한다.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                TodayPost post = dataSnapshot.getValue(TodayPost.class);
                if (mHandler != null) {
                    mHandler.obtainMessage(CallbackHandler.MSG_LOAD_POST, post).sendToTarget();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // The comment loads run alongside the post read, and their replies may arrive in any
        // order.
        loadComment();
        loadCommentCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from CommentActivity, whatever its result code, refreshes both the preview
        // and the count, because comments may have been added.
        if (requestCode == REQUEST_CODE_COMMENT) {
            LogUtils.d("CommentActivity return");
            loadComment();
            loadCommentCount();
        }

    }


    @Override
    public void onDestroyView() {
        // Closes the handler so that handleMessage's isClose check can drop replies that arrive
        // after the views are gone.
        if (mHandler != null) {
            mHandler.closeHandle();
        }
        super.onDestroyView();

    }


    @Override
    protected void setupView(View view) {
        super.setupView(view);

        // Loaded here so the array is ready before any like transaction reads it.
        mNotCategory = getResources().getStringArray(R.array.not_best_category);

        mPhotoView = (DynamicHeightImageView) view.findViewById(R.id.imageview);

        mUserCardView = (CardView)view.findViewById(R.id.user_cv);
        mDeleteCardView = (CardView)view.findViewById(R.id.delete_cv);
        mLikeImage = (ImageView) view.findViewById(R.id.like_check_iv);
        mLikeCount = (TextView) view.findViewById(R.id.like_count);
        mShareCount = (TextView) view.findViewById(R.id.share_count);
        mCommentCount = (TextView) view.findViewById(R.id.comment_count);

        mCommentEmpty = (TextView)view.findViewById(R.id.comment_empty);
        mCommentGroup = (LinearLayout) view.findViewById(R.id.comment_group);
        mComment1 = (CommentType1View ) view.findViewById(R.id.comment_item1);
        mComment2 = (CommentType1View ) view.findViewById(R.id.comment_item2);
        mComment3 = (CommentType1View ) view.findViewById(R.id.comment_item3);
        mCommentDiv1 = view.findViewById(R.id.comment_divider1);
        mCommentDiv2 = view.findViewById(R.id.comment_divider2);


        // Every click handler returns early while mPost is null, so nothing acts before the post
        // has loaded.
        view.findViewById(R.id.like_ll).setOnClickListener(v -> {
            //좋아요
            if (mPost == null) {
                return;
            }
            clickLike();
        });

        view.findViewById(R.id.comment_ll).setOnClickListener(v -> {
            //댓글
            if (mPost == null) {
                return;
            }

            // Started for a result so onActivityResult can reload comments when the user comes
            // back.
            Intent intent = new Intent(getContext(), CommentActivity.class);
            intent.putExtra("postkey", mPostKEY);
            intent.putExtra("postuuid", mPostUUID);
            startActivityForResult(intent, REQUEST_CODE_COMMENT);


        });

        view.findViewById(R.id.user_ll).setOnClickListener(v -> {
            //해당 유저방문
            if (mPost == null) {
                return;
            }
            Intent intent = new Intent(getContext(), UserActivity.class);
            intent.putExtra("uuid", mPostUUID);
            startActivity(intent);
        });

        // Deletion happens only after the user confirms in the dialog; clickDelete then checks
        // mPost again.
        view.findViewById(R.id.delete_ll).setOnClickListener(v -> {
            if (mPost == null) {
                return;
            }
            //삭제
            new DialogBase(getContext()).setBaseTitle(R.string.dlg_remove_title).setColorBtn(R.string.common_ok, new DialogBase.OnListener() {
                @Override
                public void onClick() {
                    clickDelete();
                }
            }).show();
        });

        view.findViewById(R.id.share_ll).setOnClickListener(v -> {
            if (mPost == null) {
                return;
            }
            // The host receives the full image URL on every click, while clickShare adds to the
            // counter only on the first click.
            if (mListener != null) {
                mListener.sharePost(mPost.getFull_url());
            }
            clickShare();
        });

    }


    /*임의 메서드*/
    public void onReport() {
        //신고한다.
        if (mPost == null) {
            return;
        }
        // The report transaction runs on the feed copy only; regReportCount's completion step
        // cleans up the tag and best copies.
        DatabaseReference p = FirebaseUtil.getFeedRef().child(mPostKEY);
        regReportCount(p);
    }

    public void onCallbackPost(Object o) {

        // Any other payload, including null when the post node is missing, is ignored and the page
        // stays hidden.
        if (o instanceof TodayPost) {
            mPost = (TodayPost)o;

            //이미지 설정
            if (mPost.getWidth() > 0 && mPost.getHeight() > 0 && mPost.getWidth() != mPost.getHeight()) {
                // Uses the post's own ratio, e.g. 1080 by 720 gives 1.5; square images or missing
                // sizes fall back to 1.0.
                mPhotoView.setAspectRatio((float) (mPost.getWidth()) / (float) (mPost.getHeight()));
            }  else {
                mPhotoView.setAspectRatio(1.0f);
            }
            GlideUtil.loadImage(mPost.getFull_url(), mPhotoView);

            updateLike();
            updateShareCount();

            // Shown only now, after the image and counters are filled in.
            mRootFrame.setVisibility(View.VISIBLE);
        }
    }

    public void onCallbackCommentCount(Object o) {
        // A missing count node reads as null and is shown as "(0)".
        long count = 0;
        if (o instanceof Long) {
            count = (Long)o;
        }
        mCommentCount.setText("(" + count + ")");
    }


    public void onCallbackCommentItem(Object o) {
        List<Comment> arr;
        // Unchecked cast; loadComment is the only sender of this message and always sends an
        // ArrayList of Comment.
        if (o instanceof List) {
            arr = (List<Comment>)o;
            updateComment(arr);
        }
    }

    /*임의 메서드*/


    /*업데이트 목록*/
    public void loadComment() {

        // limitToLast(3) keeps the preview to the newest three comments, in ascending key order.
        Query mQue = FirebaseUtil.getPostCommentMeRef().child(mPostKEY).limitToLast(3);

        mQue.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                List<Comment> arr = new ArrayList<>();

                for (DataSnapshot d : dataSnapshot.getChildren()) {
                    Comment p = d.getValue(Comment.class);
                    arr.add(p);
                }

                if (mHandler != null) {
                    mHandler.obtainMessage(CallbackHandler.MSG_LOAD_COMMENT_ITEM,arr).sendToTarget();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    public void loadCommentCount() {
        DatabaseReference p = FirebaseUtil.getPostCommentCountRef().child(mPostKEY);
        p.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Null when no count node exists yet; onCallbackCommentCount then shows zero.
                Long l = dataSnapshot.getValue(Long.class);
                if (mHandler != null) {
                    mHandler.obtainMessage(CallbackHandler.MSG_LOAD_COMMENT_COUNT, l).sendToTarget();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }


    /*업데이트 목록*/

    /*실제 업데이트 화면*/
    private String getPostTag() {
        // Falls back to the loaded post's todaykey when no post_tag argument was given, and caches
        // it in mPostTag.
        if (mPostTag == null) {
            if (mPost != null) {
                mPostTag = mPost.getTodaykey();
            }
        }

        // A null, empty or '-'-prefixed tag gives null, and callers then skip every tag-node
        // update.
        if (mPostTag == null || mPostTag.length() <= 0 || mPostTag.charAt(0) == '-') {
            return null;
        }

        return mPostTag;
    }

    private void updateLike() {

        mLikeCount.setText("(" + mPost.getStarCount() + ")");

        // The heart icon is shown only when the current user's ID is a key in the post's stars
        // map.
        if (mPost.getStars().containsKey(mMyUUID)) {
            mLikeImage.setVisibility(View.VISIBLE);
        } else {
            mLikeImage.setVisibility(View.GONE);
        }
    }

    private void updateShareCount() {
        mShareCount.setText("(" + mPost.getShareCount() + ")");
    }

    private void updateComment(List<Comment> arr) {
        System.currentTimeMillis();
        // With no comments only the empty label is shown; otherwise the group is shown with one to
        // three rows.
        if (arr == null || arr.isEmpty()) {
            mCommentEmpty.setVisibility(View.VISIBLE);
            mCommentGroup.setVisibility(View.GONE);
        } else {
            mCommentEmpty.setVisibility(View.GONE);
            mCommentGroup.setVisibility(View.VISIBLE);

            // Dividers are shown only between visible rows; e.g. two comments show row 1, divider
            // 1 and row 2, and hide divider 2 and row 3.
            if (arr.size() == 1) {
                mComment1.setVisibility(View.VISIBLE);
                mCommentDiv1.setVisibility(View.GONE);
                mComment2.setVisibility(View.GONE);
                mCommentDiv2.setVisibility(View.GONE);
                mComment3.setVisibility(View.GONE);
                mComment1.setPostComment(arr.get(0));
            } else if (arr.size() == 2) {
                mComment1.setVisibility(View.VISIBLE);
                mCommentDiv1.setVisibility(View.VISIBLE);
                mComment2.setVisibility(View.VISIBLE);
                mCommentDiv2.setVisibility(View.GONE);
                mComment3.setVisibility(View.GONE);
                mComment1.setPostComment(arr.get(0));
                mComment2.setPostComment(arr.get(1));
            } else {
                mComment1.setVisibility(View.VISIBLE);
                mCommentDiv1.setVisibility(View.VISIBLE);
                mComment2.setVisibility(View.VISIBLE);
                mCommentDiv2.setVisibility(View.VISIBLE);
                mComment3.setVisibility(View.VISIBLE);
                mComment1.setPostComment(arr.get(0));
                mComment2.setPostComment(arr.get(1));
                mComment3.setPostComment(arr.get(2));
            }
        }
    }


    /*실제 업데이트 화면*/

    /*클릭 로직*/
    private void clickLike() {
        int vote;

        // Toggles the local copy first and redraws at once. The user's like entry is removed, or
        // set to the post's create time, before the server transactions run.
        if (mPost.getStars().containsKey(mMyUUID)) {
            //star 삭제
            mPost.setStarCount(mPost.getStarCount() - 1);
            mPost.getStars().remove(mMyUUID);

            //star db 삭제
            DatabaseReference p = FirebaseUtil.getUserLikeRef().child(mMyUUID).child(mPostKEY);
            p.removeValue();
            vote = -1;
        } else {
            //star 추가
            mPost.setStarCount(mPost.getStarCount() + 1);
            mPost.getStars().put(mMyUUID, true);

            //star db 추가 -- 값은 포스트 생성 시간
            DatabaseReference p = FirebaseUtil.getUserLikeRef().child(mMyUUID).child(mPostKEY);
            p.setValue(mPost.getCreatetime());
            vote = 1;
        }

        updateLike();
        //강제로 db를 업데이트 시킨다.
        DatabaseReference p = FirebaseUtil.getFeedRef().child(mPostKEY);
        // add 0 makes the transaction toggle this user's star on the server copy itself, based on
        // its current stars map, and run the best check.
        regLikeCount(p, 0);

        //유져 업데이트 시킨다.
        p = FirebaseUtil.getBaseRef().child("userfeed").child(mPostUUID).child(mPostKEY);
        // The userfeed and tag copies only shift starCount by vote, +1 or -1, without touching
        // their stars maps.
        regLikeCount(p, vote);

        //해당 태그 업데이트
        String t = getPostTag();
        // No tag means there is no tag-node copy to update.
        if (t != null) {
            p = FirebaseUtil.getTagRef().child(t).child(mPostKEY);
            regLikeCount(p, vote);
        }
    }

    private void clickShare() {
        // Bumps the local count and redraws. The same +1 transaction is then applied to the feed,
        // userfeed and, when a tag exists, tag copies.
        if (!mIsShare) {
            mPost.setShareCount(mPost.getShareCount() + 1);
            updateShareCount();
            //강제로 db를 업데이트 시킨다.
            DatabaseReference p = FirebaseUtil.getFeedRef().child(mPostKEY);
            regShareCount(p);

            //유져 업데이트 시킨다.
            p = FirebaseUtil.getBaseRef().child("userfeed").child(mPostUUID).child(mPostKEY);
            regShareCount(p);

            //해당 태그 업데이트
            String t = getPostTag();
            if (t != null) {
                p = FirebaseUtil.getTagRef().child(t).child(mPostKEY);
                regShareCount(p);
            }
        }

        mIsShare = true;
    }

    final void clickDelete() {
        if (mPost == null) {
            return;
        }

        // The host is told before the database update is sent, so it can react without waiting for
        // the result.
        if (mListener != null) {
            mListener.deletePost(mPostKEY);
        }

        // Each entry maps a path to null, and updateChildren with null values removes all listed
        // paths in one atomic multi-path write.
        Map<String, Object> map = new HashMap<>();

        //기본 base 삭제
        String t = getPostTag();
        if (t != null) {
            map.put(FirebaseUtil.getTagPath() + "/" + t + "/" + mPostKEY, null);
        }

        // A best copy exists only when isbest is 2, which is the value regLikeCount sets on
        // promotion.
        if (mPost.getIsbest() == 2) {
            map.put(FirebaseUtil.getBestPath() +"/" + mPostKEY, null);
        }

        //유져가 별점 추가한 부분 삭제
        for (String k : mPost.getStars().keySet()) {
            map.put(FirebaseUtil.getUserLikePath() + "/" + k + "/" + mPostKEY, null);
        }

        //업로드 유져 상세 삭제
        if (mMyUUID != null && mMyUUID.equals(mPostUUID)) {
            // The userfeed copy is listed only when the current user is the post's owner.
            map.put("userfeed" +"/" + mPostUUID + "/" + mPostKEY, null);
        }

        //댓글 삭제
        map.put(FirebaseUtil.getPostCommentMePath() +"/" + mPostKEY, null);
        //댓글카운트 삭제
        map.put(FirebaseUtil.getPostCommentCountPath() +"/" + mPostKEY, null);
        //신고 삭제는 하지 않는다.

        //한번에 전부 삭제한다.
        FirebaseUtil.getBaseRef().updateChildren(map, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    LogUtils.d("Delete Post DB Complete");
                } else {
                    LogUtils.d("Delete Post DB Fail !!! = " + databaseError.toString());
                }
            }
        });
    }


    /**
     * Runs a transaction on one copy of the post. add 0 means a full toggle of the current user's
     * star plus the best check; any other value just adds add to starCount.
     */
    private void regLikeCount(final DatabaseReference postRef, final int add) {

        postRef.runTransaction(new Transaction.Handler() {
            private boolean addBest;

            @Override
            public com.google.firebase.database.Transaction.Result doTransaction(MutableData mutableData) {
                // Firebase may call doTransaction several times on conflicts, so the flag is reset
                // on every run and reflects only the final attempt.
                addBest = false;
                TodayPost p = mutableData.getValue(TodayPost.class);
                // A missing node, such as a copy that does not exist, commits unchanged.
                if (p == null) {
                    return Transaction.success(mutableData);
                }

                // Example of the best check: the fifth star with no reports, isbest below 2 and a
                // category outside mNotCategory sets isbest to 2.
                if (add == 0) {
                    //업데이트 목적, 값이 바뀐 부분 기록한다.
                    if (p.getStars().containsKey(mMyUUID)) {
                        p.setStarCount(p.getStarCount() - 1);
                        p.getStars().remove(mMyUUID);
                    } else {
                        p.setStarCount(p.getStarCount() + 1);
                        p.getStars().put(mMyUUID, true);
                    }


                    //베스트 체크
                    if (p.getStarCount() >= 5 && p.getIsbest() < 2 && p.getSingoCount() == 0) {
                        //베스트 글의 카테고리를 체크 한다.
                        String key = p.getTodaykey();

                        // Posts with no todaykey are never promoted.
                        if (key != null && !key.isEmpty()) {
                            boolean inc = true;
                            for (String s : mNotCategory) {
                                if (key.equals(s)) {
                                    inc = false;
                                    break;
                                }
                            }

                            if (inc) {
                                p.setIsbest(2);
                                addBest = true;
                            }
                        }

                    }

                    LogUtils.d("Singo COunt = " +  p.getSingoCount());
                    LogUtils.d("star COunt = " +  p.getStarCount());

                } else {
                    //태그, 유져 등의 좋아요 수만 업데이트한다.
                    p.setStarCount(p.getStarCount() + add);
                }

                // Set value and report transaction success
                mutableData.setValue(p);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                // Transaction completed
                if (databaseError == null && b && addBest && dataSnapshot != null) {
                    // The committed post, now with isbest 2, is copied whole to the best node
                    // under the same key.
                    TodayPost p = dataSnapshot.getValue(TodayPost.class);
                    if (p != null) {
                        DatabaseReference re = FirebaseUtil.getBestRef().child(mPostKEY);
                        re.setValue(p);
                        LogUtils.d("Add Best Feed!!!");
                    }
                }
            }
        });

    }

    /**
     * Adds one to shareCount on the given copy. Missing nodes commit unchanged, and the completion
     * result is ignored.
     */
    private void regShareCount(final DatabaseReference postRef) {

        //트랜젝션으로 값 변경한다.
        postRef.runTransaction(new Transaction.Handler() {
            @Override
            public com.google.firebase.database.Transaction.Result doTransaction(MutableData mutableData) {
                TodayPost p = mutableData.getValue(TodayPost.class);

                if (p == null) {
                    return Transaction.success(mutableData);
                }

                p.setShareCount(p.getShareCount() + 1);

                // Set value and report transaction success
                mutableData.setValue(p);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                // Transaction completed
            }
        });


    }


    /**
     * Records one report per user. When a report brings the count to exactly 5, the post is
     * removed from its tag node and, if it was best, from the best node.
     */
    private void regReportCount(final DatabaseReference postRef) {

        //트랜젝션으로 값 변경한다.
        postRef.runTransaction(new Transaction.Handler() {
            private boolean reported;
            private boolean removePost;
            private boolean wasBest;

            @Override
            public com.google.firebase.database.Transaction.Result doTransaction(MutableData mutableData) {
                // Reset on each run because doTransaction can be retried, so onComplete sees only
                // the committed attempt.
                reported = false;
                removePost = false;
                wasBest = false;
                TodayPost p = mutableData.getValue(TodayPost.class);
                if (p == null) {
                    return Transaction.success(mutableData);
                }

                //업데이트 목적, 값이 바뀐 부분 기록한다.
                if (!p.getSingos().containsKey(mMyUUID)) {
                    // Users already in singos change nothing, so reported stays false and nothing
                    // else is written; e.g. reports 1 to 4 only count, and report 5 triggers
                    // removal.
                    long count = p.getSingoCount() + 1;
                    p.setSingoCount(count);
                    p.getSingos().put(mMyUUID, true);

                    //외부 db에 따로 업로드하면서 신고자 기록한다.
                    reported = true;
                    //일정 수량 되면 삭제 처리한다.
                    final int SINGO_CNT = 5;
                    // An equality test, so later reports (6, 7, ...) do not repeat the removal.
                    if (count == SINGO_CNT) {
                        //태그, 베스트에서 게시글 삭제한다.
                        removePost = true;
                        wasBest = p.getIsbest() == 2;
                    }

                }

                // Set value and report transaction success
                mutableData.setValue(p);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                // Transaction completed
                if (databaseError != null || !b || !reported) {
                    // Failed, aborted or duplicate reports write nothing more.
                    return;
                }

                if (removePost) {
                    String tag = getPostTag();
                    if (tag != null) {
                        DatabaseReference re = FirebaseUtil.getTagRef().child(tag).child(mPostKEY);
                        re.removeValue();
                    }

                    if (wasBest) {
                        DatabaseReference re = FirebaseUtil.getBestRef().child(mPostKEY);
                        re.removeValue();
                    }
                }

                // Each new report is also stored under the post key and the reporter's ID.
                DatabaseReference re = FirebaseUtil.getReportPostRef().child(mPostKEY).child(mMyUUID);
                re.setValue(true);
            }
        });
    }
    /*클릭 로직*/

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_post;
    }


    /**
     * Moves Firebase replies to the fragment's callbacks and holds the fragment only weakly, so
     * queued messages do not keep a destroyed fragment in memory.
     */
    private static class CallbackHandler extends BaseCallBackHandler {

        static final int MSG_LOAD_POST = 9901;
        static final int MSG_LOAD_COMMENT_COUNT = 9902;
        static final int MSG_LOAD_COMMENT_ITEM = 9903;

        private WeakReference<PostFragment> mRef;

        CallbackHandler(PostFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once closed, every pending or late message is dropped before the fragment is looked
            // up.
            if (isClose()) {
                return;
            }

            // Null once the fragment has been garbage-collected, in which case the message is
            // ignored.
            PostFragment f = mRef.get();

            if (f != null) {
                switch (msg.what) {
                    case MSG_LOAD_POST:
                        f.onCallbackPost(msg.obj);
                        break;
                    case MSG_LOAD_COMMENT_COUNT:
                        f.onCallbackCommentCount(msg.obj);
                        break;
                    case MSG_LOAD_COMMENT_ITEM:
                        f.onCallbackCommentItem(msg.obj);
                        break;

                }
            }

        }
    }

}
