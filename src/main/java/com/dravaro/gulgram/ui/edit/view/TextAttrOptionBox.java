/*
 * Shows a card of rows for a text attribute's font, font variant, fill color, outline color,
 * shadow color and alignment, and lets the user change each one through a picker dialog.
 * setTextAttr binds the attribute and listener and copies the current values into the labels,
 * color swatches and align icon; until it runs, every row tap returns early. Each dialog callback
 * updates the row's preview, writes the new value into the bound attribute and then calls
 * notifyTextAttrUpdated. The owner can hide the outline and align rows.
 */
package com.dravaro.gulgram.ui.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextAttr;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.utils.ScreenUtils;
import com.dravaro.gulgram.view.DialogAlign;
import com.dravaro.gulgram.view.DialogFontVariant;

public class TextAttrOptionBox extends MaterialCardView {

    /**
     * Null until setTextAttr is called, which is why every click handler checks it first; the
     * dialogs write straight into this same object, so the owner sees changes through its own
     * reference.
     */
    private TextAttr mTextAttr;

    private final TextView mFontText;
    private final TextView mFontStyleText;
    private final View mFontColorView;
    private final View mOutlineColorView;
    private final View mShadowColorView;
    private final ImageView mAlignView;

    /**
     * Labels for font variants, read once; a variant number v is shown as entry v - 1, so variant
     * 1 maps to the first label.
     */
    private final String[] mVariantTextArray;

    /**
     * Assigned only in setTextAttr, so it stays null before binding; notifyTextAttrUpdated checks
     * for that.
     */
    private OnTextAttrOptionBoxListener mListener;

    public TextAttrOptionBox(@NonNull Context context) {
        this(context, null);
    }

    public TextAttrOptionBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAttrOptionBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this card itself, so the findViewById calls below find the row
        // views as its children.
        inflate(context, R.layout.view_text_attr_option_box, this);
        setCardElevation(0);
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.dividers_dark));
        setRadius(ScreenUtils.dpToPx(8));
        setStrokeWidth(ScreenUtils.dpToPx(1));
        setStrokeColor(ContextCompat.getColor(context, R.color.dividers_dark));

        mVariantTextArray = getResources().getStringArray(R.array.font_variant);

        mFontText = findViewById(R.id.text_attr_font_text);
        mFontStyleText = findViewById(R.id.text_attr_font_style_text);
        mFontColorView = findViewById(R.id.text_attr_font_color_view);
        mOutlineColorView = findViewById(R.id.text_attr_outline_color_view);
        mShadowColorView = findViewById(R.id.text_attr_shadow_color_view);
        mAlignView = findViewById(R.id.text_attr_align_image);

        // select font
        findViewById(R.id.text_attr_font).setOnClickListener(view -> {

            if (mTextAttr == null)
                return;

            // The font dialog is shown through the activity's support fragment manager, so with
            // any other kind of context the tap has no effect.
            if (context instanceof AppCompatActivity) {
                // A picked key carries the variant as well as the family, so both the font name
                // and the style label are refreshed from it before the owner is told.
                DialogAllFont.newInstance(mTextAttr.getFontkey(), fontKey -> {
                    mTextAttr.setFontkey(fontKey);
                    mFontText.setText(FontProvider.getInstance().getFontAlias(fontKey));
                    byte variant = FontKey.getVariant(fontKey);
                    mFontStyleText.setText(mVariantTextArray[variant - 1]);
                    notifyTextAttrUpdated();
                }).show(((AppCompatActivity) context).getSupportFragmentManager(), "Font Dialog");
            }
        });

        // select font bold, light
        findViewById(R.id.text_attr_font_style).setOnClickListener(view -> {

            if (mTextAttr == null)
                return;

            // The variant dialog is built directly on the context, so unlike the font and color
            // pickers it needs no activity check; update receives the full new font key.
            DialogFontVariant variantDialog = new DialogFontVariant(context) {
                @Override
                protected void update(int fontKey) {
                    byte variant = FontKey.getVariant(fontKey);
                    mFontStyleText.setText(mVariantTextArray[variant - 1]);
                    mTextAttr.setFontkey(fontKey);
                    notifyTextAttrUpdated();
                }
            };
            // Seeds the dialog with the current key so it starts from the font in use.
            variantDialog.setFontData(mTextAttr.getFontkey());
            variantDialog.show();
        });

        // select font color
        findViewById(R.id.text_attr_font_color).setOnClickListener(view -> {

            if (mTextAttr == null)
                return;

            if (context instanceof AppCompatActivity) {

                // Each color callback keeps the same order: repaint the swatch, store the value in
                // the attribute, then notify, so the listener always reads the new value.
                DialogAllColor.newInstance(mTextAttr.getColor(), color -> {
                    mFontColorView.setBackgroundColor(color);
                    mTextAttr.setColor(color);
                    notifyTextAttrUpdated();
                }).show(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        "Font Color Dialog"
                );
            }
        });

        // select outline color
        findViewById(R.id.text_attr_outline_color).setOnClickListener(view -> {

            if (mTextAttr == null)
                return;

            if (context instanceof AppCompatActivity) {

                // The outline row edits the attribute's style color field.
                DialogAllColor.newInstance(mTextAttr.getStyleColor(), color -> {
                    mOutlineColorView.setBackgroundColor(color);
                    mTextAttr.setStyleColor(color);
                    notifyTextAttrUpdated();
                }).show(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        "Font Color Dialog"
                );
            }
        });

        // select shadow color
        findViewById(R.id.text_attr_shadow_color).setOnClickListener(view -> {

            if (mTextAttr == null)
                return;

            if (context instanceof AppCompatActivity) {

                DialogAllColor.newInstance(mTextAttr.getShadowcolor(), color -> {
                    mShadowColorView.setBackgroundColor(color);
                    mTextAttr.setShadowcolor(color);
                    notifyTextAttrUpdated();
                }).show(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        "Font Color Dialog"
                );
            }
        });

        // align left, center, right
        findViewById(R.id.text_attr_align).setOnClickListener(view -> {

            if (mTextAttr == null)
                return;

            // The icon is refreshed before the value is stored, and the listener is notified last.
            new DialogAlign(context) {
                @Override
                protected void update(int align) {
                    updateAlign(align);
                    mTextAttr.setAlign(align);
                    notifyTextAttrUpdated();
                }
            }.show();
        });
    }

    /**
     * Binds the attribute and listener and pushes each current value into the row views without
     * firing the listener; later taps edit this same attribute object.
     */
    public void setTextAttr(@NonNull TextAttr textAttr, @NonNull OnTextAttrOptionBoxListener listener) {

        mTextAttr = textAttr;
        mListener = listener;

        int fontkey = textAttr.getFontkey();
        mFontText.setText(FontProvider.getInstance().getFontAlias(fontkey));
        byte variant = FontKey.getVariant(fontkey);
        mFontStyleText.setText(mVariantTextArray[variant - 1]);

        int color = textAttr.getColor();
        mFontColorView.setBackgroundColor(color);

        int shadowcolor = textAttr.getShadowcolor();
        mShadowColorView.setBackgroundColor(shadowcolor);

        int styleColor = textAttr.getStyleColor();
        mOutlineColorView.setBackgroundColor(styleColor);

        updateAlign(textAttr.getAlign());
    }

    /**
     * Hides the outline row with GONE, so it also gives up its layout space; the bound value is
     * left as it is.
     */
    public void disableOutlineOption() {

        findViewById(R.id.text_attr_outline_color).setVisibility(GONE);
    }

    public void disableAlignOption() {

        findViewById(R.id.text_attr_align).setVisibility(GONE);
    }

    // 0: left, 1: center, 2: right
    private void updateAlign(int align) {

        // Values other than 0, 1 or 2 match no branch and leave the previous icon showing.
        if (align == 0) {

            mAlignView.setImageResource(R.drawable.ic_align_left_normal);

        } else if (align == 1) {

            mAlignView.setImageResource(R.drawable.ic_align_center_normal);

        } else if (align == 2) {

            mAlignView.setImageResource(R.drawable.ic_align_right_normal);
        }
    }

    /**
     * Public so the owner can also trigger it; without a bound listener it does nothing.
     */
    public void notifyTextAttrUpdated() {

        if (mListener != null)
            mListener.onUpdated();
    }

    public interface OnTextAttrOptionBoxListener {

        void onUpdated();
    }
}
