package com.dravaro.gulgram.data;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dravaro.gulgram.font.utils.TypefaceUtils;

/**
 * The main text, stored in text.json: its look plus the text itself (plain, or the spannable as
 * JSON from SpannableToJsonConverter).
 */
public class TextData extends TextAttr {
    private String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public void applyTextView(TextView view, boolean transform) {
        applyTextView(view, getSize(), transform);
    }

    /**
     * Applies font, size (sp), colour with alpha, alignment (0 start, 1 centre, 2 end), the shadow
     * (in the text alpha) and spacing to the view. With transform, the stored position and
     * rotation are applied too; previews pass false and keep the view in place.
     */
    public void applyTextView(TextView view, int size, boolean transform) {
        view.setTypeface(TypefaceUtils.getInstance().getTypeface(getFontkey()));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor((getAlpha() << 24) | (getColor() & 0xFFFFFF));
        view.setGravity(getAlign() == 0 ? Gravity.START : getAlign() == 2 ? Gravity.END : Gravity.CENTER);
        view.setShadowLayer(getShadowradius(), getShadowx(), getShadowy(), (getAlpha() << 24) | (getShadowcolor() & 0xFFFFFF));
        view.setLineSpacing(0, getLinespacing());
        view.setLetterSpacing(getLetterspacing());
        if (transform) {
            view.setTranslationX(getX());
            view.setTranslationY(getY());
            view.setRotation(getDegree());
        }
    }
}
