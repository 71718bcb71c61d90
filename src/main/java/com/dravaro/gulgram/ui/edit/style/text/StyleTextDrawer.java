/*
 * Paints a text style's decoration on the canvas before the view draws its own text. It moves the
 * canvas to where TextView places its Layout, then either strokes the layout with its own text
 * paint changed for that draw only, or draws rectangles built from each line's bounds. draw
 * returns false on every path, so the caller goes on to paint the glyphs on top. One Paint and one
 * RectF are reused by every call.
 */
package com.dravaro.gulgram.ui.edit.style.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

import com.dravaro.gulgram.ui.edit.EditConfig;

/**
 * Draws the text styles (EditConfig.STYLE_TEXT_*): 35 an outline under the text, 36-41 a shape
 * behind each line or behind the whole text. It draws only what lies under the glyphs and returns
 * false, so the view's own onDraw paints the text on top; any other style draws nothing.
 */
public class StyleTextDrawer {

    /**
     * Used only for the background shapes; the outline uses the layout's own paint.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * A null layout means the view has not been laid out yet; the range check depends on the style
     * constants from outline to full box being consecutive.
     */
    public boolean draw(TextView view, Canvas canvas, Typeface tf, int style, int styleColor, int styleAlpha) {
        Layout layout = view.getLayout();
        if (layout == null || style < EditConfig.STYLE_TEXT_OUTLINE || style > EditConfig.STYLE_TEXT_BACKGROUND_FULL_BOX) {
            return false;
        }
        // save and restore keep the translation out of the view's own text drawing, which runs
        // after this call.
        canvas.save();
        // TextView draws its layout at the left compound padding and at the top padding plus the
        // gravity shift, so the same offset lines the decoration up under the glyphs.
        canvas.translate(view.getCompoundPaddingLeft(), view.getExtendedPaddingTop() + verticalOffset(view, layout));
        if (style == EditConfig.STYLE_TEXT_OUTLINE) {
            drawOutline(view, canvas, layout, styleColor, styleAlpha);
        } else {
            // Puts styleAlpha in the alpha byte and keeps styleColor's RGB: alpha 128 with
            // 0xFF000000 gives 0x80000000.
            drawBackground(view, canvas, layout, style, (styleAlpha << 24) | (styleColor & 0xFFFFFF));
        }
        canvas.restore();
        return false;
    }

    /**
     * With height 200, top and bottom padding 10 and a layout 100 high, the box is 180 and the gap
     * 80: CENTER_VERTICAL gives 40, BOTTOM gives 80 and anything else gives 0. Overflowing text
     * (gap ≤ 0) is not shifted.
     */
    private int verticalOffset(TextView view, Layout layout) {
        int box = view.getHeight() - view.getExtendedPaddingTop() - view.getExtendedPaddingBottom();
        int gap = box - layout.getHeight();
        if (gap <= 0) return 0;
        int gravity = view.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity == Gravity.BOTTOM) return gap;
        return gravity == Gravity.CENTER_VERTICAL ? gap / 2 : 0;
    }

    /** The outline alpha is its thickness: 255 gives a stroke of a quarter of the text size. */
    private void drawOutline(TextView view, Canvas canvas, Layout layout, int styleColor, int styleAlpha) {
        // An alpha of 0 means zero thickness, so nothing is drawn.
        if (styleAlpha <= 0) return;
        // The layout's own paint gives the stroke the text's typeface and size; its style, colour
        // and width are saved first and restored afterwards because the same paint draws the
        // filled text next.
        TextPaint paint = layout.getPaint();
        Paint.Style oldStyle = paint.getStyle();
        int oldColor = paint.getColor();
        float oldWidth = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // With text size 40 px, alpha 255 gives a 10 px stroke and alpha 128 gives about 5 px.
        paint.setStrokeWidth(view.getTextSize() / 4f * styleAlpha / 255f);
        // Takes its alpha from the current text colour, so translucent text gets an equally
        // translucent outline.
        paint.setColor((Color.alpha(view.getCurrentTextColor()) << 24) | (styleColor & 0xFFFFFF));
        layout.draw(canvas);
        paint.setStyle(oldStyle);
        paint.setColor(oldColor);
        paint.setStrokeWidth(oldWidth);
    }

    private void drawBackground(TextView view, Canvas canvas, Layout layout, int style, int color) {
        // Horizontal padding is 20% of the text size, for example 10 px for 50 px text.
        float pad = view.getTextSize() * 0.2f;
        boolean line = style == EditConfig.STYLE_TEXT_BACKGROUND_LINE_ROUNDED || style == EditConfig.STYLE_TEXT_BACKGROUND_LINE_BOX;
        boolean rounded = style == EditConfig.STYLE_TEXT_BACKGROUND_ROUNDED || style == EditConfig.STYLE_TEXT_BACKGROUND_LINE_ROUNDED
                || style == EditConfig.STYLE_TEXT_BACKGROUND_FULL_ROUNDED;
        boolean full = style == EditConfig.STYLE_TEXT_BACKGROUND_FULL_ROUNDED || style == EditConfig.STYLE_TEXT_BACKGROUND_FULL_BOX;
        mPaint.setColor(color);
        // The two line styles stroke an outline of each shape; all the others fill it.
        mPaint.setStyle(line ? Paint.Style.STROKE : Paint.Style.FILL);
        // The stroke is never under 2 px; 50 px text gives 3 px.
        mPaint.setStrokeWidth(Math.max(2f, view.getTextSize() * 0.06f));
        RectF all = null;
        for (int i = 0; i < layout.getLineCount(); i++) {
            float left = layout.getLineLeft(i), right = layout.getLineRight(i);
            // Lines with no width, such as blank lines, get no shape.
            if (right <= left) continue;
            mRect.set(left - pad, layout.getLineTop(i), right + pad, layout.getLineBottom(i));
            // The full styles merge the line rectangles into one: lines spanning 10–90 and 30–70
            // become one box spanning 10–90 before padding.
            if (full) {
                if (all == null) all = new RectF(mRect); else all.union(mRect);
            } else {
                drawRect(canvas, mRect, rounded);
            }
        }
        if (all != null) {
            // A negative inset grows the merged box by pad / 2 at both top and bottom.
            all.inset(0, -pad / 2);
            drawRect(canvas, all, rounded);
        }
    }

    private void drawRect(Canvas canvas, RectF rect, boolean rounded) {
        // The corner radius is a quarter of the shorter side; a 60 × 200 rectangle gets 15.
        float r = rounded ? Math.min(rect.height(), rect.width()) / 4f : 0f;
        canvas.drawRoundRect(rect, r, r, mPaint);
    }
}
