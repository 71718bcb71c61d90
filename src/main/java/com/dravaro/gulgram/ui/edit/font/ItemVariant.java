/*
 * Shows one weight or italic style of a font as a sample image, with a check mark, download icon
 * or spinner over it. setFont looks up the font info by index, stores the variant and asks the
 * base class for its download status. A tap then reports the variant when it is ready, starts its
 * download when it is pending, or does nothing while the download runs. The status is read again
 * in onDownloaded and on reattach while in progress.
 */
package com.dravaro.gulgram.ui.edit.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.font.FontVariant;
import com.dravaro.gulgram.font.utils.FontDownLoadManager;
import com.dravaro.gulgram.font.utils.FontDownLoadView;

public class ItemVariant extends FontDownLoadView {
    private FontInfo mFontInfo;
    private byte mVariant;
    private byte mSubset;

    private ImageView mBackground;
    private ImageView mDownloadView;
    private ImageView mCheckView;
    private ProgressBar mProgressView;
    private ItemVariant.OnClickListener mListener;
    private FontDownLoadManager.DownloadStatus mStatus;

    public ItemVariant(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        // Inflates item_variant into this view and adds size_8dp of padding on the left and right.
        inflate(getContext(), R.layout.item_variant, this);

        int paddingInPx = getResources().getDimensionPixelSize(R.dimen.size_8dp);
        setPadding(paddingInPx, 0, paddingInPx, 0);

        mBackground = findViewById(R.id.background);
        mCheckView = findViewById(R.id.checkview);
        mDownloadView = findViewById(R.id.downloadview);
        mProgressView = findViewById(R.id.progress);

        setOnClickListener(view -> {
            switch (mStatus) {
                case NOT_REQUIRED:
                    if (ItemVariant.this.mListener != null) {
                        ItemVariant.this.mListener.onClick(mVariant);
                    }
                    break;
                case PENDING:
                    // 다운로드 필요한 상황
                    doDownload(mFontInfo, mVariant);
                    mStatus = FontDownLoadManager.DownloadStatus.IN_PROGRESS;
                    mDownloadView.setVisibility(GONE);
                    // The blur3 background and spinner match what updateStatus shows for
                    // IN_PROGRESS.
                    setBackgroundColor(getResources().getColor(R.color.blur3));

                    mProgressView.setVisibility(VISIBLE);
                    break;
                case IN_PROGRESS:
                    // 다운로드 진행 중
                    // do nothing
                    break;
            }
        });
    }

    public void setChecked(boolean status) {
        if (status)
            mCheckView.setVisibility(VISIBLE);
        else
            mCheckView.setVisibility(GONE);
    }

    /**
     * Font info comes from FontProvider by the font index of fontData, not from fontData itself;
     * fontData must not be null, since its index is read.
     */
    public void setFont(FontData fontData, byte variant, byte subset) {
        FontProvider fontProvider = FontProvider.getInstance();
        mFontInfo = fontProvider.getFontInfo(fontData.getFontIndex());

        this.mVariant = variant;
        this.mSubset = subset;

        // Variant 에 Sample Image 적용
        mBackground.setImageResource(getVariantBackGroundResID(variant));
        updateStatus();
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
        // Status is asked for this exact variant, not the cover variant: ready gives a transparent
        // background, pending gives blur3 with the download icon, and in progress gives blur3 with
        // the spinner.
        mStatus = getStatus(mFontInfo, mVariant);

        switch (mStatus) {
            case NOT_REQUIRED:
                mDownloadView.setVisibility(GONE);
                setBackgroundColor(getResources().getColor(R.color.transparent));
                mProgressView.setVisibility(GONE);
                break;
            case PENDING:
                mDownloadView.setVisibility(VISIBLE);
                setBackgroundColor(getResources().getColor(R.color.blur3));
                mProgressView.setVisibility(GONE);
                break;
            case IN_PROGRESS:
                mDownloadView.setVisibility(GONE);
                setBackgroundColor(getResources().getColor(R.color.blur3));
                mProgressView.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    protected void onDownloaded() {
        // Refreshes the status after a finished download, which ends the spinner once the variant
        // is reported as present.
        updateStatus();
    }

    private int getVariantBackGroundResID(byte variantValue) {
        // The 18 variants map in order to sample_variant1 through sample_variant18; for example,
        // VARIANT_300_ITALIC gives sample_variant6. Any other value falls back to sample_variant7,
        // the drawable also used for VARIANT_400.
        FontVariant variant = FontVariant.fromValue(variantValue);
        switch (variant) {
            case VARIANT_100:
                return R.drawable.sample_variant1;
            case VARIANT_100_ITALIC:
                return R.drawable.sample_variant2;
            case VARIANT_200:
                return R.drawable.sample_variant3;
            case VARIANT_200_ITALIC:
                return R.drawable.sample_variant4;
            case VARIANT_300:
                return R.drawable.sample_variant5;
            case VARIANT_300_ITALIC:
                return R.drawable.sample_variant6;
            case VARIANT_400:
                return R.drawable.sample_variant7;
            case VARIANT_400_ITALIC:
                return R.drawable.sample_variant8;
            case VARIANT_500:
                return R.drawable.sample_variant9;
            case VARIANT_500_ITALIC:
                return R.drawable.sample_variant10;
            case VARIANT_600:
                return R.drawable.sample_variant11;
            case VARIANT_600_ITALIC:
                return R.drawable.sample_variant12;
            case VARIANT_700:
                return R.drawable.sample_variant13;
            case VARIANT_700_ITALIC:
                return R.drawable.sample_variant14;
            case VARIANT_800:
                return R.drawable.sample_variant15;
            case VARIANT_800_ITALIC:
                return R.drawable.sample_variant16;
            case VARIANT_900:
                return R.drawable.sample_variant17;
            case VARIANT_900_ITALIC:
                return R.drawable.sample_variant18;
        }
        return R.drawable.sample_variant7;
    }

    public void setCallBack(ItemVariant.OnClickListener callBack) {
        this.mListener = callBack;
    }

    public interface OnClickListener {
        /**
         * Receives only the variant byte; the cell's font is not passed along.
         */
        void onClick(byte variant);
    }
}
