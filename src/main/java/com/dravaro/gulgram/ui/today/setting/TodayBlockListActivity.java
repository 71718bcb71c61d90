/*
 * Lists the users the signed-in user has blocked, read live from a Realtime Database node, and
 * lets the user open a profile or unblock a user from a per-row menu. onCreate builds the list and
 * then connectDatabase attaches a value listener. That listener turns each snapshot into a
 * BlockModel list and posts it through a weak-referenced handler to postLoading, or posts a
 * failure to postFail. onDestroy detaches the listener and closes the handler so late callbacks
 * are dropped. mItems is the activity's copy of the rows, the adapter keeps its own list updated
 * through DiffUtil, and updateUI switches between the empty text and the list based on mItems.
 */
package com.dravaro.gulgram.ui.today.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.ui.today.TodayUserActivity;
import com.dravaro.gulgram.ui.today.data.rtdb.BlockModel;
import com.dravaro.gulgram.ui.today.detail.DetailMenuButton;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.ButtonMenuDialog;
import com.dravaro.gulgram.view.SpacesItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TodayBlockListActivity extends RootActivity {
    // 화면 재갱신없음
    ProgressBar mMoreProgress;
    ProgressBar mLoadingProgress;
    TextView mEmptyView;
    RecyclerView mRecyclerView;

    // 정보 연결
    DatabaseReference mDatabaseRef;
    /**
     * Kept so disconnectDatabase can remove exactly the listener that was added.
     */
    ValueEventListener mValueEventListener;

    // 화면 갱신용 데이터
    List<BlockModel> mItems;
    BlockAdapter mAdapter;
    TodayBlockListActivityHandler mUIHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_today_basic_list);

        // 콜백핸들러 연결
        mUIHandler = new TodayBlockListActivityHandler(this);

        findViewById(R.id.today_close).setOnClickListener(view -> onBack());

        TextView titleView = findViewById(R.id.today_title);
        titleView.setText(R.string.today_block_user_title);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mMoreProgress = (ProgressBar) findViewById(R.id.more_progress);
        mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        mEmptyView = (TextView) findViewById(R.id.empty_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        int groupSpace = getResources().getDimensionPixelSize(R.dimen.item_list_inset_size);
        int cardViewElevation = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
        RecyclerView.ItemDecoration decoration = new SpacesItemDecoration(RecyclerView.VERTICAL, groupSpace, cardViewElevation, 0xfffafafa, true);
        mRecyclerView.addItemDecoration(decoration);

        // A row bound with no model passes null here, and a model without a user id cannot be
        // opened or unblocked, so both show the error snackbar instead of the menu.
        mAdapter = new BlockAdapter((BlockModel model)->{
            if(model==null || model.getUserId()==null){
                Snackbar.make(findViewById(android.R.id.content),
                        R.string.today_msg_error, Snackbar.LENGTH_SHORT).show();
                return;
            }

            ButtonMenuDialog dialog = new ButtonMenuDialog(this);
            dialog.addButton(R.string.today_comment_visit, (View arg1)->{
                dialog.dismiss();

                // 프로필 연결 처리
                Intent intent = new Intent(this, TodayUserActivity.class);
                intent.putExtra("user_id", model.getUserId());
                intent.putExtra("user_name", model.getName());
                startActivity(intent);
            });
            dialog.addButton(R.string.today_unblock_user, (View arg1)->{
                dialog.dismiss();

                // Unblocking needs the signed-in user's id to address the block entry, so a
                // signed-out state closes the menu without doing anything.
                String userId = MyUserModelController.getInstance().getUserId();
                if(userId==null){
                    return;
                }

                // 차단해제 처리
                showProgressDialog();
                // Deletes only the single entry for this blocked user under the signed-in user's
                // block node; the progress dialog stays up until the delete completes either way.
                RealTimeDatabaseUtil.getBlockRef(userId, model.getUserId())
                        .removeValue().addOnCompleteListener((Task<Void> task)->{
                            hideProgressDialog();
                            if(task.isSuccessful()) {
                                // 값 삭제
                                mItems.remove(model);
                                // Passing mItems is safe because the adapter diffs against its own
                                // separate list and then copies the items in.
                                mAdapter.updateItems(mItems);
                                updateUI();
                                LogUtils.d("Unblock Success");
                            }else{
                                LogUtils.d("Unblock Fail");
                                Snackbar.make(findViewById(android.R.id.content),
                                        R.string.today_msg_error, Snackbar.LENGTH_SHORT).show();
                            }
                        });
                });
            dialog.show();
        });

        mRecyclerView.setAdapter(mAdapter);

        // 내정보 살펴보기
        String userId = MyUserModelController.getInstance().getUserId();
        // Without a signed-in user no listener is attached and the error text is shown at once.
        if(userId==null){
            postFail();
            return;
        }

        // Only the loading spinner is visible until the first result or failure arrives.
        mMoreProgress.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingProgress.setVisibility(View.VISIBLE);

        // DB연결
        connectDatabase(userId);
    }

    @Override
    protected void onDestroy() {
        disconnectDatabase();
        if(mUIHandler!=null){
            mUIHandler.closeHandle();
            mUIHandler = null;
        }
        super.onDestroy();
    }

    private void connectDatabase(@NonNull String userId){
        // Prevents a second listener from being attached while one is already registered.
        if(mDatabaseRef!=null && mValueEventListener!=null){
            return;
        }

        mDatabaseRef = RealTimeDatabaseUtil.getBlockRef(userId);
        mValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<BlockModel> list = new ArrayList<>();

                for(DataSnapshot item : snapshot.getChildren()) {
                    // Each child is read as an object node map; children with no value are
                    // skipped.
                    Map<String, Object> values = (Map<String, Object>) item.getValue();
                    if(values!=null) {
                        BlockModel model = BlockModel.fromMap(values);
                        if (model != null) {
                            // 오류시 폴백 구현
                            if(model.getUserId()==null || model.getUserId().isBlank()){
                                model.setUserId(item.getKey());
                            }
                            list.add(model);
                        }
                    }
                }
                // The list is handed to the UI handler rather than applied here, and handleMessage
                // drops it once the activity is finishing or the handler has been closed.
                BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayBlockListActivityHandler.MSG_SUCCESS, list);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // The 0L payload is not read; MSG_FAIL always leads to postFail.
                BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayBlockListActivityHandler.MSG_FAIL, 0L);
            }
        };

        mDatabaseRef.addValueEventListener(mValueEventListener);
    }

    private void disconnectDatabase(){
        // Both fields are cleared afterwards, so connectDatabase could attach a fresh listener
        // again.
        if(mDatabaseRef!=null && mValueEventListener!=null){
            mDatabaseRef.removeEventListener(mValueEventListener);
        }
        mDatabaseRef = null;
        mValueEventListener = null;
    }

    private void postFail(){
        mMoreProgress.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingProgress.setVisibility(View.GONE);

        mEmptyView.setText(R.string.today_msg_error);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    // 블럭 갱신
    private void postLoading(@Nullable List<BlockModel> list){
        mMoreProgress.setVisibility(View.GONE);
        mLoadingProgress.setVisibility(View.GONE);

        // 아이템 추가
        if(list==null) {
            mMoreProgress.setVisibility(View.GONE);
            mLoadingProgress.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(R.string.today_msg_error);
            return;
        }

        // mItems is created here on the first result, so updateUI never sees it null on this path.
        if(mItems==null){
            mItems = new ArrayList<>();
        }

        if(!list.isEmpty()){
            mItems.clear();
            mItems.addAll(list);
            // The adapter copies the items into its own list, so mItems and the adapter do not
            // share a list object.
            mAdapter.updateItems(list);
        }

        updateUI();
    }

    /**
     * Switches visibility from the current contents of mItems. The no-blocked-user text is set
     * only when the empty view changes from gone to visible.
     */
    private void updateUI(){
        // 빈 화면
        if(mItems.isEmpty()){
            if(mEmptyView.getVisibility()==View.GONE){
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setText(R.string.today_unblock_no_user);
            }
            if(mRecyclerView.getVisibility()==View.VISIBLE){
                mRecyclerView.setVisibility(View.GONE);
            }
        }else{
            if(mEmptyView.getVisibility()==View.VISIBLE){
                mEmptyView.setVisibility(View.GONE);
            }
            if(mRecyclerView.getVisibility()==View.GONE){
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Carries MSG_SUCCESS with a BlockModel list, or MSG_FAIL, from the database listener to the
     * activity. It holds the activity only weakly, so a pending message does not keep a destroyed
     * screen alive.
     */
    static class TodayBlockListActivityHandler extends BaseCallBackHandler {
        static final int MSG_SUCCESS = 0;
        static final int MSG_FAIL = 1;

        WeakReference<TodayBlockListActivity> mRef;
        public TodayBlockListActivityHandler(TodayBlockListActivity activity){
            mRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg){
            super.handleMessage(msg);
            TodayBlockListActivity activity = mRef.get();
            if(activity!= null && !activity.isFinishing() && !isClose()){
                if(msg.what == MSG_SUCCESS){
                    // A payload that is not a List reaches postLoading as null, which shows the
                    // error text.
                    activity.postLoading(msg.obj instanceof List ? ((List<BlockModel>)msg.obj) : null);
                }else if(msg.what == MSG_FAIL){
                    activity.postFail();
                }
            }
        }
    }

    // 버튼 연결
    interface OnBlockModelListener {
        public void onClick(BlockModel model);
    }

    /**
     * The click listener is set once per holder and reads mModel at click time, so it always
     * reports whichever model was last bound.
     */
    static class BlockViewHolder extends RecyclerView.ViewHolder {
        DetailMenuButton mButton;
        // 버튼터치로 연결
        BlockModel mModel;
        public BlockViewHolder(@NonNull View itemView, OnBlockModelListener listener) {
            super(itemView);
            mButton = (DetailMenuButton) itemView;
            mButton.setOnClickListener((View arg1)->{
                listener.onClick(mModel);
            });
        }

        void bindTo(BlockModel model){
            if(model==null){
                mButton.setText("error");
                return;
            }

            mModel = model;

            String userName;
            // Null or blank names fall back to the app's anonymous label.
            if(model.getName()!=null && !model.getName().isBlank()){
                userName = model.getName();
            }else{
                userName = ContextCompat.getString(GulgramApplication.getAppContext(), R.string.common_anonymous);
            }

            mButton.setText(userName);
        }
    }

    /**
     * Two entries count as the same row when their user ids match, and as unchanged when
     * BlockModel.equals says so.
     */
    static class BlockModelDiffCallback extends DiffUtil.Callback {
        private final List<BlockModel> oldList;
        private final List<BlockModel> newList;

        public BlockModelDiffCallback(List<BlockModel> oldList, List<BlockModel> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Objects.equals treats two null ids as equal, so two entries without ids count as the
            // same row.
            return Objects.equals(oldList.get(oldItemPosition).getUserId(),
                    newList.get(newItemPosition).getUserId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // NOTE: if you use equals, your object must properly override Object#equals()
            // Incorrectly returning false here will result in too many animations.
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }

    static class BlockAdapter extends RecyclerView.Adapter<BlockViewHolder> {
        List<BlockModel> mItems;
        OnBlockModelListener mListener;
        public BlockAdapter(OnBlockModelListener listener){
            mItems = new ArrayList<>();
            mListener = listener;
        }

        /**
         * The diff must be calculated before mItems is cleared, because the callback reads mItems
         * as the old list. A null list is ignored and the rows stay as they are.
         */
        public void updateItems(List<BlockModel> items){
            if(items==null){
                return;
            }
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new BlockModelDiffCallback(mItems, items));
            mItems.clear();
            mItems.addAll(items);
            result.dispatchUpdatesTo(this);
        }

        @NonNull
        @Override
        public BlockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a DetailMenuButton created in code, which BlockViewHolder casts its
            // itemView to.
            DetailMenuButton view = new DetailMenuButton(parent.getContext());
            return new BlockViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(@NonNull BlockViewHolder holder, int position) {
            BlockModel item = getItem(position);
            holder.bindTo(item);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        BlockModel getItem(int idx){
            // An index past the end yields null, which bindTo shows as "error".
            return mItems.size() <= idx ? null : mItems.get(idx);
        }
    }
}
