/*
 * Shows one font in the picker grid as a square preview with its alias name, and turns a tap into
 * selection or download. setFont loads the font info, picks its cover variant, refreshes the
 * download status and draws either sample text in the installed typeface or a thumbnail decoded
 * through Glide. Taps act on the stored status: a ready font is recorded as used and reported to
 * the listener, a pending one starts a download of the cover variant, and one in progress is
 * ignored. Status is read again in onDownloaded and when the view is reattached mid-download.
 */
package com.dravaro.gulgram.ui.edit.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontConst;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.font.FontVariant;
import com.dravaro.gulgram.font.utils.FontDownLoadManager;
import com.dravaro.gulgram.font.utils.FontDownLoadView;
import com.dravaro.gulgram.font.utils.TypefaceUtils;
import com.dravaro.gulgram.glide.GlideByteBufferModel;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.nio.ByteBuffer;
import java.util.Random;

public class ItemFont extends FontDownLoadView {
    /**
     * Null until the first setFont with data; setChecked(short), updateStatus and updateImage do
     * nothing while it is null.
     */
    private FontInfo mFontInfo;
    /**
     * Cover variant chosen in setFont; it is the variant a tap reports and the one the used-font
     * key encodes.
     */
    private byte mVariant;
    private byte mSubset;

    private DynamicHeightImageView mThumbnail;
    private TextView mFontFamilyTextView;
    private TextView mFontContentTextView;
    private ImageView mDownloadView;
    private ImageView mCheckView;
    private ProgressBar mProgress;
    private FrameLayout mThumbnailFrame;

    /**
     * Last status shown on screen; the click handler branches on it rather than asking for the
     * status again.
     */
    private FontDownLoadManager.DownloadStatus mStatus;

    private ItemFont.OnClickListener mListener; // 클릭 리스너


    public ItemFont(Context context) {
        super(context);
    }
    public ItemFont(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ItemFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        // Inflates item_font into this view and makes the cell fill its column width with content
        // height.
        inflate(context, R.layout.item_font,this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mFontFamilyTextView = findViewById(R.id.font_family);
        mFontContentTextView = findViewById(R.id.font_content);
        mThumbnailFrame = findViewById(R.id.thumbnail_frame);
        mCheckView = findViewById(R.id.check_view);
        mDownloadView =  findViewById(R.id.download_view);
        mThumbnail = findViewById(R.id.thumbnail);
        mProgress = findViewById(R.id.progress);

        // Set Thumbnail to Square
        mThumbnail.setAspectRatio(1.0f);

        // The text preview, check mark, download icon and progress all start hidden until a bind
        // decides which ones to show.
        mFontContentTextView.setVisibility(GONE);
        mCheckView.setVisibility(GONE);
        mDownloadView.setVisibility(GONE);
        mProgress.setVisibility(GONE);

        setOnClickListener(v -> {
            switch (mStatus) {
                case NOT_REQUIRED:
                    if (mListener != null && mFontInfo != null) {
                        // The key combines subset, category, variant and font index, so the same
                        // font picked under another subset or variant is recorded as a separate
                        // used entry.
                        int key = FontKey.createFontKey(mSubset, mFontInfo.getCategory(),
                                mVariant, mFontInfo.getFontIndex());
                        FontProvider.getInstance().updateUsedFontInfo(key, mFontInfo);
                        mListener.onClick(mFontInfo, mVariant);
                    }
                    break;
                case PENDING:
                    // 다운로드 필요한 상황
                    if (mFontInfo != null) {
                        // 어떤 Variant 를 다운로드를 할것인가?
                        byte foundVariant = FontVariant.findCoverVariant(mFontInfo.getVariantArray());
                        // The cell switches to progress only when doDownload returns true; on
                        // false it stays pending and a later tap can try again.
                        boolean status = doDownload(mFontInfo, foundVariant);
                        if (status) {
                            setProgressStatus();
                        }
                    }
                    break;
                case IN_PROGRESS:
                    // 다운로드 진행 중
                    // do nothing
                    break;
            }
        });

        // Set the auto-size configuration for the TextView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the family name shrinks from 13 down to 10 sp in 1 sp steps to fit;
            // older versions keep the text size from the layout.
            int minTextSize = 10; // Minimum text size in sp
            int maxTextSize = 13; // Maximum text size in sp
            int granularity = 1;  // Granularity in sp
            int unit = TypedValue.COMPLEX_UNIT_SP;
            mFontFamilyTextView.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, granularity, unit);
        }
    }

    /**
     * Shows the check mark only when this cell's font index equals the selected one, and touches
     * visibility only when it must change.
     */
    public void setChecked(short fontIndex) {
        if (mFontInfo == null)
            return;

        if (mFontInfo.getFontIndex() == fontIndex) {
            if (mCheckView.getVisibility() == GONE)
                mCheckView.setVisibility(VISIBLE);
        } else {
            if (mCheckView.getVisibility() == VISIBLE)
                mCheckView.setVisibility(GONE);
        }
    }

    public void setChecked(boolean status) {
        if (status)
            mCheckView.setVisibility(VISIBLE);
        else
            mCheckView.setVisibility(GONE);
    }

    /**
     * A null fontItem keeps the font info from the previous bind; the subset is stored either way.
     */
    public void setFont(FontData fontItem, byte subset) {
        this.mSubset = subset;

        if (fontItem != null) {
            mFontInfo = this.setFontData(fontItem);
        }


        if (mFontInfo != null) {
            // This is the same cover variant that updateStatus and the download tap compute, so
            // status, download and click all refer to one variant.
            this.mVariant = FontVariant.findCoverVariant(mFontInfo.getVariantArray());
            updateStatus();
            updateImage();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cell put back without a new bind follows its running download again.
        if (mStatus == FontDownLoadManager.DownloadStatus.IN_PROGRESS) {
            updateStatus();
        }
    }

    private void updateStatus() {
        if (mFontInfo == null)
            return;

        // Maps the three statuses to views: ready shows a stroked frame, pending shows a solid
        // frame with the download icon, and in progress shows a solid frame with the spinner.
        byte variant = FontVariant.findCoverVariant(mFontInfo.getVariantArray());
        mStatus = getStatus(mFontInfo, variant);
        switch (mStatus) {
            case NOT_REQUIRED:
                mDownloadView.setVisibility(GONE);
                mThumbnailFrame.setBackgroundResource(R.drawable.shape_rectangle_stroke_black);
                mProgress.setVisibility(GONE);
                break;
            case PENDING:
                mDownloadView.setVisibility(VISIBLE);
                mThumbnailFrame.setBackgroundResource(R.drawable.shape_rectangle_solid_black);
                mProgress.setVisibility(GONE);
                break;
            case IN_PROGRESS:
                mDownloadView.setVisibility(GONE);
                mThumbnailFrame.setBackgroundResource(R.drawable.shape_rectangle_solid_black);
                mProgress.setVisibility(VISIBLE);
                break;
        }
    }

    private void setProgressStatus() {
        // Matches the IN_PROGRESS branch of updateStatus, but sets the state directly instead of
        // asking getStatus.
        mStatus = FontDownLoadManager.DownloadStatus.IN_PROGRESS;
        mDownloadView.setVisibility(GONE);
        mThumbnailFrame.setBackgroundResource(R.drawable.shape_rectangle_solid_black);
        mProgress.setVisibility(VISIBLE);
    }

    private void updateImage() {
        if (mFontInfo == null)
            return;

        // UI 요소 원상복구
        mFontFamilyTextView.setText(getFontFamilyName(mFontInfo));

        Typeface typeface = getDeviceTypeface(mFontInfo);
        if (typeface != null) { // 만약에 Device 에 폰트가 설치되어 있을 경우
            if (mFontContentTextView.getVisibility() == GONE)
                mFontContentTextView.setVisibility(VISIBLE);

            // Font Family 를 사용하여 폰트 설정
            mFontContentTextView.setTypeface(typeface);

            String[][] sampleTextArray = FontConst.SUBSET_SAMPLE_TEXT;
            // Sample rows are indexed from subset 1, so subset 1 reads row 0 and subset 3 reads
            // row 2.
            int arrayIndex = (mSubset - 1);
            String[] letterArray = sampleTextArray[arrayIndex];
            // A new random sample is picked on every bind, so rebinding the same font can change
            // its preview text.
            int randomIndex = new Random().nextInt(letterArray.length);
            String sampleText = letterArray[randomIndex];

            // 랜덤으로 문자 선정
            mFontContentTextView.setText(sampleText);
            // Clear Image View
            mThumbnail.setImageBitmap(null);
            // Cancels any Glide load still aimed at the thumbnail so an earlier bitmap does not
            // land over the text preview.
            Glide.with(getContext()).clear(mThumbnail);

            // Set the auto-size configuration for the TextView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above, the sample text fits itself between 20 and 15 sp.
                int minTextSize = 15; // Minimum text size in sp
                int maxTextSize = 20; // Maximum text size in sp
                int granularity = 1;  // Granularity in sp
                int unit = TypedValue.COMPLEX_UNIT_SP;

                mFontContentTextView.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, granularity, unit);
            }
        } else { // 만약에 Device 에 폰트가 설치되어 있지 않는 경우
            // Asset 에서 Buffer 가져와서 보여주기
            ByteBuffer buffer = getThumbnailBuffer(mFontInfo, mSubset);

            // Identifies the buffer handed to Glide; for example, font index 12 in subset 2 gives
            // fontIndex_12_subset_2.
            String key = "fontIndex_" + mFontInfo.getFontIndex() + "_subset_" + mSubset;
            if (buffer == null) {
                // With no buffer, only a log line is written, and the thumbnail and text keep
                // whatever they last showed.
                LogUtils.d("FontThumbnail Buffer NUll");
            } else {
                GlideByteBufferModel glideByteBufferModel = new GlideByteBufferModel(key, buffer);
                // Decodes the buffer as a bitmap fitted into the square thumbnail, then hides the
                // text preview so only the image shows.
                Glide.with(this.getContext())
                        .asBitmap()
                        .load(glideByteBufferModel)
                        .diskCacheStrategy(DiskCacheStrategy.NONE) // Disable caching for this image
                        .fitCenter()
                        .into(mThumbnail);

                if (mFontContentTextView.getVisibility() == VISIBLE)
                    mFontContentTextView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDownloaded() {
        if (mFontInfo != null) {
            LogUtils.d("Font Downloaded : " + mFontInfo.getFamily());
        } else {
            LogUtils.d("Font Downloaded : Null ");
        }

        // Re-reads the status so the spinner gives way to the ready or pending look.
        updateStatus();
    }


    private Typeface getDeviceTypeface(FontInfo info) {
        TypefaceUtils typefaceUtils = TypefaceUtils.getInstance();

        FontVariant variant = FontVariant.VARIANT_400;
        return typefaceUtils.getDeviceTypeface(info.getFamily(), variant.getValue()); // 400 Normal Type variant 를 가져온다.
    }

    private String getFontFamilyName(FontInfo info) {
        FontProvider fontProvider = FontProvider.getInstance();
        // The displayed name is the provider's alias for the font rather than its family string.
        return fontProvider.getFontAlias(info);
    }

    public void setCallBack(ItemFont.OnClickListener callBack) {
        this.mListener = callBack;
    }

    public interface OnClickListener {
        /**
         * Receives the chosen font and the cover variant picked in setFont.
         */
        void onClick(FontInfo font, byte variant);
    }
}
