/*
 * Lists the current user's own posts in a grid, newest first. The first page loads when the view
 * is created, with refresh disabled, and the query is null when no user id is known. Post add and
 * delete events edit the list in place. Every event handler then calls refreshItems so existing
 * items redraw, including after an age change.
 */
package com.dravaro.gulgram.ui.today;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;

/**
 * 내 글 목록
 */
public class TodayMyFragment extends TodayUserStateBinder {
    public TodayMyFragment() {
        //Required empty public constructor
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the handler and listener that request needs already exist.
        mListView.setDisableRefresh();
        request(null);
    }

    @Override
    protected TodayFragmentMode getFragmentMode() {
        return TodayFragmentMode.MY_POST;
    }

    @Override
    protected int getLayoutType() {
        return TODAY_LAYOUT_GRID;
    }

    protected Query getQuery(){
        String myUid = getMyUid();
        FirebaseFirestore db = TodayFireStoreUtil.getDataBase();
        return myUid == null ?
                null : TodayFireStoreUtil.getPostModelCollection(db, myUid)
                .orderBy("create_at", Query.Direction.DESCENDING);
    }

    @Override
    protected void handleAddPost(PostModel postModel) {
        if(postModel != null) {
            // Inserted at the top to match the descending order, after which all items are
            // redrawn.
            mListView.prependItem(postModel, false);
            mListView.refreshItems();
        }
    }

    @Override
    protected void handleDeletePost(PostModel postModel) {
        // A null post is ignored, and nothing is redrawn.
        if(postModel != null) {
            mListView.removeItem(postModel, false);
            mListView.refreshItems();
        }
    }

    @Override
    protected void handleUsersPostChange(PostModel docId) {
        // Nothing is added or removed here; the existing items are only redrawn.
        mListView.refreshItems();
    }

    @Override
    protected void handleAgeChange(){
        mListView.refreshItems();
    }

}
