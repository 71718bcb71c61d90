/*
 * Tile for one variant of a font family, showing that variant's sample image, a check mark, and a
 * download icon or progress bar. It follows the same flow as the font list item. setFont binds the
 * family and variant and chooses the state from disk or from a running download. A tap either
 * reports the variant number or starts its download. The download hooks then update the icon, the
 * bar and the background colour, which is transparent once the file exists and blur3 otherwise.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontKey;

public class ItemVariant extends FontDownLoadView implements View.OnClickListener {
    private FontData mFontData;
    /**
     * Variant number used for the file name, the disk check, the sample image and the click
     * callback.
     */
    private int mVariant;

    private ImageView mBackground;
    private ImageView mCheckview;
    private ImageView mDownloadview;
    private ProgressBar mProgress;
    private ItemVariant.OnClickListener mListener;

    /**
     * This is the only constructor, so tiles are built in code; the base passes null attributes on
     * to init.
     */
    public ItemVariant(Context context) {
        super(context);
    }

    /**
     * Runs from the base constructor; the fields have no initialisers, so the views found here are
     * not reset afterwards.
     */
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        this.inflate(this.getContext(), R.layout.item_variant, this);
        this.setOnClickListener(this);
        int padding = this.getResources().getDimensionPixelSize(R.dimen.size_8dp);
        // Horizontal padding only, whereas the font item pads all four sides.
        this.setPadding(padding, 0, padding, 0);
        this.mBackground = (ImageView) this.findViewById(R.id.background);
        this.mCheckview = (ImageView) this.findViewById(R.id.checkview);
        this.mDownloadview = (ImageView) this.findViewById(R.id.downloadview);
        this.mProgress = (ProgressBar) this.findViewById(R.id.progress);
    }

    public void onClick(View v) {
        // Checks the file for this exact variant, not the family's cover variant.
        if (this.mFontProvider.isDownLoaded(this.mFontData, this.mVariant)) {
            if (this.mListener != null) {
                this.mListener.onClick(this.mVariant);
            }
        } else {
            this.doDownload(this.mFontData.getFamily(), this.mVariant);
        }

    }

    public void setCallBack(ItemVariant.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setChecked(boolean isChecked) {
        if (isChecked) {
            this.mCheckview.setVisibility(View.VISIBLE);
        } else {
            this.mCheckview.setVisibility(View.GONE);
        }

    }

    public void setFont(FontData font, int variant) {
        this.mFontData = font;
        this.mVariant = variant;
        this.mBackground.setImageResource(this.getVariantBackgroungResID(variant));
        if (this.mFontProvider.isDownLoaded(this.mFontData, variant)) {
            this.mDownloadview.setVisibility(View.GONE);
            this.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            this.mProgress.setVisibility(View.GONE);
        } else {
            // The file name is built only when the file is missing, to look for a running download
            // of it; a running download is joined and shows the progress bar.
            String fontFileName = FontKey.createFileName(this.mFontData.getFamily(), variant);
            if (this.setDownloadStaus(fontFileName) == 1) {
                this.mDownloadview.setVisibility(View.GONE);
                this.setBackgroundColor(this.getResources().getColor(R.color.blur3));
                this.mProgress.setVisibility(View.VISIBLE);
            } else {
                this.mDownloadview.setVisibility(View.VISIBLE);
                this.setBackgroundColor(this.getResources().getColor(R.color.blur3));
                this.mProgress.setVisibility(View.GONE);
            }

        }
    }

    protected void onDownloadPrepare() {
        super.onDownloadPrepare();
        this.mDownloadview.setVisibility(View.GONE);
        this.mProgress.setVisibility(View.VISIBLE);
    }

    protected void onDownloaded(boolean success) {
        super.onDownloaded(success);
        // The file state is read through the provider rather than taken from the success flag, so
        // the tile reflects what is actually on disk.
        if (this.mFontProvider.isDownLoaded(this.mFontData, this.mVariant)) {
            this.mDownloadview.setVisibility(View.GONE);
            this.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        } else {
            this.mDownloadview.setVisibility(View.VISIBLE);
            this.setBackgroundColor(this.getResources().getColor(R.color.blur3));
        }

        this.mProgress.setVisibility(View.GONE);
    }

    protected void onDownloadProgress(int progress) {
        super.onDownloadProgress(progress);
        this.mProgress.setProgress(progress);
    }

    /**
     * Maps variants 1 to 18 to their sample drawables; 7 and any value outside that range, such as
     * 0 or 19, fall back to sample_variant7.
     */
    private int getVariantBackgroungResID(int variant) {
        int resid;
        switch (variant) {
            case 1:
                resid = R.drawable.sample_variant1;
                break;
            case 2:
                resid = R.drawable.sample_variant2;
                break;
            case 3:
                resid = R.drawable.sample_variant3;
                break;
            case 4:
                resid = R.drawable.sample_variant4;
                break;
            case 5:
                resid = R.drawable.sample_variant5;
                break;
            case 6:
                resid = R.drawable.sample_variant6;
                break;
            case 8:
                resid = R.drawable.sample_variant8;
                break;
            case 9:
                resid = R.drawable.sample_variant9;
                break;
            case 10:
                resid = R.drawable.sample_variant10;
                break;
            case 11:
                resid = R.drawable.sample_variant11;
                break;
            case 12:
                resid = R.drawable.sample_variant12;
                break;
            case 13:
                resid = R.drawable.sample_variant13;
                break;
            case 14:
                resid = R.drawable.sample_variant14;
                break;
            case 15:
                resid = R.drawable.sample_variant15;
                break;
            case 16:
                resid = R.drawable.sample_variant16;
                break;
            case 17:
                resid = R.drawable.sample_variant17;
                break;
            case 18:
                resid = R.drawable.sample_variant18;
                break;
            case 7:
            default:
                resid = R.drawable.sample_variant7;
        }

        return resid;
    }

    public interface OnClickListener {
        void onClick(int variant);
    }
}
