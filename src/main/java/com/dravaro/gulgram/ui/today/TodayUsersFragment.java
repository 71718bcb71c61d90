/*
 * Shows the "users" Today feed: posts from a collection chosen by the current user's age, limited
 * to recent posts and sorted newest first. It loads once when the view is created. Through the
 * binder hooks, it reloads when the age or user model changes and patches the list in place when
 * the user's own post is added, replaced or deleted.
 */
package com.dravaro.gulgram.ui.today;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;

import java.util.Objects;

public class TodayUsersFragment extends TodayUserStateBinder {

    public TodayUsersFragment() {
        // Required empty public constructor
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens here, after the base class has set up the view.
        request(null);
    }

    @Override
    protected TodayFragmentMode getFragmentMode() {
        return TodayFragmentMode.USERS;
    }

    @Override
    protected Query getQuery() {
        // The collection depends on the age in MyUserModelController, which is why an age change
        // forces a full reload.
        FirebaseFirestore fireStoreInstance = TodayFireStoreUtil.getDataBase();
        CollectionReference collectionReference = TodayFireStoreUtil
                .getPostModelUsersCollection(fireStoreInstance, UserModel.getAge(MyUserModelController.getInstance().getUserModel()));

        // Returns null when no collection exists for that age.
        if(collectionReference == null) return null;
        // Keeps only posts whose create_at is at or after getAvailableAgoTimeStamp(), newest
        // first; filtering and ordering on the same field lets a single range plus sort work.
        Query query = collectionReference
                .whereGreaterThanOrEqualTo("create_at", getAvailableAgoTimeStamp())
                .orderBy("create_at", Query.Direction.DESCENDING);
        return query;
    }

    //[S] User Data Change Listener.
    @Override
    protected void handleAddPost(PostModel postModel) {
        UserModel myModel = MyUserModelController.getInstance().getUserModel();
        if(myModel == null) return;
        String myNewPostId = PostModel.getPostId(postModel);
        String myPostId = UserModel.getUsersPostId(myModel);
        if(myPostId  == null || myNewPostId == null) return;
        // Acts only when the added post is the one recorded as the user's post. If the user's post
        // id is "p2" and the added post is "p2", the old first own post is swapped for the new one
        // at the top. If the added post is "p3", nothing happens.
        if(!Objects.equals(myPostId, myNewPostId)) return;
        PostModel theFirstPostModel = mListView.findFirstMyPost(
                UserModel.getUserId(myModel));
        mListView.removeItem(theFirstPostModel, false);
        mListView.prependItem(postModel, true);
    }
    @Override
    protected void handleDeletePost(PostModel postModel) {
        // A null post is ignored; otherwise the post is removed and the remaining items refreshed.
        if(postModel != null) {
            mListView.removeItem(postModel, false);
            mListView.refreshItems();
        }
    }
    @Override
    protected void handleAgeChange() {
        clearList();
        request(null);
    }

    @Override
    protected void handleUsersPostChange(PostModel postModel) {
        UserModel myModel = MyUserModelController.getInstance().getUserModel();
        if(myModel == null) return;
        PostModel theFirstPostModel = mListView.findFirstMyPost(
                UserModel.getUserId(myModel));
        // The old own post is removed in every case. The new one is prepended only if its id
        // matches the user's current post id, so an id mismatch leaves the user with no own post
        // in the list.
        mListView.removeItem(theFirstPostModel, true);

        String myPostId = UserModel.getUsersPostId(myModel);
        String newPostId = PostModel.getPostId(postModel);
        if(myPostId != null && Objects.equals(myPostId, newPostId)) {
            mListView.prependItem(postModel, true);
        }
    }
    //[E] User Data Change Listener.

    @Override
    protected int getLayoutType() {
        return 1;
    }
}
