/*
 * Compound view that inflates the font detail layout into a vertical LinearLayout and fills it
 * from a FontLicenseDto. All three constructors run init, which binds the child views and makes
 * the banner open a fixed web page. setData sets the title, license and download text only when
 * the DTO value is non-null, so a null keeps whatever text the view already shows. The banner,
 * second-license frame and font-name frame are shown or hidden depending on whether their value is
 * null.
 */
package com.dravaro.gulgram.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontLicenseDto;
import com.dravaro.gulgram.utils.AndroidUtils;

public class FontDetailItem  extends LinearLayout {

    TextView mTitle;
    TextView mFontName;
    ImageView mBanner;
    TextView mLincense;
    TextView mDownLink;
    TextView mLincense2;

    LinearLayout mLincense2Frame;
    LinearLayout mFontNameFrame;

    public FontDetailItem(Context context) {
        super(context);
        init();
    }

    public FontDetailItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontDetailItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // inflate attaches the layout to this view, so the findViewById calls below search its
        // children and must follow it.
        inflate(getContext(), R.layout.item_font_detail, this);
        setOrientation(LinearLayout.VERTICAL);

        mTitle = findViewById(R.id.font_item_title);
        mFontName = findViewById(R.id.font_item_fontname);
        mBanner = findViewById(R.id.font_item_banner);
        mLincense = findViewById(R.id.font_item_license);
        mLincense2 = findViewById(R.id.font_item_license2);
        mLincense2Frame = findViewById(R.id.font_item_license2_frame);
        mFontNameFrame = findViewById(R.id.font_item_fontname_frame);
        mDownLink = findViewById(R.id.font_item_downlink);

        mBanner.setOnClickListener(v -> {
            AndroidUtils.goWeb(getContext(), "https://kr.123rf.com/");
        });
    }

    public void setData(FontLicenseDto data) {
        if ( data.getName() != null ) {
            mTitle.setText(data.getName());
        }
        if ( data.getLicense() != null ) {
            mLincense.setText(data.getLicense());
        }
        if ( data.getDownlink() != null ) {
            mDownLink.setText(data.getDownlink());
        }
        if ( data.getBanner() != null ) {
            mBanner.setVisibility(View.VISIBLE);
            // The banner value is a drawable resource name resolved at runtime. getIdentifier
            // returns 0 when no such drawable exists, and then the banner stays visible with no
            // image loaded.
            int resId = getResources().getIdentifier(data.getBanner(), "drawable", getContext().getPackageName());
            if ( resId > 0 ) {
                GlideApp.with(getContext())
                        .load(resId)
                        .into(mBanner);
            }
        } else {
            mBanner.setVisibility(View.GONE);
        }
        if ( data.getLicense2() == null ) {
            mLincense2Frame.setVisibility(View.GONE);
        } else {
            mLincense2Frame.setVisibility(View.VISIBLE);
            mLincense2.setText(data.getLicense2());
        }
        if ( data.getFontname() == null ) {
            mFontNameFrame.setVisibility(View.GONE);
        } else {
            mFontNameFrame.setVisibility(View.VISIBLE);
            mFontName.setText(data.getFontname());
        }
    }
}
