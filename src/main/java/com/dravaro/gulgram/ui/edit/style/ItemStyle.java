/*
 * Shows a card that previews one style option. It configures a StyleEditView with the style's
 * shape, background bitmap, alpha and colors, and configures a StyleTextView with sample text
 * sized for the kind of style. A check view marks the card when it matches the selected style.
 * setStyle does all the configuration and ends with refresh(), because the StyleEditView setters
 * only store values. The style id is kept so updateCheckView can move the check mark later without
 * a full rebind.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.edit.EditConfig;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.utils.ScreenUtils;

public class ItemStyle extends MaterialCardView {

    private final StyleEditView mStyleEditView;
    private final StyleTextView mStyleTextView;
    private final View mStyleCheckView;

    private final String[] mSampleTextArray;
    private final String mNoStyleText;
    private final int mEmptyDestSizePx;
    private final int mEmptyDestMoveX;
    private final int mEmptyDestMoveY;

    /**
     * Style id last passed to setStyle; updateCheckView compares against it and getStyle returns
     * it.
     */
    private int mStyle;

    public ItemStyle(@NonNull Context context) {
        this(context, null);
    }

    public ItemStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_style, this);

        setMinimumHeight(ScreenUtils.dpToPx(100));

        setCardBackgroundColor(0xFFFFFAF0);
        setStrokeColor(ContextCompat.getColor(context, R.color.dividers_dark));
        setRadius(ScreenUtils.dpToPx(10));
        setStrokeWidth(ScreenUtils.dpToPx(1));
        setCardElevation(0);

        mStyleEditView = findViewById(R.id.item_style_edit);
        mStyleTextView = findViewById(R.id.item_style_text);
        mStyleCheckView =  findViewById(R.id.item_style_check);

        mSampleTextArray = getResources().getStringArray(R.array.style_sample_text_array);
        mNoStyleText = ContextCompat.getString(context, R.string.style_sample_no);

        mEmptyDestSizePx = ScreenUtils.dpToPx(60);
        mEmptyDestMoveX = ScreenUtils.dpToPx(30);
        mEmptyDestMoveY = ScreenUtils.dpToPx(20);
    }

    public void setStyle(StyleType type, Bitmap bitmap, int style, int color, int textColor,  int currentStyle) {
        mStyle = style;

        mStyleEditView.setStyle(style);
        // The same bitmap is passed as both the plain and the blurred image, so the blur setting
        // has no effect on this preview.
        mStyleEditView.setBackgroundBitmap(bitmap, bitmap);
        mStyleEditView.setStyleAlpha(EditConfig.GetStyleAlpha(type, style));

        // Styles 27 to 34 are edge placements: 27/28 left, 29/30 right, 31/32 top and 33/34 bottom
        // in StyleEditView.getStyleView. The sample text moves the same way as the edge, by 30dp
        // horizontally or 20dp vertically. Every branch sets the same empty destination size.
        switch(style) {
            case 27:
            case 28:
                mStyleTextView.setStyleTextTransition(-mEmptyDestMoveX, 0);
                mStyleEditView.setEmptyDestSizePx(mEmptyDestSizePx);
                break;
            case 29:
            case 30:
                mStyleTextView.setStyleTextTransition(mEmptyDestMoveX, 0);
                mStyleEditView.setEmptyDestSizePx(mEmptyDestSizePx);
                break;
            case 31:
            case 32:
                mStyleTextView.setStyleTextTransition(0, -mEmptyDestMoveY);
                mStyleEditView.setEmptyDestSizePx(mEmptyDestSizePx);
                break;
            case 33:
            case 34:
                mStyleTextView.setStyleTextTransition(0, mEmptyDestMoveY);
                mStyleEditView.setEmptyDestSizePx(mEmptyDestSizePx);
                break;
            default:
                mStyleTextView.setStyleTextTransition(0, 0);
                mStyleEditView.setEmptyDestSizePx(mEmptyDestSizePx);
                break;
        }

        mStyleTextView.setStyleTextColor(textColor, 255);

        int textStyleAlpha = EditConfig.GetStyleAlpha(type, style);
        // For COLOR styles, alpha styles get a faint tint of the picked color behind the style, so
        // 0xFF3366CC becomes 0x113366CC; white uses a fixed light gray instead so it stays
        // visible. Other styles fill with the picked color and draw in white, or in gray when the
        // color is white.
        if (type == StyleType.COLOR) {
            if (EditConfig.IsAlphaStyle(style)) {
                if (color == Color.WHITE) {
                    mStyleEditView.setStyleBackgroundColor(0x33BFBFBF); // opacity 20%
                } else {
                    mStyleEditView.setStyleBackgroundColor(0x11000000 | (color & 0x00FFFFFF)); // opacity 7%
                }
                mStyleEditView.setStyleColor(color);
            } else {
                if (color == Color.WHITE) {
                    mStyleEditView.setStyleBackgroundColor(color);
                    mStyleEditView.setStyleColor(0xFFBFBFBF);
                } else {
                    mStyleEditView.setStyleBackgroundColor(color);
                    mStyleEditView.setStyleColor(Color.WHITE);
                }
            }
            // From here on the text is styled with a contrast of the text color rather than the
            // picked color; for other types the picked color reaches the text unchanged.
            color = StyleColorUtil.getContrastColor(textColor);
        } else {
            mStyleEditView.setStyleBackgroundColor(color);
            mStyleEditView.setStyleColor(color); // blur background
        }

        mStyleTextView.setStyle(style, color, textStyleAlpha);

        if (style == 0) {
            mStyleTextView.setStyleTextNotSpannable(mNoStyleText);
        } else {
            mStyleTextView.setStyleTextNotSpannable(getRandomString(style));
        }

        // Sizes are 16 for the no-style text, 10 for styles that EditConfig.IsTextStyle rejects
        // and 17 for text styles.
        if (style == 0) {
            mStyleTextView.setStyleTextSize(16);
        } else if (EditConfig.IsTextStyle(style) == false) {
            mStyleTextView.setStyleTextSize(10);
        } else {
            mStyleTextView.setStyleTextSize(17);
        }

        mStyleCheckView.setVisibility(style == currentStyle ? View.VISIBLE : View.GONE);
        // Applies everything stored above, so it must run after all the StyleEditView setters.
        mStyleEditView.refresh();
    }

    public void updateCheckView(int selectedStyle) {
        mStyleCheckView.setVisibility(mStyle == selectedStyle ? View.VISIBLE : View.GONE);
    }

    /**
     * Not random: it picks by style id modulo the array size, so style 5 with three samples always
     * shows index 2. An empty array would throw ArithmeticException.
     */
    private String getRandomString(int style) {
        return mSampleTextArray[style % mSampleTextArray.length];
    }

    public int getStyle() {
        return mStyle;
    }
}
