/*
 * An editable text view that switches between two looks. The edit look has a translucent dark
 * background, plain white text and the soft keyboard. The styled display look re-applies the
 * attributes kept in mCurrentTextAttr through StyleTextController. Every public style setter
 * records its value in mCurrentTextAttr and pushes it to the controller at once. Keyboard show and
 * hide run through a handler message; the handler holds the view weakly, is closed and dropped on
 * detach, and is rebuilt on re-attach. When the view is unfocused and has non-blank text, the
 * controller draws it, and an optional TouchDragController can take touches before EditText sees
 * them.
 */
package com.dravaro.gulgram.ui.edit.style.text;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.data.TextAttr;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.ui.edit.util.EditActionStyleCallback;
import com.dravaro.gulgram.ui.edit.util.SpannableToJsonConverter;
import com.dravaro.gulgram.ui.edit.view.TouchDragController;

import java.lang.ref.WeakReference;

public class StyleEditTextView extends AppCompatEditText {

    /**
     * Hint used only by the touch-input layer; every other layer sets a single-space hint instead.
     */
    final private String mHintText;

    /**
     * Attributes of the styled display look, kept here because the edit and touch-input looks
     * override the controller's state without touching this object, so showTextLayer can restore
     * them.
     */
    final private TextAttr mCurrentTextAttr;
    /**
     * A freshly constructed TextAttr that nothing in this class modifies; its values supply the
     * shadow, spacing and rotation for the edit and touch-input looks.
     */
    final private TextAttr mEditTextAttr;
    final private StyleTextController mStyleTextController;

    /**
     * Last background colour set, so setBackGroundColorIfNeed skips redundant calls; it starts at
     * 0 to match the setBackgroundColor(0) in the constructor.
     */
    private int mCurrentBackgroundColor;

    private StyleEditTextViewHandler mStyleEditTextViewHandler;
    private TouchDragController mTouchDragController;

    /**
     * The weak reference lets a pending message not keep a detached view alive, and the isClose
     * check turns messages that arrive after closeHandle into no-ops.
     */
    static class StyleEditTextViewHandler extends BaseCallBackHandler {
        final public static int MSG_SHOW_SOFT_KEY = 0;
        final public static int MSG_HIDE_SOFT_KEY = 1;
        final private WeakReference<StyleEditTextView> mRef;

        public StyleEditTextViewHandler(StyleEditTextView view) {
            mRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StyleEditTextView view = mRef.get();
            if (view != null && !isClose()) {
                if (msg.what == MSG_SHOW_SOFT_KEY) {
                    view.handleShowSoftKey();
                } else if (msg.what == MSG_HIDE_SOFT_KEY) {
                    view.handleHideSoftKey();
                }
            }
        }
    }

    public StyleEditTextView(Context context) {
        this(context, null);
    }

    public StyleEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mHintText = ContextCompat.getString(context, R.string.edit_msg_touch_input);;
        mEditTextAttr = new TextAttr();
        mCurrentTextAttr = new TextAttr();
        mStyleTextController = new StyleTextController();
        mCurrentBackgroundColor = 0;
        setBackgroundColor(0);

        setHint(" ");
        setHintTextColor(ContextCompat.getColor(context, R.color.secondary_white_text));
        setFocusable(true);
        setFocusableInTouchMode(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setCustomSelectionActionModeCallback(new EditActionStyleCallback(this));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_editext_cursor));
        }

        // Created here and again in onAttachedToWindow only when a detach has set it to null.
        mStyleEditTextViewHandler = new StyleEditTextViewHandler(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drag controller, touches get plain EditText handling.
        if (mTouchDragController == null) {
            return super.onTouchEvent(event);
        }

        // A consumed event never reaches EditText, so it causes no cursor placement or focus
        // change. Click listeners still fire on a consumed ACTION_UP through performClick here.
        if (mTouchDragController.onTouch(this, event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // performClick 메서드를 호출합니다.
                performClick();
            }
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While focused, the normal EditText drawing shows the cursor and the unstyled edit look.
        if (isFocused()) {
            super.onDraw(canvas);
            return;
        }

        CharSequence seq = getText();
        // Blank or whitespace-only text is drawn normally so the hint stays visible.
        if (seq == null || seq.toString().isBlank()) {
            super.onDraw(canvas);
            return;
        }

        // The controller returns true only when it has drawn the styled text itself; on false the
        // default drawing is used.
        boolean res = mStyleTextController.draw(this, canvas);
        if (res) {
            return;
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler is null only after a detach, so a re-attach restores both the handler and
        // the selection callback that onDetachedFromWindow removed; on first attach the
        // constructor's handler exists and nothing is redone.
        if (mStyleEditTextViewHandler == null) {
            mStyleEditTextViewHandler = new StyleEditTextViewHandler(this);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                setCustomSelectionActionModeCallback(new EditActionStyleCallback(this));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing before dropping the reference makes any already queued soft-key message do
        // nothing.
        if (mStyleEditTextViewHandler != null) {
            mStyleEditTextViewHandler.closeHandle();
            mStyleEditTextViewHandler = null;
        }

        setCustomSelectionActionModeCallback(null);
        super.onDetachedFromWindow();
    }

    /**
     * Uses translucent black (alpha 0x40 of 0xFF) while dragging, when the text is blank, or when
     * focused, and transparent otherwise. For example, set=false with text "Hi" on an unfocused
     * view gives 0.
     */
    public void setDragBackground(boolean set) {
        int color;
        if (set || isEmptyText() || isFocused()) {
            color = 0x40000000;
        } else {
            color = 0;
        }

        setBackGroundColorIfNeed(color);
    }

    private void setBackGroundColorIfNeed(int color) {
        if (mCurrentBackgroundColor != color) {
            setBackgroundColor(color);
            mCurrentBackgroundColor = color;
        }
    }

    /**
     * isBlank counts whitespace-only text as empty, so "  " returns true.
     */
    public boolean isEmptyText() {
        CharSequence seq = getText();
        return (seq == null || seq.toString().isBlank());
    }

    public boolean isEditFocused() {
        return isFocused();
    }

    public void setEditFocusChangeListener(OnFocusChangeListener listener) {
        super.setOnFocusChangeListener(listener);
    }

    /**
     * Attributes are applied before the text. setStyleTextEffect receives the TextData itself as a
     * TextAttr. If the parsed text is blank, the touch-input layer then overrides the controller's
     * style and effects, while mCurrentTextAttr keeps the data's values.
     */
    public void setTextData(TextData data) {
        setStyleFont(data.getFontkey());
        setStyleTextColor(data.getColor(), data.getAlpha());
        setStyleTextSize(data.getSize());
        setStyleTextAlign(data.getAlign());
        setStyleTextEffect(data);
        setStyle(data.getStyleText(), data.getStyleColor(), data.getStyleAlpha());
        setStyleTextTransition(data.getX(), data.getY());

        // The controller returns a non-null CharSequence on every path, including "" for null or
        // blank input.
        CharSequence res = mStyleTextController.setText(this, data.getText());
        if (res.toString().isBlank()) {
            showTouchInputLayer();
        }
    }

    /**
     * The controller repaints only if one of the three values actually changed.
     */
    public void setStyle(int style, int color, int alpha) {
        mCurrentTextAttr.setStyleText(style);
        mCurrentTextAttr.setStyleColor(color);
        mCurrentTextAttr.setStyleAlpha(alpha);

        mStyleTextController.setStyle(this, style, color, alpha);
    }

    public void setStyleFont(int fontKey) {
        mCurrentTextAttr.setFontkey(fontKey);
        mStyleTextController.setStyleFont(this, fontKey);
    }

    public void setStyleTextSize(int size) {
        mCurrentTextAttr.setSize(size);
        mStyleTextController.setStyleTextSize(this, size);
    }

    public void setStyleTextColor(int color, int alpha) {
        mCurrentTextAttr.setColor(color);
        mCurrentTextAttr.setAlpha(alpha);
        mStyleTextController.setStyleTextColor(this, color, alpha);
    }

    public void setStyleTextAlign(int align) {
        mCurrentTextAttr.setAlign(align);
        mStyleTextController.setStyleTextAlign(this, align);
    }

    /**
     * Only effect fields are copied. Alpha is shared with the text colour, so this also changes
     * the alpha that showTextLayer later passes to setStyleTextColor.
     */
    public void setStyleTextEffect(TextAttr attr) {
        mCurrentTextAttr.setAlpha(attr.getAlpha());
        mCurrentTextAttr.setDegree(attr.getDegree());
        mCurrentTextAttr.setLinespacing(attr.getLinespacing());
        mCurrentTextAttr.setLetterspacing(attr.getLetterspacing());
        mCurrentTextAttr.setShadowcolor(attr.getShadowcolor());
        mCurrentTextAttr.setShadowradius(attr.getShadowradius());
        mCurrentTextAttr.setShadowx(attr.getShadowx());
        mCurrentTextAttr.setShadowy(attr.getShadowy());
        mStyleTextController.setStyleTextEffect(this, attr);
    }

    /**
     * The stored x and y are truncated to int (12.7 becomes 12), but the view's translation keeps
     * the exact float.
     */
    public void setStyleTextTransition(float x, float y) {
        mCurrentTextAttr.setX((int)x);
        mCurrentTextAttr.setY((int)y);

        if (getTranslationX() != x) {
            setTranslationX(x);
        }

        if (getTranslationY() != y) {
            setTranslationY(y);
        }
    }

    /**
     * Serialises the current text, spans included, through SpannableToJsonConverter.
     */
    public String fetchStringIfJsonNeeded() {
        return SpannableToJsonConverter.convertSpannableToJson(getText());
    }

    /**
     * Picks the touch-input layer for blank text and the styled layer otherwise. It then either
     * queues a keyboard hide, whose handler also clears focus, or clears focus directly.
     */
    public void showTextLayer(boolean hideSoftKey) {
        CharSequence seq = getText();
        if (seq == null || seq.toString().isBlank()) {
            showTouchInputLayer();
        } else {
            showTextLayer(seq);
        }

        if (hideSoftKey) {
            hideSoftKeyInput();
        } else if (isFocused()) {
            clearFocus();
        }
    }

    /**
     * Returns early when already focused so repeated calls do not reset the edit look. It
     * overrides the controller with no style, opaque white text and mEditTextAttr effects, leaving
     * mCurrentTextAttr untouched so showTextLayer can restore it.
     */
    public void showEditLayer() {
        if (isFocused()) {
            return;
        }

        int color = 0x40000000;
        setBackGroundColorIfNeed(color);
        setHint(" ");

        mStyleTextController.setStyle(this, 0, 0, 0);
        // The controller composes (0xFF << 24) | 0xFFFFFF, so the text becomes 0xFFFFFFFF, opaque
        // white.
        mStyleTextController.setStyleTextColor(this, 0xFFFFFFFF, 0xFF);
        mStyleTextController.setStyleTextEffect(this, mEditTextAttr);

        showSoftKeyInput();
    }

    /**
     * Re-applies the text through applyText so the RelativeSizeSpans produced while editing are
     * normalised, then restores style, colour and effects from mCurrentTextAttr.
     */
    private void showTextLayer(CharSequence text) {
        setBackGroundColorIfNeed(0);
        setHint(" ");

        mStyleTextController.applyText(this, text);
        mStyleTextController.setStyle(this, mCurrentTextAttr.getStyleText(), mCurrentTextAttr.getStyleColor(), mCurrentTextAttr.getStyleAlpha());
        mStyleTextController.setStyleTextColor(this, mCurrentTextAttr.getColor(), mCurrentTextAttr.getAlpha());
        mStyleTextController.setStyleTextEffect(this, mCurrentTextAttr);
    }

    /**
     * Shows the hint with no style and the edit effects; the text colour is left as it was.
     */
    private void showTouchInputLayer() {
        int color = 0x40000000;
        setBackGroundColorIfNeed(color);
        setHint(mHintText);

        mStyleTextController.setStyle(this, 0, 0, 0);
        mStyleTextController.setStyleTextEffect(this, mEditTextAttr);
    }

    /**
     * Routed through the handler, so the work runs in handleShowSoftKey only while the handler is
     * not closed.
     */
    private void showSoftKeyInput() {
        BaseCallBackHandler.SafeSendMessage(mStyleEditTextViewHandler, StyleEditTextViewHandler.MSG_SHOW_SOFT_KEY, 0L);
    }

    private void hideSoftKeyInput() {
        BaseCallBackHandler.SafeSendMessage(mStyleEditTextViewHandler, StyleEditTextViewHandler.MSG_HIDE_SOFT_KEY, 0L);
    }

    /**
     * Moves the cursor to the end of the text before taking focus, then forces the soft keyboard
     * open.
     */
    private void handleShowSoftKey() {
        if (getText() != null) {
            setSelection(getText().length());
        }

        if (!isFocused()) {
            requestFocus();
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Hides the keyboard through the window token, then clears focus so onDraw switches back to
     * styled drawing.
     */
    private void handleHideSoftKey() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }

        if (isFocused()) {
            clearFocus();
        }
    }

    /**
     * Copies every listed attribute, the resolved font as well as its key, into mCurrentTextAttr
     * without pushing anything to the controller.
     */
    private void copyAttr(TextAttr textAttr) {
        mCurrentTextAttr.setFontkey(textAttr.getFontkey());
        mCurrentTextAttr.setFont(textAttr.getFont());
        mCurrentTextAttr.setAlign(textAttr.getAlign());
        mCurrentTextAttr.setColor(textAttr.getColor());
        mCurrentTextAttr.setAlpha(textAttr.getAlpha());
        mCurrentTextAttr.setSize(textAttr.getSize());
        mCurrentTextAttr.setX(textAttr.getX());
        mCurrentTextAttr.setY(textAttr.getY());
        mCurrentTextAttr.setDegree(textAttr.getDegree());
        mCurrentTextAttr.setLinespacing(textAttr.getLinespacing());
        mCurrentTextAttr.setLetterspacing(textAttr.getLetterspacing());
        mCurrentTextAttr.setShadowcolor(textAttr.getShadowcolor());
        mCurrentTextAttr.setShadowradius(textAttr.getShadowradius());
        mCurrentTextAttr.setShadowx(textAttr.getShadowx());
        mCurrentTextAttr.setShadowy(textAttr.getShadowy());
        mCurrentTextAttr.setStyleText(textAttr.getStyleText());
        mCurrentTextAttr.setStyleColor(textAttr.getStyleColor());
        mCurrentTextAttr.setStyleAlpha(textAttr.getStyleAlpha());
    }

    /**
     * Passing null turns drag interception off again.
     */
    public void setTouchDragController(TouchDragController controller) {
        mTouchDragController = controller;
    }
}
