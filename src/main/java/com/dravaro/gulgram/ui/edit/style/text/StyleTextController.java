/*
 * Holds the style state of one TextView and applies each change only when it differs from the
 * cached value or from what the view already shows, logging every change it makes. Text goes
 * through setText and applyText, which parse a JSON-encoded spannable or take a plain string, then
 * rebuild RelativeSizeSpans into contiguous runs of per-character factors. When no size variation
 * remains, the text falls back to a plain String. The style type, colour, alpha and typeface are
 * kept for draw, which hands them to StyleTextDrawer.
 */
package com.dravaro.gulgram.ui.edit.style.text;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dravaro.gulgram.data.TextAttr;
import com.dravaro.gulgram.font.utils.TypefaceUtils;
import com.dravaro.gulgram.ui.edit.util.SpannableToJsonConverter;
import com.dravaro.gulgram.utils.LogUtils;

import java.util.Arrays;
import java.util.Objects;

public class StyleTextController {

    final private StyleTextDrawer mStyleTextDrawer = new StyleTextDrawer();

    /**
     * These three values and mTypeface reach the view only through StyleTextDrawer in draw.
     */
    private int mStyle = 0;
    private int mStyleColor = 0xFF000000;
    private int mStyleAlpha = 0xFF;

    private Typeface mTypeface = null;
    /**
     * -1 matches no align branch and -1 sp is not a real size, so the first setStyleTextAlign or
     * setStyleTextSize call with a real value always applies.
     */
    private int mAlign = -1;

    private float mTextSizeSP = -1.0f;
    private int mTextColor = 0xFFFFFFFF;

    public StyleTextController() {

    }

    /**
     * Returns the drawer's result; the view falls back to default drawing when it is false.
     */
    public boolean draw(final TextView view, final Canvas canvas) {
        boolean res = mStyleTextDrawer.draw(view, canvas, mTypeface,
                mStyle, mStyleColor, mStyleAlpha);

        return res;
    }

    public void setTextNotSpannable(final TextView view, final String seq) {
        view.setText(seq);
    }

    /**
     * Null or blank input becomes empty text. Otherwise it tries the JSON form first, and a null
     * builder means the source is applied as a plain string.
     */
    public CharSequence setText(final TextView view, final String source) {
        final CharSequence seq;
        if (source == null || source.isBlank()) {
            seq = applyText(view, "");
            return seq;
        }

        SpannableStringBuilder builder = SpannableToJsonConverter.createSpannableFromJsonString(source);
        if (builder != null) {
            LogUtils.d("Apply New Spannable Text");
            seq = applyText(view, builder);
            return seq;
        }

        LogUtils.d("Apply New String Text");
        seq = applyText(view, source);
        return seq;
    }

    public CharSequence applyText(final TextView view, final CharSequence seq) {
        final CharSequence res = checkCurrentTextSpannable(seq);
        view.setText(res);
        return res;
    }

    /**
     * Rebuilds size spans. Example: "abcd" with 2.0 over [0,3) and 1.5 over [2,4) gives factors
     * [2, 2, 3, 1.5], which are re-added as three spans [0,2)=2, [2,3)=3 and [3,4)=1.5.
     */
    private CharSequence checkCurrentTextSpannable(final CharSequence seq) {
        if (seq instanceof Spannable) {
            Spannable textSpannable = (Spannable)seq;
            final int size = textSpannable.length();
            if (size == 0) {
                return "";
            }

            RelativeSizeSpan[] spans = textSpannable.getSpans(0, size, RelativeSizeSpan.class);
            // With no size spans, toString returns a plain String, which drops every other span
            // too.
            if (spans == null || spans.length == 0) {
                final CharSequence res = textSpannable.toString();
                LogUtils.d("Convert String Text " + textSpannable);
                return res;
            }

            // Factors multiply, so nested spans compound.
            float[] sizes = new float[size];
            Arrays.fill(sizes, 1.0f);

            for (RelativeSizeSpan span : spans) {
                final int start = textSpannable.getSpanStart(span);
                final int end = textSpannable.getSpanEnd(span);
                final float spanSize = span.getSizeChange();
                for (int i = start; i < end; ++i) {
                    sizes[i] *= spanSize;
                }

                LogUtils.d("Remove Span Size : " + spanSize + ", start="+start+", end ="+ end);
                // Removes the span from the caller's own Spannable, which mutates the passed
                // object.
                textSpannable.removeSpan(span);
            }

            // If any size span survived removal, it restarts from a plain copy of the text; the
            // factors are already captured in sizes.
            RelativeSizeSpan[] recheckSpans = textSpannable.getSpans(0, size, RelativeSizeSpan.class);
            if (recheckSpans != null && recheckSpans.length > 0) {
                textSpannable = new SpannableStringBuilder(seq.toString());
                LogUtils.d("Check Span -> Not Remove Span! -> New Create SpanBuilder");
            }

            boolean isChanged = false;

            // Each outer pass advances i at least once, because sizes[start] differs from itself
            // by 0, so the loop ends.
            for (int i = 0; i < size; ) {
                final float spanSize = sizes[i];
                int start = i;
                // Neighbours are compared with the first factor of the run, not with the previous
                // character.
                final float EPSILON = 0.001f;
                while (i < size) {
                    float diff = Math.abs(spanSize - sizes[i]);
                    if (diff > EPSILON) {
                        break;
                    }
                    ++i;
                }
                int end = i;
                float fixedSize = spanSize;
                // Factors strictly between 0.9 and 1.1 snap to 1.0 and get no span; 1.05, for
                // example, is dropped.
                if (fixedSize > 1.0f - 0.1f && fixedSize < 1.0f + 0.1f) {
                    fixedSize = 1.0f;
                }

                if (fixedSize != 1.0f) {
                    isChanged = true;
                    textSpannable.setSpan(new RelativeSizeSpan(fixedSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    LogUtils.d("Add New Span Size : " + fixedSize + ", start=" + start + ", end =" + end);
                }
            }

            // When no span was added, the result is a plain String and any other spans are lost.
            if (!isChanged) {
                LogUtils.d("Remove Span -> Not Add Span -> Convert Text String");
                return textSpannable.toString();
            }

            return textSpannable;
        }

        return seq;
    }

    /**
     * These values change only the drawer's output and no TextView property, so an explicit
     * invalidate is needed for them to show.
     */
    public void setStyle(final TextView view, int style, int styleColor, int styleAlpha) {
        boolean invalidate = false;
        if (mStyle != style) {
            mStyle = style;
            LogUtils.d("New Text Style Layout Style Applied");
            invalidate = true;
        }

        if (mStyleColor != styleColor) {
            mStyleColor = styleColor;
            LogUtils.d("New Text Style Layout Style Color Applied");
            invalidate = true;
        }

        if (mStyleAlpha != styleAlpha) {
            mStyleAlpha = styleAlpha;
            LogUtils.d("New Text Style Layout Style Alpha Applied");
            invalidate = true;
        }

        if (!invalidate) {
            return;
        }
        view.invalidate();
    }

    public void setStyleFont(final TextView view, int fontKey) {
        final Typeface typeface = TypefaceUtils.getInstance().getTypeface(fontKey);
        // Objects.equals also treats two null typefaces as equal.
        if (Objects.equals(typeface, mTypeface)) {
            return;
        }

        view.setTypeface(typeface);
        mTypeface = typeface;
        LogUtils.d("New Typeface Applied");
    }

    /**
     * Compares exact floats against the cached sp size.
     */
    public void setStyleTextSize(final TextView view, float size) {
        if (mTextSizeSP == size) {
            return;
        }

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mTextSizeSP = size;
        LogUtils.d("New TextSize Applied : " + size);
    }

    public void setStyleTextColor(final TextView view, int color, int alpha) {
        // Puts alpha in the top byte and keeps the colour's RGB. For example, color 0x123456 with
        // alpha 0x80 gives 0x80123456.
        color = (alpha << 24) | (color & 0xFFFFFF);

        // Compares with the view's actual colour rather than mTextColor, so a colour changed
        // elsewhere is still corrected.
        int currentColor = view.getCurrentTextColor();
        if (color == currentColor) {
            return;
        }

        view.setTextColor(color);
        mTextColor = color;
        LogUtils.d("New TextColor Applied : " + Integer.toHexString(color));
    }

    public void setStyleTextAlign(final TextView view, int align) {
        if (align == mAlign) {
            return;
        }

        // 1 is centre, 0 start and 2 end; any other value changes no gravity but is still cached.
        if (align == 1) {
            view.setGravity(Gravity.CENTER);
            LogUtils.d("New Align Applied : ALIGN_FONT_CENTER");
        } else if (align == 0) {
            view.setGravity(Gravity.START);
            LogUtils.d("New Align Applied : ALIGN_FONT_LEFT");
        } else if (align == 2) {
            view.setGravity(Gravity.END);
            LogUtils.d("New Align Applied : ALIGN_FONT_RIGHT");
        }

        mAlign = align;
    }

    public void setStyleTextEffect(final TextView view, final TextAttr attr) {
        final float shadowRadius = attr.getShadowradius();
        final float shadowDX = attr.getShadowx();
        final float shadowDY = attr.getShadowy();
        final int alpha = attr.getAlpha();
        // The shadow takes its alpha from the text alpha, with the shadow colour's RGB.
        final int shadowcolor = (alpha << 24) | (attr.getShadowcolor() & 0xFFFFFF);

        float viewShadowRadius = view.getShadowRadius();
        float viewShadowDX = view.getShadowDx();
        float viewShadowDY = view.getShadowDy();
        int viewShadowColor = view.getShadowColor();

        // Each effect is compared with the view's current value, so unchanged values cause no
        // relayout.
        if (shadowRadius != viewShadowRadius
                || shadowDX != viewShadowDX
                || shadowDY != viewShadowDY
                || shadowcolor != viewShadowColor) {
            view.setShadowLayer(shadowRadius, shadowDX, shadowDY, shadowcolor);
            LogUtils.d("New ShadowLayer Applied");
        }

        final float lineSpacing = attr.getLinespacing();
        if (lineSpacing != view.getLineSpacingMultiplier()) {
            // No extra spacing is added; only the multiplier comes from the attribute.
            view.setLineSpacing(0, lineSpacing);
            LogUtils.d("New Line Spacing Applied : " + lineSpacing);
        }

        final float letterSpacing = attr.getLetterspacing();
        if (letterSpacing != view.getLetterSpacing()) {
            view.setLetterSpacing(letterSpacing);
            LogUtils.d("New Letter Spacing Applied : " + letterSpacing);
        }

        final int rotation = attr.getDegree();
        // The view's rotation is truncated to int before comparing, so 30.4 degrees on the view
        // counts as equal to 30.
        if (rotation != (int)view.getRotation()) {
            view.setRotation(rotation);
            LogUtils.d("New Rotation Applied : " + rotation);
        }
    }
}
