/*
 * Holds one page of loaded comments, oldest first, together with the key of the oldest comment;
 * that key is the cursor for the next, older page and is null for an empty page.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;

import java.util.List;

public class CommentLoadTaskResult {
    private final List<PostComment> mComments;
    private final String mLastKey;

    public CommentLoadTaskResult(List<PostComment> comments, String lastKey){
        this.mComments = comments;
        this.mLastKey = lastKey;
    }
    public List<PostComment> getComments(){
        return this.mComments;
    }
    public String getLastKey(){
        return this.mLastKey;
    }
}
