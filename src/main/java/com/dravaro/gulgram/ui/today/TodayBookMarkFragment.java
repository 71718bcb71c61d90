/*
 * Shows the current user's bookmarked posts in a grid, newest bookmark first. The first page loads
 * as soon as the view exists, and pull-to-refresh is disabled. Bookmark add and delete events
 * update the list in place instead of reloading it.
 */
package com.dravaro.gulgram.ui.today;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Query;
import com.dravaro.gulgram.ui.today.data.BookMark;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTask;

/**
 * 북마크 글 목록
 */
public class TodayBookMarkFragment extends TodayUserStateBinder {


    public TodayBookMarkFragment(){
        //Required empty public constructor
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setDisableRefresh();
        // Runs after super, so the base class has already created the UI handler and the list
        // listener that request relies on.
        request(null);
    }

    @Override
    protected TodayFragmentMode getFragmentMode() {
        return TodayFragmentMode.BOOKMARK;
    }

    @Override
    protected int getLayoutType() {
        return TODAY_LAYOUT_GRID;
    }

    protected Query getQuery(){
        CollectionReference bookMarkCollection = TodayFireStoreUtil.getBookMarkCollection(TodayFireStoreUtil.getDataBase(), getMyUid());
        // Returns no query when the util gives no collection for this user id.
        return bookMarkCollection == null ? null : bookMarkCollection.orderBy("create_at", Query.Direction.DESCENDING);
    }

    @Override
    protected TodayPostLoadTask.ModelFactory getModelFactory() {
        // Each bookmark document wraps a post, and the factory unwraps it into the post shown in
        // the grid.
        return (map) -> BookMark.fromMap(map).getPostModel();
    }

    protected void handleAddBookmark(PostModel postModel) {
        // New bookmarks go on top, matching the query's descending create_at order.
        mListView.prependItem(postModel, true);
    }

    @Override
    protected void handleDeleteBookmark(PostModel postModel) {
        mListView.removeItem(postModel, true);
    }
}
