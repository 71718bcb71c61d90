/*
 * Holds the views of one project row and fills them from the project file at the given path.
 * Because holders are recycled, bindTo resets every view on each call. It rebinds the five
 * listeners to the new path, clears the date, and either loads the saved image with its style's
 * aspect ratio or falls back to an empty square.
 */
package com.dravaro.gulgram.ui.mywork;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.ProjectData;
import com.dravaro.gulgram.data.StyleData;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class MyWorkViewHolder extends RecyclerView.ViewHolder {
    final DynamicHeightImageView mImageView;
    final ImageButton mDeleteBtn;
    final ImageButton mEditBtn;
    final ImageButton mShareBtn;
    final ImageButton mSaveBtn;
    final TextView mDate;
    final LinearLayout mMenuFrame;

    MyWorkViewHolder(@NonNull View itemView) {
        super(itemView);

        mImageView = itemView.findViewById(R.id.my_work_item_photo);
        mDeleteBtn = itemView.findViewById(R.id.my_work_item_delete);
        mEditBtn   = itemView.findViewById(R.id.my_work_item_edit);
        mShareBtn  = itemView.findViewById(R.id.my_work_item_share);
        mSaveBtn   = itemView.findViewById(R.id.my_work_item_save);
        mDate      = itemView.findViewById(R.id.my_work_item_date);
        mMenuFrame = itemView.findViewById(R.id.my_work_item_menu);
    }

    /**
     * DataInstance.LoadProjectData is called on every bind, so each scroll onto a row reloads its
     * project data.
     */
    void bindTo(String projectPath, boolean isList, OnMyWorkAdapterListener listener) {
        // Layout
        mMenuFrame.setVisibility(isList ? View.VISIBLE : View.GONE);
        mDate.setVisibility( isList ? View.VISIBLE : View.GONE);

        // Click Listener
        mImageView.setOnClickListener(v -> listener.onClickImage(projectPath));
        mDeleteBtn.setOnClickListener(v -> listener.onDelete(projectPath));
        mEditBtn.setOnClickListener(v -> listener.onEdit(projectPath));
        mShareBtn.setOnClickListener(v -> listener.onShare(projectPath));
        mSaveBtn.setOnClickListener(v -> listener.onSave(projectPath));

        // Photo & Data
        mDate.setText(null);
        ProjectData data = DataInstance.LoadProjectData(new File(projectPath));
        if (data != null) {

            // Meta-Data
            long key = safeParseLong(data.getKey());
            // The key is read as milliseconds since the epoch; a missing, blank, non-numeric or
            // non-positive key shows no date.
            if (key > 0) {
                Date date = new Date(key);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
                String dateText = format.format(date);
                mDate.setText(dateText);
            }

            // Photo
            String photoPath = data.getDestpath();
            if (photoPath != null) {
                // The aspect ratio is set before Glide loads, so the view has its final height
                // while the image fades in.
                mImageView.setAspectRatio(safeParseAspect(data));
                Glide.with(mImageView.getContext())
                    .load(photoPath)
                    .fitCenter()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImageView);
                // Returning here skips the fallback below, which would otherwise clear the image
                // just requested.
                return;
            }
        }

        // Else
        mImageView.setAspectRatio(1.0f);
        Glide.with(mImageView.getContext()).clear(mImageView);
    }

    /**
     * Null, blank or unparseable text gives 0. The value is not trimmed before parsing, so " 123"
     * also gives 0.
     */
    private long safeParseLong(String value) {
        try {
            if (value != null && !value.trim().isEmpty()) {
                return Long.parseLong(value);
            }
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * A missing style, or an exception while reading it, gives a square ratio of 1.0.
     */
    private float safeParseAspect(ProjectData data) {
        try {
            StyleData styleData = data.getStyle();
            if (styleData != null)
                return styleData.getAspect();
        } catch (Exception ignore) {
        }
        return 1.0f;
    }
}
