/*
 * List item for one font family. It shows a thumbnail, an "alias (variant count)" title, a check
 * mark, and either a download icon or a progress bar, depending on whether the family's cover
 * variant is on disk. A tap reports the font to the callback when that file exists; otherwise it
 * starts the download through the base class, whose hooks here switch the icon, the progress bar
 * and the stroked or solid background.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;

import java.util.Locale;

public class ItemFont extends FontDownLoadView implements View.OnClickListener {
    /**
     * Must be set by setFont before any click or download callback, since all of them read it.
     */
    private FontData mFontData;
    private TextView mTitleview;
    private ImageView mCheckview;
    private ImageView mDownloadview;
    private ImageView mThumnail;
    private ProgressBar mProgress;
    private ItemFont.OnClickListener mListener;

    public ItemFont(Context context) {
        super(context);
    }

    public ItemFont(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ItemFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs inside the base constructor; the view fields have no initialisers, so the lookups
     * assigned here are not overwritten afterwards. Adding an initialiser to those fields would
     * wipe them.
     */
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        this.inflate(context, R.layout.item_font, this);
        this.setBackgroundResource(R.drawable.shape_rectangle_stroke_black);
        this.setOnClickListener(this);
        int padding = this.getResources().getDimensionPixelSize(R.dimen.size_8dp);
        this.setPadding(padding, padding, padding, padding);
        this.mTitleview = (TextView) this.findViewById(R.id.titleview);
        this.mCheckview = (ImageView) this.findViewById(R.id.checkview);
        this.mDownloadview = (ImageView) this.findViewById(R.id.downloadview);
        this.mThumnail = (ImageView) this.findViewById(R.id.thumnail);
        this.mProgress = (ProgressBar) this.findViewById(R.id.progress);
    }

    public void onClick(View v) {
        // Only the cover variant's file decides between selecting and downloading; other variants
        // are not checked.
        if (this.mFontProvider.isDownLoaded(this.mFontData, this.mFontData.getCovervariant())) {
            if (this.mListener != null) {
                this.mListener.onClick(this.mFontData);
            }
        } else {
            this.doDownload(this.mFontData.getFamily(), this.mFontData.getCovervariant());
        }

    }

    public void setCallBack(ItemFont.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setChecked(boolean isChecked) {
        if (isChecked) {
            this.mCheckview.setVisibility(View.VISIBLE);
        } else {
            this.mCheckview.setVisibility(View.GONE);
        }

    }

    public void setFont(FontData font, int language) {
        this.mFontData = font;
        byte[] data = this.mFontProvider.getThumnailData(font, language);
        if (data != null) {
            GlideApp.with(this.getContext()).load(data).into(this.mThumnail);
        }

        // Example: an alias "Sans" with 4 variants gives "Sans (4)"; the default locale decides
        // how the count's digits are written.
        String thumnailFontName = String.format(Locale.getDefault(), "%s (%d)", this.mFontProvider.getFontAlias(font),
                Integer.valueOf(font.getVariants().length));
        this.mTitleview.setText(thumnailFontName);
        String fontFileName = FontKey.createFileName(this.mFontData.getFamily(), this.mFontData.getCovervariant());
        // Three states: on disk (stroked background, no icon or bar); already downloading
        // elsewhere (bar shown, and setDownloadStaus has attached this view to that task); or not
        // started (download icon).
        if (this.mFontProvider.isDownLoaded(font, font.getCovervariant())) {
            this.mDownloadview.setVisibility(View.GONE);
            this.setBackgroundResource(R.drawable.shape_rectangle_stroke_black);
            this.mProgress.setVisibility(View.GONE);
        } else if (this.setDownloadStaus(fontFileName) == 1) {
            this.mDownloadview.setVisibility(View.GONE);
            this.setBackgroundResource(R.drawable.shape_rectangle_solid_black);
            this.mProgress.setVisibility(View.VISIBLE);
        } else {
            this.mDownloadview.setVisibility(View.VISIBLE);
            this.setBackgroundResource(R.drawable.shape_rectangle_solid_black);
            this.mProgress.setVisibility(View.GONE);
        }

    }

    protected void onDownloadPrepare() {
        super.onDownloadPrepare();
        this.mDownloadview.setVisibility(View.GONE);
        this.mProgress.setVisibility(View.VISIBLE);
    }

    protected void onDownloaded(boolean success) {
        super.onDownloaded(success);
        // The file state is read back through the provider instead of trusting the success flag,
        // so the item shows whether the file is actually present.
        if (this.mFontProvider.isDownLoaded(this.mFontData, this.mFontData.getCovervariant())) {
            this.mDownloadview.setVisibility(View.GONE);
            this.setBackgroundResource(R.drawable.shape_rectangle_stroke_black);
        } else {
            this.mDownloadview.setVisibility(View.VISIBLE);
            this.setBackgroundResource(R.drawable.shape_rectangle_solid_black);
        }

        this.mProgress.setVisibility(View.GONE);
    }

    protected void onDownloadProgress(int progress) {
        super.onDownloadProgress(progress);
        // Receives a 0–100 percentage from the base progress listener.
        this.mProgress.setProgress(progress);
    }

    public interface OnClickListener {
        void onClick(FontData fontData);
    }
}
