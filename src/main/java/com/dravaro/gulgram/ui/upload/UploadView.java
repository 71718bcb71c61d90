/*
 * A full-screen, clickable panel that previews an image at its own aspect ratio and shows the
 * upload category, which the user changes through DialogCategory. The chosen category is saved to
 * preferences and shown in the text view. getCategory returns whatever that text view holds, so
 * before setView runs it returns the layout's initial text.
 */
package com.dravaro.gulgram.ui.upload;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class UploadView extends FrameLayout {

    private DynamicHeightImageView mImageView;
    TextView mTextCategory;

    public UploadView(Context context) {
        super(context);
        init();
    }

    public UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.fragment_upload, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setBackgroundResource(R.color.backgroung_white);
        // Being clickable, the panel consumes touches instead of passing them to views behind it.
        setClickable(true);

        mImageView = findViewById(R.id.dynamicImageview);
        mTextCategory = findViewById(R.id.category_text);
        ((View)findViewById(R.id.category_container)).setOnClickListener(v -> {
            // Each tap creates a fresh dialog, which reloads the category asset. The choice is
            // persisted first, then shown.
            new DialogCategory(getContext()) {
                @Override
                protected void selected(String category) {
                    PreferenceUtils.setUploadCategory(getContext(), category);
                    mTextCategory.setText(category);
                }
            }.show();
        });
    }

    public void setView(String path) {
        String category = PreferenceUtils.getUploadCategory(getContext());
        // A stored category equal to the first literal is shown as the second, shorter one, and
        // that replaced text is what getCategory later returns. Other values pass through
        // unchanged.
        if("감성글".equals(category)) {
            category = "감성";
        }
        mTextCategory.setText(category);

        // Same bounds-only measurement as the upload list: the ratio is width over height when
        // both are positive and differ, otherwise 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if(options.outWidth > 0 && options.outHeight > 0 && options.outWidth != options.outHeight) {
            mImageView.setAspectRatio(((float)options.outWidth) / ((float) options.outHeight));
        } else {
            mImageView.setAspectRatio(1f);
        }

        GlideApp.with(this)
                .load(path)
                .into(mImageView);
    }

    public String getCategory() {
        return mTextCategory.getText().toString();
    }
}
