/*
 * Holds one page of posts in query order with the snapshot of the page's last document, which is
 * passed back to TodayPostLoadTask to fetch the next page; the snapshot is null for an empty page.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import com.google.firebase.firestore.DocumentSnapshot;
import com.dravaro.gulgram.ui.today.data.PostModel;

import java.util.List;

public class TodayPostLoadTaskResult {
    private final List<PostModel> mPosts;
    private final DocumentSnapshot mLastKey;

    public TodayPostLoadTaskResult(List<PostModel> posts, DocumentSnapshot lastKey){
        this.mPosts = posts;
        this.mLastKey = lastKey;
    }

    public DocumentSnapshot getLastKey(){
        return this.mLastKey;
    }

    public List<PostModel> getPosts(){
        return this.mPosts;
    }
}
