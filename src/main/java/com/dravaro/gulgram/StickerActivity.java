/*
 * Shows the saved sticker list in a RecyclerView over a background image or color, and leaves
 * through onBack, which writes the list back to the text folder. onCreate loads the list, reads
 * the background extras and then builds the adapter. Taps on a row or on the add button go to
 * moveStickerDetatailActivity, which opens StickerDetailActivity for a result; onActivityResult
 * then adds, replaces or removes entries in the same list. The adapter holds that same list
 * instance, so its deletes and visibility switches are also part of what onBack saves.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.StickerData;

import java.util.List;

public class StickerActivity extends RootActivity {
    /**
     * Holds a file path rather than bitmap data; both keys are read from the incoming intent and
     * sent on to the detail screen.
     */
    public static final String EXTRA_KEY_BITMAP = "background_bitmap";
    public static final String EXTRA_KEY_COLOR = "background_color";

    /**
     * Lets onActivityResult pick out results coming back from StickerDetailActivity.
     */
    static int REQUEST_CODE_ADD_STICKER = 9921;

    /**
     * The same list object is given to the adapter, so changes made through either one are seen by
     * both.
     */
    private List<StickerData> mStickerDatas;

    private ImageView mBackGroundImageView;
    private RecyclerView mRecyclerView;

    private Bitmap mBackgroundBitmap;
    private String mBackGroundPath;
    private int mBackGroundColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker);

        // The views must be found before the lines below use them.
        setupView();

        // Loaded before setStickerView, which hands this list to the adapter.
        mStickerDatas = DataInstance.LoadStickerDatas(mFolderProvider.getTextDir());

        // Only the view gets white here; a color from the extras later updates just the field,
        // which is passed on to the detail screen.
        mBackGroundColor = Color.WHITE;
        mBackGroundImageView.setBackgroundColor(Color.WHITE);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(EXTRA_KEY_BITMAP)) {
                    mBackGroundPath = bundle.getString(EXTRA_KEY_BITMAP);
                    if (mBackGroundPath != null) {
                        // BitmapFactory.decodeFile returns null when the file cannot be decoded,
                        // and the image view is then left empty.
                        mBackgroundBitmap = BitmapFactory.decodeFile(mBackGroundPath);
                        mBackGroundImageView.setImageBitmap(mBackgroundBitmap);
                    }
                }
                if (bundle.containsKey(EXTRA_KEY_COLOR)) {
                    mBackGroundColor = bundle.getInt(EXTRA_KEY_COLOR);
                }
            }
        }

        // Built last so the adapter receives the loaded list.
        setStickerView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests are ignored, and a result without data changes nothing.
        if (requestCode == REQUEST_CODE_ADD_STICKER) {
            if (data == null) {
                return;
            }
            // -1 stays when no index is returned and marks a new sticker, matching the -1 sent by
            // the add button.
            int index = -1;
            StickerData stickerData = null;
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                if (bundle.containsKey("index")) {
                    index = bundle.getInt("index");
                }
                if (bundle.containsKey("stickerdata")) {
                    stickerData = JSON.parseObject(bundle.getString("stickerdata"), StickerData.class);
                }
            }
            // Result codes: 1 adds a new sticker, 3 replaces one and 2 removes one. For example,
            // with 3 items, code 3 with index 1 replaces the second item and refreshes row 1,
            // while index 3 fails the bounds check and is ignored.
            switch (resultCode) {
                case 1:
                    if (stickerData != null && index < 0) {
                        // The new sticker goes to the top, and onBack then saves the list and
                        // closes this screen at once.
                        mStickerDatas.add(0, stickerData);
                        onBack();
                    }
                    break;

                case 3:
                    if (stickerData != null && index >= 0 && mStickerDatas != null && index < mStickerDatas.size()) {
                        mStickerDatas.set(index, stickerData);
                        if (mRecyclerView.getAdapter() != null) {
                            mRecyclerView.getAdapter().notifyItemChanged(index);
                        }
                    }
                    break;

                case 2:
                    if (index >= 0 && mStickerDatas != null && index < mStickerDatas.size()) {
                        mStickerDatas.remove(index);
                        if (mRecyclerView.getAdapter() != null) {
                            mRecyclerView.getAdapter().notifyItemRemoved(index);
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view drops the bitmap before it is recycled, so it never draws a recycled bitmap.
        mBackGroundImageView.setImageBitmap(null);
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
    }

    /**
     * Used by both the back button and the system back press, so the list is saved on either way
     * out and the result is always RESULT_OK.
     */
    private void onBack() {
        DataInstance.SaveStickerDatas(mStickerDatas, mFolderProvider.getTextDir());
        setResult(RESULT_OK);
        finish();
    }

    private void setupView() {
        mBackGroundImageView = findViewById(R.id.sticker_background_iv);
        mRecyclerView = findViewById(R.id.sticker_recyclerview);

        findViewById(R.id.back_btn).setOnClickListener(v -> onBack());
        // Index -1 and null data open the detail screen for a new sticker.
        findViewById(R.id.sticker_add).setOnClickListener(v -> moveStickerDetatailActivity(-1, null));
    }

    private void setStickerView() {

        mRecyclerView.setAdapter(new StickerAdapter(mStickerDatas, ContextCompat.getColor(this,R.color.blur2), ContextCompat.getColor(this,R.color.backgroung_white),this::moveStickerDetatailActivity));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The background path is sent only when one was given and the color is always sent; sticker
     * JSON is added only when editing, and the index is always added so the detail screen can
     * return it.
     */
    private void moveStickerDetatailActivity(int index, StickerData data) {
        Intent intent = new Intent(this, StickerDetailActivity.class);
        if (mBackGroundPath != null) {
            intent.putExtra(EXTRA_KEY_BITMAP, mBackGroundPath);
        }
        intent.putExtra(EXTRA_KEY_COLOR, mBackGroundColor);

        if (data != null) {
            intent.putExtra("sticker_data", JSON.toJSONString(data));
        }
        intent.putExtra("sticker_index", index);
        startActivityForResult(intent, REQUEST_CODE_ADD_STICKER);
    }


    /**
     * Callback through which the adapter asks the activity to open a sticker for editing.
     */
    interface OnStrickListener {
        void onMoveDetailView(int index, StickerData data);
    }

    /**
     * Lists one row for each sticker, followed by a single info row at the end.
     */
    static class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int TYPE_STICKER_ITEM = 0;
        final int TYPE_INFO = 1;

        List<StickerData> mRecyclerViewItems;
        int mGrayBackGroundColor;
        int mWhiteBackGroundColor;
        OnStrickListener mListener;

        StickerAdapter(List<StickerData> recyclerViewItems, int grayBackGroundColor, int whiteBackGroundColor, OnStrickListener listener) {

            mRecyclerViewItems = recyclerViewItems;
            mGrayBackGroundColor = grayBackGroundColor;
            mWhiteBackGroundColor = whiteBackGroundColor;
            mListener = listener;
        }


        // one extra row at the end for the info view
        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size() + 1;
        }


        @Override
        public int getItemViewType(int position) {
            // A position equal to the list size is the info row; with 2 stickers, positions 0 and
            // 1 are stickers and 2 is info.
            if (position < mRecyclerViewItems.size()) {
                return TYPE_STICKER_ITEM;
            }
            return TYPE_INFO;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView;
            if (viewType == TYPE_INFO) {
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_info, parent, false);
                return new InfoViewHolder(rootView);
            } else {
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_item, parent, false);
                return new StickItemViewHolder(rootView);
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            // Info rows show fixed content and need no binding.
            if (viewType == TYPE_STICKER_ITEM) {

                StickItemViewHolder stickItemViewHolder = (StickItemViewHolder) holder;
                StickerData data = mRecyclerViewItems.get(position);


                boolean check = data.getVisible() != 0;
                // The tag holds the bound StickerData, so the holder's listeners act on the item
                // shown now rather than on a position fixed when the holder was made.
                stickItemViewHolder.root.setTag(data);
                // setChecked can fire the switch listener; because the tag is already set, it only
                // writes the new item's own value back to it.
                stickItemViewHolder.mSwitch.setChecked(check);
                stickItemViewHolder.mStyleView.setText(data.getText());

                // The false argument is passed through to StickerData's own styling of the preview
                // text.
                data.applyTextView(stickItemViewHolder.mStyleView, false);


                stickItemViewHolder.root.setTag(data);


            }
        }


        class InfoViewHolder extends RecyclerView.ViewHolder {

            InfoViewHolder(@NonNull View itemView) {
                super(itemView);
            }

        }

        class StickItemViewHolder extends RecyclerView.ViewHolder {
            CardView root;
            TextView mDelete;
            Switch mSwitch;
            TextView mStyleView;

            StickItemViewHolder(@NonNull View itemView) {
                super(itemView);

                root = itemView.findViewById(R.id.sticker_root);
                mDelete = itemView.findViewById(R.id.sticker_delete);
                mSwitch = itemView.findViewById(R.id.sticker_switch);
                mStyleView = itemView.findViewById(R.id.sticker_style_view);

                itemView.findViewById(R.id.sticker_root).setOnClickListener(v -> {
                    if (root.getTag() != null && root.getTag() instanceof StickerData) {
                        StickerData data = (StickerData) root.getTag();
                        // The index is looked up in the current list when clicked, so it stays
                        // correct after earlier rows were removed.
                        int index = mRecyclerViewItems.indexOf(data);
                        mListener.onMoveDetailView(index, data);
                    }
                });

                itemView.findViewById(R.id.sticker_delete).setOnClickListener(v -> {
                    if (root.getTag() != null && root.getTag() instanceof StickerData) {
                        StickerData data = (StickerData) root.getTag();
                        // The index is taken before the removal so the adapter is told which row
                        // left.
                        int index = mRecyclerViewItems.indexOf(data);
                        mRecyclerViewItems.remove(data);
                        notifyItemRemoved(index);
                    }
                });

                mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (root.getTag() != null && root.getTag() instanceof StickerData) {
                        StickerData data = (StickerData) root.getTag();
                        // Visibility is stored as 1 or 0 on the shared object and is saved when
                        // the activity calls onBack.
                        data.setVisible(isChecked ? 1 : 0);
                    }
                });

            }
        }


    }
}
