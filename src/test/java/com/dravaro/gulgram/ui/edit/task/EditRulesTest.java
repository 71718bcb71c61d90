/*
 * Checks editor rules that need no screen: the JSON form of styled text, the default alpha of
 * stroke styles, how the background box style is drawn, and the failure path of the project
 * loading thread.
 */
package com.dravaro.gulgram.ui.edit.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.dravaro.gulgram.ui.edit.EditConfig;
import com.dravaro.gulgram.ui.edit.style.StyleType;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.ui.edit.util.SpannableToJsonConverter;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class EditRulesTest {

    @Test
    public void sizeSpansSurviveTheJsonRoundTripAndPlainTextStaysPlain() {
        SpannableStringBuilder text = new SpannableStringBuilder("big small");
        text.setSpan(new RelativeSizeSpan(1.6f), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One RelativeSizeSpan of 1.6 covers "big" (0 to 3). After conversion and back, the text,
        // the single span, its factor and its end must all be unchanged.
        String json = SpannableToJsonConverter.convertSpannableToJson(text);

        SpannableStringBuilder back = SpannableToJsonConverter.createSpannableFromJsonString(json);
        assertEquals("big small", back.toString());
        RelativeSizeSpan[] spans = back.getSpans(0, back.length(), RelativeSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1.6f, spans[0].getSizeChange(), 0f);
        assertEquals(3, back.getSpanEnd(spans[0]));

        // Text with no spans converts to itself rather than to JSON, and parsing a string that is
        // not this JSON yields null.
        assertEquals("plain", SpannableToJsonConverter.convertSpannableToJson(new SpannableStringBuilder("plain")));
        assertNull(SpannableToJsonConverter.createSpannableFromJsonString("plain"));
    }

    @Test
    public void everyStrokeStyleStartsFullyOpaque() {
        // Walks every integer from the first rectangle stroke constant to the fourth circle stroke
        // constant inclusive. The test therefore relies on all stroke styles sitting in one
        // contiguous range.
        for (int style = EditConfig.STYLE_CENTER_RECTANGLE_STROKE1; style <= EditConfig.STYLE_CENTER_CIRCLE_STROKE4; style++) {
            assertEquals("style " + style, EditConfig.DEFAULT_ALPHA_STROKE, EditConfig.GetStyleAlpha(StyleType.IMAGE, style));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textBackgroundStyleIsDrawnBehindTheText() {
        StyleTextView view = new StyleTextView(RuntimeEnvironment.getApplication());
        // The view is drawn twice at the same size, first with no style and then with the red
        // background box, so any pixel difference comes from the style.
        view.setStyleTextNotSpannable("Box");
        view.setStyleTextSize(40);
        view.setPadding(40, 20, 40, 20);
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap plain = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(plain));
        view.setStyle(EditConfig.STYLE_TEXT_BACKGROUND_BOX, Color.RED, 255);
        Bitmap boxed = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(boxed));
        // just left of the first glyph, inside the box's padding
        int x = 40 - 4, y = view.getHeight() / 2;
        assertEquals(Color.TRANSPARENT, plain.getPixel(x, y));
        assertEquals(Color.RED, boxed.getPixel(x, y));
    }

    @Test
    public void openingAMissingProjectFails() throws InterruptedException {
        AtomicBoolean failed = new AtomicBoolean();
        // The project path does not exist, so the thread must call onFail. The other arguments are
        // a white color, ratio 1 and a 1080 x 1920 size.
        StartThread thread = new StartThread("/nonexistent/p_1.json", null, 0xFFFFFFFF, 1f, 1080, 1920,
                new StartThread.OnCompleteListener() {
                    @Override public void onSuccess(String key) { }
                    @Override public void onFail() { failed.set(true); }
                });
        thread.start();
        // The flag is read right after join, so the failure must be reported on the thread itself
        // before it ends.
        thread.join();
        assertTrue(failed.get());
    }
}
