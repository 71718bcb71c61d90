/*
 * Gives DiffUtil an old and a new comment list. DiffUtil first pairs rows with areItemsTheSame. It
 * then calls areContentsTheSame only on matched pairs, to decide whether a row must be redrawn.
 */
package com.dravaro.gulgram.ui.today.comment;

import androidx.recyclerview.widget.DiffUtil;

import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;

import java.util.List;
import java.util.Objects;

/** Rows are the same comment when the comment ids match; contents compare with equals. */
public class CommentDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are kept as passed, not copied, so they must not change while the diff runs.
     */
    private final List<PostComment> oldList;
    private final List<PostComment> newList;

    public CommentDiffCallback(List<PostComment> oldList, List<PostComment> newList) {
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
        // Objects.equals makes two comments whose ids are both null count as one row.
        return Objects.equals(oldList.get(oldItemPosition).getCommentId(), newList.get(newItemPosition).getCommentId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
