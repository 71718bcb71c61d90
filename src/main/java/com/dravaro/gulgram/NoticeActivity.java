/*
 * Lists up to 128 notices read once from the database. onCreate starts the single read. Its
 * result, or an empty list on failure, goes to CallbackHandler as a message, and the handler
 * passes it to update, which builds the adapter, layout manager and dividers. onBack closes the
 * handler before finishing so that a result arriving later is ignored.
 */
package com.dravaro.gulgram;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.ui.model.Notice;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.SpacesItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends RootActivity {
    private CallbackHandler mCallbackHandler;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        mCallbackHandler = new CallbackHandler(this);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerview);

        findViewById(R.id.back_btn).setOnClickListener(view -> {
            onBack();
        });
        // limitToLast(128) keeps only the last 128 children in the query's order, and the listener
        // fires once.
        FirebaseUtil.getNoticeRef().limitToLast(128).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<Notice> ret = new ArrayList<>();
                if(dataSnapshot.exists()) {
                    for (DataSnapshot item : dataSnapshot.getChildren()) {
                        // Each child is mapped onto Notice in the order the snapshot returns them.
                        Notice notice = item.getValue(Notice.class);
                        ret.add(notice);
                    }
                    LogUtils.d("Notice add");
                }else{
                    LogUtils.d("Notice empty");
                }
                // An empty snapshot still sends an empty list, so update runs whether or not any
                // notices exist.
                mCallbackHandler.obtainMessage(CallbackHandler.MSG_NOTICE_UPDATE, ret).sendToTarget();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                LogUtils.d("Notice cancelled: " + databaseError.getMessage());
                // The error text is shown to the user, and an empty list follows so the list view
                // is still set up.
                Toast.makeText(NoticeActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                mCallbackHandler.obtainMessage(CallbackHandler.MSG_NOTICE_UPDATE, new ArrayList<Notice>()).sendToTarget();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key is routed through onBack so that the handler is closed before finishing.
        onBack();
    }


    public void update(Object data){
        LogUtils.d("update");

        // The only sender passes an ArrayList of Notice, which makes the unchecked cast below
        // hold.
        if(data instanceof List<?>){
            List<Notice> list = (List<Notice>) data;
            mRecyclerView.setAdapter(new NotiveAdapter(list));
            LinearLayoutManager llm = new LinearLayoutManager(this);

            // Reverse layout traverses the adapter from its last item to its first, and stacking
            // from the end sets the edge the list fills from.
            llm.setReverseLayout(true);
            llm.setStackFromEnd(true);
            mRecyclerView.setLayoutManager(llm);

            int color = ContextCompat.getColor(this, R.color.dividers_dark);
            SpacesItemDecoration decoration = new SpacesItemDecoration(1, 1, 0, color, false);
            // A new decoration is added on each call, and update runs once per fetch here.
            mRecyclerView.addItemDecoration(decoration);

        }
    }

    protected void onBack(){
        // closeHandle pairs with the isClose check at the top of handleMessage, so a fetch
        // finishing after this point does not touch the closing screen.
        if(mCallbackHandler != null) mCallbackHandler.closeHandle();
        finish();
    }

    private static class CallbackHandler extends BaseCallBackHandler {
        static final int MSG_NOTICE_UPDATE = 9913;
        private WeakReference<NoticeActivity> mRef;

        CallbackHandler(NoticeActivity act){
            mRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(isClose()) return;
            NoticeActivity act = mRef.get();
            // A message that reaches a collected or destroyed activity is dropped.
            if(act == null || act.isDestroyed()) return;
            switch (msg.what){
                case MSG_NOTICE_UPDATE:
                    act.update(msg.obj);
                    break;
            }
        }
    }

    private static class NotiveAdapter extends RecyclerView.Adapter<NoticeViewHoler> {
        private List<Notice> mNotices = new ArrayList<>();

        public NotiveAdapter(List<Notice> items){
            // The items are copied into the adapter's own list, and null gives an empty list.
            if(items != null) mNotices.addAll(items);
        }
        @Override
        public NoticeViewHoler onCreateViewHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notice, parent, false);
            return new NoticeViewHoler(view);
        }
        @Override
        public void onBindViewHolder(NoticeViewHoler holder, int position){
            Notice notice = getItem(position);
            // A null entry leaves the recycled views showing whatever they held before.
            if(notice != null) {
                holder.mTitle.setText(notice.getTitle());
                holder.mDate.setText(notice.getDate());
                holder.mBody.setText(notice.getBody());
            }
        }
        @Override
        public int getItemCount(){
            return mNotices.size();
        }

        public Notice getItem(int position){
            // position comes from RecyclerView and is below getItemCount.
            return mNotices.get(position);
        }


    }
    private static class NoticeViewHoler extends RecyclerView.ViewHolder{


        TextView mTitle, mDate, mBody;
        public NoticeViewHoler(View itemView){
            super(itemView);

            // Views are looked up once per holder and reused on each bind.
            mTitle = (TextView)itemView.findViewById(R.id.notice_title);
            mDate = (TextView)itemView.findViewById(R.id.notice_date);
            mBody = (TextView)itemView.findViewById(R.id.notice_body);
        }
    }
}
