/*
 * Robolectric tests that drive EditActivity through its menu bar, much as a user would. Each test
 * opens the activity with an intent, taps a label in edit_menu_edit, works in the detail frame,
 * closes it, and for saves taps edit_ok and reads back the TextData or ProjectData that was
 * written. open and waitIdle wait for the background load or save by polling the progress bar.
 * menu and closeMenu advance the main looper's clock so the detail frame settles. find is the
 * depth-first search the tests use to pick items by type and predicate.
 */
package com.dravaro.gulgram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.ProjectData;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.ui.edit.EditConfig;
import com.dravaro.gulgram.ui.edit.font.ItemFont;
import com.dravaro.gulgram.ui.edit.share.ShareActivity;
import com.dravaro.gulgram.ui.edit.style.ItemStyle;
import com.dravaro.gulgram.ui.edit.style.text.StyleEditTextView;
import com.dravaro.gulgram.utils.FolderProvider;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private static EditActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume before waitIdle waits for the
        // content to load.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        waitIdle(activity);
        return activity;
    }

    /** Lets the load or save thread finish and its message run. */
    private static void waitIdle(EditActivity activity) {
        View progress = activity.findViewById(R.id.circle_progressbar);
        // Up to 300 rounds, each advancing the fake clock by 200 ms and sleeping 20 ms of real
        // time so the worker thread can run. It returns as soon as the progress bar is hidden. If
        // the bar never hides, it returns quietly and the later assertions fail.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (progress.getVisibility() != View.VISIBLE) return;
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
    }

    private static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> match) {
        // Pre-order search: the root is tested before its children, and the first match wins. It
        // returns null when nothing matches, so callers that click the result fail with a
        // NullPointerException.
        if (type.isInstance(root) && match.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens a detail menu by tapping its label in the edit menu bar. */
    private static View menu(EditActivity activity, int label) {
        // Menu entries are found by a tag equal to the label's localized string, so this lookup
        // also works under the Korean qualifier used below.
        activity.findViewById(R.id.edit_menu_edit).findViewWithTag(activity.getString(label)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity.findViewById(R.id.edit_menu_detail_frame);
    }

    private static void closeMenu(EditActivity activity) {
        activity.findViewById(R.id.edit_menu_detail_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * A fully opaque background colour and ratio 1.0 give a square canvas. A later putExtra with
     * the same key replaces the ratio.
     */
    private static Intent newCanvas() {
        return new Intent().putExtra(EditActivity.EXTRA_KEY_STYLE_COLOR, 0xFF68C4AF).putExtra(EditActivity.EXTRA_KEY_STYLE_RATIO, 1.0f);
    }

    @Test
    public void composeAppliesStyleFontColourAlignmentAndEffect() {
        EditActivity activity = open(newCanvas());
        StyleEditTextView text = activity.findViewById(R.id.editframe_edittext);
        text.setText("Good morning");

        View frame = menu(activity, R.string.edit_menu_style);
        // Picks the style item by its style constant, which is then checked against
        // saved.getStyleText().
        find(frame, ItemStyle.class, s -> s.getStyle() == EditConfig.STYLE_TEXT_BACKGROUND_ROUNDED).performClick();
        closeMenu(activity);

        frame = menu(activity, R.string.edit_menu_font);
        // The first visible font item in the tree. Its family label is compared with the saved
        // font key at the end.
        ItemFont font = find(frame, ItemFont.class, f -> f.getVisibility() == View.VISIBLE);
        font.performClick();
        closeMenu(activity);

        int red = activity.getResources().getIntArray(R.array.font_colors)[3];
        frame = menu(activity, R.string.edit_menu_color);
        // Colour swatches share the id imagebttton4, so the background colour tells them apart.
        find(frame, View.class, v -> v.getId() == R.id.imagebttton4
                && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() == red).performClick();
        frame.findViewById(R.id.edit_menu_detail_top_align_left).performClick();
        closeMenu(activity);

        frame = menu(activity, R.string.edit_menu_effect);
        ((SeekBar) frame.findViewById(R.id.page_effect_rotate_seekbar)).setProgress(22);
        closeMenu(activity);

        assertEquals(red, text.getCurrentTextColor());
        // Masking keeps only the horizontal bits, so vertical gravity cannot change the result.
        // Left alignment shows as START and is saved as align 0.
        assertEquals(Gravity.START, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(40f, text.getRotation(), 0f);

        activity.findViewById(R.id.edit_ok).performClick();
        waitIdle(activity);
        TextData saved = DataInstance.LoadTextData(FolderProvider.getInstance(activity).getTextDir());
        assertEquals("Good morning", saved.getText());
        assertEquals(EditConfig.STYLE_TEXT_BACKGROUND_ROUNDED, saved.getStyleText());
        assertEquals(red, saved.getColor());
        assertEquals(0, saved.getAlign());
        assertEquals(40, saved.getDegree());
        // The family shown on the tapped item must equal the family found from the saved key
        // through FontKey.getIndex.
        String family = ((android.widget.TextView) font.findViewById(R.id.font_family)).getText().toString();
        assertEquals(family, FontProvider.getInstance().getFontInfo(FontKey.getIndex(saved.getFontkey())).getFamily());
    }

    @Test
    public void saveWritesTheProjectAndItReopens() {
        EditActivity activity = open(newCanvas());
        ((StyleEditTextView) activity.findViewById(R.id.editframe_edittext)).setText("Saved work");
        activity.findViewById(R.id.edit_ok).performClick();
        waitIdle(activity);

        // A successful save starts ShareActivity, passing the rendered image's path in
        // "image_path".
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String image = share.getStringExtra("image_path");
        assertTrue(new File(image).length() > 0);
        // Project folders start with "p_". After one save exactly one is expected.
        File[] projects = FolderProvider.getInstance(activity).getProjectDir().listFiles((d, n) -> n.startsWith("p_"));
        assertEquals(1, projects.length);
        ProjectData project = DataInstance.LoadProjectData(projects[0]);
        assertNotNull(project.getKey());
        assertEquals("Saved work", project.getText().getText());

        // Opening with only the project path must restore the saved text.
        EditActivity reopened = open(new Intent().putExtra(EditActivity.EXTRA_KEY_PROJECT_PATH, projects[0].getPath()));
        assertEquals("Saved work", ((StyleEditTextView) reopened.findViewById(R.id.editframe_edittext)).getText().toString());
    }

    /** A view of the pager's current page, not of a page beside it. */
    private static boolean onPage(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Pager neighbours lie outside the root's horizontal span, so a view counts as on the
        // current page only if it is shown and both its x edges fall within the root width.
        return view.isShown() && at[0] >= 0 && at[0] + view.getWidth() <= view.getRootView().getWidth();
    }

    /** Fails when the control is cut or the open detail menu covers the typed text. */
    private static void assertWholeAndBelowText(View control, View frame, TextView text) {
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(control.getGlobalVisibleRect(seen));
        // An unclipped view has a visible rect the same size as its full area.
        assertEquals(control.getWidth() * control.getHeight(), seen.width() * seen.height());
        int[] textAt = new int[2], frameAt = new int[2];
        text.getLocationOnScreen(textAt);
        frame.getLocationOnScreen(frameAt);
        // The bottom of the text content, that is height minus bottom padding, must be at or above
        // the top of the detail frame.
        assertTrue(textAt[1] + text.getHeight() - text.getTotalPaddingBottom() <= frameAt[1]);
    }

    @Test
    @Config(qualifiers = "ko-w360dp-h640dp")
    public void menusOpenBelowTheTextWholeAndNewFontsApply() {
        EditActivity activity = open(newCanvas().putExtra(EditActivity.EXTRA_KEY_STYLE_RATIO, 0.8f));
        View area = activity.findViewById(R.id.editframe_save_area);
        TextView text = activity.findViewById(R.id.editframe_edittext);
        text.setText("Good morning\nto you");
        // For example, a width of 360 gives a height of 450.
        assertEquals(0.8, area.getWidth() / (double) area.getHeight(), 0.01);

        View frame = menu(activity, R.string.edit_menu_style);
        assertWholeAndBelowText(find(frame, ItemStyle.class, EditActivityTest::onPage), frame, text);
        closeMenu(activity);
        frame = menu(activity, R.string.edit_menu_color);
        assertWholeAndBelowText(find(frame, View.class, v -> v.getId() == R.id.imagebttton4 && onPage(v)), frame, text);
        closeMenu(activity);
        frame = menu(activity, R.string.edit_menu_font);
        assertWholeAndBelowText(find(frame, ItemFont.class, EditActivityTest::onPage), frame, text);

        // "View all" opens a DialogFragment tagged "Font Dialog". idle() runs the fragment
        // transaction so it can be found.
        frame.findViewById(R.id.item_view_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment all = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Font Dialog");
        android.graphics.Typeface before = text.getTypeface();
        // Chooses a font by the family name shown in the dialog. Its typeface must reach the text
        // at once.
        find(all.getDialog().getWindow().getDecorView(), ItemFont.class, f -> "DejaVu Sans Mono Oblique".equals(
                ((TextView) f.findViewById(R.id.font_family)).getText().toString())).performClick();
        assertNotNull(text.getTypeface());
        assertNotEquals(before, text.getTypeface());
    }
}
