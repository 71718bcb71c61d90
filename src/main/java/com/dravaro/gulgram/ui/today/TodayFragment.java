/*
 * Feed of posts for the current user's age, shown as a list ordered newest first. The age is read
 * from the cached user model each time the query is built, so every request uses the age at that
 * moment. New-post and user-post-change events are ignored here, so the feed changes only through
 * loading.
 */
package com.dravaro.gulgram.ui.today;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Query;
import com.dravaro.gulgram.ui.today.data.BookMark;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTask;

public class TodayFragment extends TodayUsersFragment {
    protected Query getQuery(){
        CollectionReference collection = TodayFireStoreUtil.getPostModelTodayCollection(
                TodayFireStoreUtil.getDataBase(),
                UserModel.getAge(MyUserModelController.getInstance().getUserModel())
        );
        return collection == null ? null : collection.orderBy("create_at", Query.Direction.DESCENDING);
    }

    @Override
    protected TodayFragmentMode getFragmentMode() {
        return TodayFragmentMode.TODAY;
    }

    @Override
    protected TodayPostLoadTask.ModelFactory getModelFactory() {
        // Post documents are read through BookMark.fromMap, the same conversion the bookmark list
        // uses, instead of the base class's PostModel.fromMap.
        return (map) -> BookMark.fromMap(map).getPostModel();
    }

    @Override
    protected void handleAddPost(PostModel postModel) {
        // nothing
    }

    @Override
    protected void handleUsersPostChange(PostModel docId) {
        //nothing
    }

    @Override
    protected int getLayoutType() {
        return TODAY_LAYOUT_LIST;
    }

}
