/*
 * Compares an old and a new list of posts for DiffUtil. A row is matched through PostModel's
 * static accessors by post id and user id together. It is redrawn only when Objects.equals finds
 * the matched pair different.
 */
package com.dravaro.gulgram.ui.today.listview;

import androidx.recyclerview.widget.DiffUtil;

import com.dravaro.gulgram.ui.today.data.PostModel;

import java.util.List;
import java.util.Objects;

/** Rows are the same post when user id and post id match; contents compare with equals. */
public class PostModelDiffCallback extends DiffUtil.Callback {
    private final List<PostModel> oldList;
    private final List<PostModel> newList;

    public PostModelDiffCallback(List<PostModel> oldList, List<PostModel> newList) {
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
        // Both ids must match, so two posts with the same post id but different user ids are
        // separate rows.
        PostModel o = oldList.get(oldItemPosition), n = newList.get(newItemPosition);
        return Objects.equals(PostModel.getPostId(o), PostModel.getPostId(n))
                && Objects.equals(PostModel.getUserId(o), PostModel.getUserId(n));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Objects.equals, unlike calling equals on the old entry, also handles a null entry in
        // either list.
        return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
