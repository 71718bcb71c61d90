/*
 * Shows the files in the used-image folder as a two-column grid, in reverse of listFiles order,
 * and lets the user preview one for cropping or delete several. A delete-mode flag drives the
 * screen. The right action-bar button enters delete mode and then toggles select-all; a tap on an
 * image either opens a preview or toggles that image's mark; back leaves delete mode before
 * leaving the screen. setDeleteView keeps the icons, title, floating delete button and adapter in
 * line with the flag, and deleting reloads the folder and finishes once it is empty.
 */
package com.dravaro.gulgram.pixabay;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.view.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PixabayUsedActivity extends PixabayBaseActivity {
    RecyclerView mRecyclerView;
    UsedAdapter mAdapter;
    Button mDeleteBtn;
    File mSelectedFile;

    boolean mDeleteStatus = false;
    /**
     * Select-all state. It is reset to false whenever delete mode is entered or left.
     */
    boolean mDeleteAllCheck = false;

    @Override
    protected void onActionBarCreate(final ViewGroup actionBarFrame) {
        super.onActionBarCreate(actionBarFrame);

        setTitle(getResources().getString(R.string.pixabay_recently));

        mRightBtn.setVisibility(View.VISIBLE);
        // Outside delete mode, the first press only enters it with nothing marked. Later presses
        // flip every mark at once and swap the icon to match, and the full refresh below redraws
        // all checkboxes.
        mRightBtn.setOnClickListener(v -> {
            if (mDeleteStatus) {
                mDeleteAllCheck = !mDeleteAllCheck;
                mAdapter.setDeleteAll(mDeleteAllCheck);
                if (mDeleteAllCheck) {
                    mRightBtn.setImageResource(R.drawable.baseline_check_box_24);
                } else {
                    mRightBtn.setImageResource(R.drawable.baseline_check_box_outline_blank_24);
                }
            } else {
                mDeleteStatus = true;

                mDeleteAllCheck = false;
                mAdapter.setDeleteAll(false);

                setDeleteView();
            }

            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onContentCreate(ViewGroup rootLayout, int offset) {
        super.onContentCreate(rootLayout, offset);

        // May be null if the folder cannot be listed, in which case the adapter shows no rows.
        File[] contentFiles = mFolderProvider.getUsedImageDir().listFiles();

        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2, 16, 0, 0, true));
        // file_position is the display position, which is also the index into the adapter's mark
        // array. So toggling and notifyItemChanged act on the same row.
        mAdapter = new UsedAdapter(contentFiles, (file, file_position) -> {
            if (mDeleteStatus) {
                mAdapter.setDeleteFile(file_position);
                mAdapter.notifyItemChanged(file_position);
            } else {
                mSelectedFile = file;

                showPreview(mSelectedFile, new PixabayPreviewView.OnClickListener() {
                    @Override
                    public void update(int maxCount) {
                        startCropActivity(mSelectedFile.getPath(), maxCount);
                    }

                    @Override
                    public void close() {
                        closePreView();
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        rootLayout.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mDeleteBtn = new Button(this);
        mDeleteBtn.setText(getResources().getText(R.string.common_delete));
        mDeleteBtn.setTextColor(getResources().getColor(R.color.primary_white_text));

        mDeleteBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_ad_button));
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the marked files, then relists the folder instead of editing the array,
                // so a file that failed to delete stays visible. With nothing left the screen
                // finishes; otherwise it stays in delete mode and setFiles clears every mark.
                if (mAdapter != null) {
                    List<File> deleteFileList = mAdapter.getDeleteFileList();
                    for (File deleteFile : deleteFileList) {
                        deleteFile.delete();
                    }

                    File[] contentFiles = mFolderProvider.getUsedImageDir().listFiles();
                    if (contentFiles == null || contentFiles.length == 0) {
                        finish();
                    } else {
                        mDeleteStatus = true;

                        mDeleteAllCheck = false;

                        // Also resets the right button to the empty checkbox, matching
                        // mDeleteAllCheck being false.
                        setDeleteView();

                        mAdapter.setFiles(contentFiles);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.floating_button_width), getResources().getDimensionPixelSize(R.dimen.floating_button_height), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.item_list_inset_size));
        mContentFrame.addView(mDeleteBtn, layoutParams);

        // Must come after mDeleteBtn is created, because setDeleteView sets its visibility. With
        // delete mode off, this shows the normal title and icons and hides the button.
        setDeleteView();
    }

    @Override
    protected void onBack() {
        // Back first leaves delete mode and clears all marks. Only a back press outside delete
        // mode reaches the base handling.
        if (mDeleteStatus) {
            mDeleteStatus = false;

            mDeleteAllCheck = false;
            mAdapter.setDeleteAll(false);

            setDeleteView();

            mAdapter.notifyDataSetChanged();
        } else {
            super.onBack();
        }
    }

    @Override
    protected void onDestroy() {
        if (mRecyclerView != null) {
            // Detaches the adapter, whose listener refers to this activity, from the view before
            // teardown.
            mRecyclerView.setAdapter(null);
        }

        super.onDestroy();
    }

    /**
     * Maps mDeleteStatus onto the UI in one place. Callers still notify the adapter so rows pick
     * up the new checkbox visibility.
     */
    private void setDeleteView() {
        if (mDeleteStatus) {
            mLeftBtn.setImageResource(R.drawable.ic_close_white_24dp);
            mActionBarText.setText(R.string.common_delete);
            mRightBtn.setImageResource(R.drawable.baseline_check_box_outline_blank_24);
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mLeftBtn.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            mActionBarText.setText(R.string.pixabay_recently);
            mRightBtn.setImageResource(R.drawable.ic_delete_forever_white_24dp);
            mDeleteBtn.setVisibility(View.GONE);
        }

        if (mAdapter != null) {
            mAdapter.setDeleteStatus(mDeleteStatus);
        }
    }

    /**
     * Holds the file array and a parallel mark array indexed by display position. Display position
     * p maps to mFiles[length - p - 1].
     */
    static class UsedAdapter extends RecyclerView.Adapter<UsedViewHolder> {
        File[] mFiles;
        boolean[] mDeleteFiles;
        boolean mDeleteStatus;
        UsedClickListener mListener;

        UsedAdapter(File[] files, UsedClickListener listener) {
            setFiles(files);
            mListener = listener;
            mDeleteStatus = false;
        }

        @Override
        public UsedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pixabay_used, parent, false);

            return new UsedViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(UsedViewHolder holder, int position) {
            // mDeleteFiles is null only if no non-null array was ever set. In that case mFiles is
            // null too and there are no rows.
            if (mDeleteFiles != null) {
                holder.bindTo(getItem(position), mDeleteFiles[position], mDeleteStatus, position);
            }
        }

        @Override
        public int getItemCount() {
            return mFiles == null ? 0 : mFiles.length;
        }

        /**
         * A non-null array gets a fresh all-false mark array of the same length, so marks never
         * survive a reload. Null keeps the old marks while the item count drops to 0.
         */
        public void setFiles(File[] files) {
            if (files != null) {
                mDeleteFiles = new boolean[files.length];
                Arrays.fill(mDeleteFiles, false);
            }

            mFiles = files;
        }

        public File getItem(int position) {
            if (mFiles != null && mFiles.length > position) {
                // Reverses the order: with files [a, b, c], position 0 returns c and position 2
                // returns a. A position past the end returns null.
                return mFiles[mFiles.length - position - 1];
            }
            return null;
        }

        public void setDeleteAll(boolean allSelect) {
            if (mDeleteFiles != null) {
                Arrays.fill(mDeleteFiles, allSelect);
            }
        }

        public void setDeleteStatus(boolean deleteStatus) {
            mDeleteStatus = deleteStatus;
        }

        /**
         * Toggles one mark. position must be a display position within range.
         */
        public void setDeleteFile(int position) {
            if (mDeleteFiles != null) {
                mDeleteFiles[position] = !mDeleteFiles[position];
            }
        }

        /**
         * Walks the marks by display position and converts each through getItem, so the list holds
         * the files the user saw checked.
         */
        public List<File> getDeleteFileList() {
            List<File> list = new ArrayList<>();
            if (mFiles == null || mDeleteFiles == null) {
                return list;
            }

            for (int i = 0; i < mDeleteFiles.length; i++) {
                if (mDeleteFiles[i]) {
                    list.add(getItem(i));
                }
            }

            return list;
        }
    }

    /**
     * Keeps the file and position from the last bind, so the listener set once at creation reports
     * the row shown now.
     */
    static class UsedViewHolder extends RecyclerView.ViewHolder {
        ImageView mCheckView;
        ImageView mImageView;

        int mPosition;
        File mFile;

        UsedViewHolder(View itemView, UsedClickListener listener) {
            super(itemView);

            mCheckView = itemView.findViewById(R.id.item_check);
            mImageView = itemView.findViewById(R.id.item_photogrid_iv);
            mImageView.setOnClickListener(view -> {
                if (listener != null && mFile != null) {
                    listener.onClickImage(mFile, mPosition);
                }
            });
        }

        void bindTo(final File file, boolean isDelete, boolean deleteStatus, int position) {
            // A null file leaves the holder with its previous image and click target.
            if (file == null) {
                return;
            }

            mPosition = position;
            mFile = file;

            Glide.with(mImageView.getContext()).load(mFile).transition(DrawableTransitionOptions.withCrossFade()).into(mImageView);
            // The checkbox is shown only in delete mode, and its icon reflects this row's mark.
            if (deleteStatus) {
                mCheckView.setVisibility(View.VISIBLE);

                if (isDelete) {
                    mCheckView.setImageResource(R.drawable.baseline_check_box_24);
                } else {
                    mCheckView.setImageResource(R.drawable.baseline_check_box_outline_blank_24);
                }
            } else {
                mCheckView.setVisibility(View.GONE);
            }
        }
    }

    interface UsedClickListener {
        void onClickImage(File file, int position);
    }
}
