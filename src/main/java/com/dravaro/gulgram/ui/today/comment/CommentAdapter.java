/*
 * Feeds the comment list to a RecyclerView. Each row is a new CommentView whose holder gets the
 * viewer's model, the post and the shared item listener. Callers pass the whole new list to
 * updateItems. It diffs that list against the adapter's own copy and dispatches only the
 * differences.
 */
package com.dravaro.gulgram.ui.today.comment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder>
{
    final UserModel mUserModel;
    final PostModel mPostModel;

    final OnCommentItemListener mListener;
    final List<PostComment> mItems = new ArrayList<>();

    public CommentAdapter(UserModel userModel, PostModel postModel, OnCommentItemListener listener)
    {
        super();
        mUserModel = userModel;
        mPostModel = postModel;
        mListener = listener;
    }


    public void updateItems(List<PostComment> items) {
        // The diff is computed before mItems is replaced, because the callback compares the old
        // contents with the new ones.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CommentDiffCallback(mItems, items));
        mItems.clear();
        // mItems is the adapter's own list, so later changes to the caller's list show only after
        // the next updateItems call.
        mItems.addAll(items);
        diffResult.dispatchUpdatesTo(this);
    }


    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new CommentViewHolder(new CommentView(parent.getContext()), mUserModel, mPostModel, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position)
    {
        holder.bindTo(getItem(position));
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    PostComment getItem(int idx)
    {
        // A position at or past the end gives null instead of throwing.
        return mItems.size() <= idx ? null : mItems.get(idx);
    }

}
