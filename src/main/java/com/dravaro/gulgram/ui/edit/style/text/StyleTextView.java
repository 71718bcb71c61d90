/*
 * Connects a TextView to StyleTextController. The setters send font, colour, size, alignment,
 * effects, style and text through the controller, and onDraw lets the controller draw first,
 * falling back to normal TextView drawing when it returns false. Once a TouchDragController is
 * set, it takes over touch handling. The translation and background setters skip the call when the
 * value is unchanged.
 */
package com.dravaro.gulgram.ui.edit.style.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.dravaro.gulgram.data.TextAttr;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.ui.edit.view.TouchDragController;

/**
 * Read-only text drawn with a stored style (sign, stickers, date parts, style previews): the
 * display half of StyleEditTextView, through the same StyleTextController.
 */
public class StyleTextView extends AppCompatTextView {

    /**
     * Each view owns its own controller, so style state is never shared between views.
     */
    private final StyleTextController mStyleTextController = new StyleTextController();
    private TouchDragController mTouchDragController;
    /**
     * Starts at 0, so a first setBackGroundColorIfNeed(0) sets nothing.
     */
    private int mCurrentBackgroundColor = 0;

    public StyleTextView(Context context) {
        this(context, null);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw runs only on false; true means the controller has drawn the whole text
        // itself.
        if (!mStyleTextController.draw(this, canvas)) {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drag controller, touches go through normal TextView handling.
        if (mTouchDragController == null) {
            return super.onTouchEvent(event);
        }
        // performClick on ACTION_UP keeps click and accessibility events firing while the drag
        // controller consumes the touch stream.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return mTouchDragController.onTouch(this, event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setDragController(TouchDragController controller) {
        mTouchDragController = controller;
    }

    /** Applies every attribute, then the (plain or JSON) text; returns the text set. */
    public CharSequence setNewStyleTextAttr(TextData data) {
        setStyleTextAttrIgnoreText(data);
        return mStyleTextController.setText(this, data.getText());
    }

    public void setStyleTextAttrIgnoreText(TextAttr attr) {
        // Uses the stored sp size; the overload below lets a caller pass another size, for example
        // a small style preview.
        setStyleTextAttrIgnoreText(attr, attr.getSize());
    }

    /**
     * sizeSp replaces attr.getSize(); the text style is applied last, through the same setStyle
     * that callers use later.
     */
    public void setStyleTextAttrIgnoreText(TextAttr attr, float sizeSp) {
        mStyleTextController.setStyleFont(this, attr.getFontkey());
        mStyleTextController.setStyleTextColor(this, attr.getColor(), attr.getAlpha());
        mStyleTextController.setStyleTextSize(this, sizeSp);
        mStyleTextController.setStyleTextAlign(this, attr.getAlign());
        mStyleTextController.setStyleTextEffect(this, attr);
        setStyle(attr.getStyleText(), attr.getStyleColor(), attr.getStyleAlpha());
    }

    public void setStyleTextNotSpannable(String text) {
        mStyleTextController.setTextNotSpannable(this, text);
    }

    public void setStyle(int style, int color, int alpha) {
        mStyleTextController.setStyle(this, style, color, alpha);
    }

    public void setStyleTextColor(int color, int alpha) {
        mStyleTextController.setStyleTextColor(this, color, alpha);
    }

    public void setStyleTextSize(float size) {
        mStyleTextController.setStyleTextSize(this, size);
    }

    public void setStyleTextTransition(float x, float y) {
        // Each axis is set only when it changed, which avoids a redundant property update and
        // redraw.
        if (getTranslationX() != x) setTranslationX(x);
        if (getTranslationY() != y) setTranslationY(y);
    }

    public void setBackGroundColorIfNeed(int color) {
        if (mCurrentBackgroundColor != color) {
            setBackgroundColor(color);
            mCurrentBackgroundColor = color;
        }
    }
}
