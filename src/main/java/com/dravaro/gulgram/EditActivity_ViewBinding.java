/*
 * Binds the edit screen of an EditActivity. Nineteen views are stored into the activity's fields,
 * two resource arrays are loaded, and five views get listeners that pass focus changes or clicks
 * to the activity's handlers. Lookups use ButterKnife's required-view helpers, so a missing id or
 * a view of the wrong class makes construction throw instead of leaving a null field. unbind nulls
 * every view field, detaches each listener through the five stored view references, and clears
 * target so that a repeated call throws.
 */
package com.dravaro.gulgram;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.ui.daytimeview.DayTimeView;
import com.dravaro.gulgram.ui.edit.EditImageView;
import com.dravaro.gulgram.ui.edit.MenuEdit;
import com.dravaro.gulgram.view.AspectFrameLayout;
import com.dravaro.gulgram.view.ShareView;

public class EditActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null in unbind, and that null also marks
     * the binding as already cleared.
     */
    private EditActivity target;
    /**
     * The five views that carry listeners, held so unbind can remove exactly those listeners. The
     * names are used as they stand.
     */
    private View view2131296452, view2131296449, view2131296451, view2131296324, view2131296439;

    @UiThread
    public EditActivity_ViewBinding(EditActivity editActivity) {
        // Uses the decor view as the root, so every id looked up below must be reachable in the
        // window's current hierarchy.
        this(editActivity, editActivity.getWindow().getDecorView());
    }

    @UiThread
    public EditActivity_ViewBinding(final EditActivity editActivity, View view) {
        this.target = editActivity;

        View view2;
        editActivity.mBaseRootView = Utils.findRequiredViewAsType(view, R.id.base_root, "field 'mBaseRootView'", ViewGroup.class);
        editActivity.mBaseImageView = Utils.findRequiredViewAsType(view, R.id.base_imageview, "field 'mBaseImageView'", ImageView.class);
        editActivity.mDetailFrame = Utils.findRequiredViewAsType(view, R.id.edit_menu_detail_frame, "field 'mDetailFrame'", LinearLayout.class);
        editActivity.mViewAllFrame = Utils.findRequiredViewAsType(view, R.id.viewall_layout, "field 'mViewAllFrame'", FrameLayout.class);
        editActivity.mMenuEdit = Utils.findRequiredViewAsType(view, R.id.edit_menu_edit, "field 'mMenuEdit'", MenuEdit.class);
        editActivity.mDetailContents = Utils.findRequiredViewAsType(view, R.id.edit_menu_detail_contents, "field 'mDetailContents'", FrameLayout.class);
        editActivity.mDetailTopContents = Utils.findRequiredViewAsType(view, R.id.edit_menu_detail_top_contents, "field 'mDetailTopContents'", FrameLayout.class);
        editActivity.mSaveFrame = Utils.findRequiredViewAsType(view, R.id.editframe_saveframe, "field 'mSaveFrame'", FrameLayout.class);
        editActivity.mStickerFrame = Utils.findRequiredViewAsType(view, R.id.editframe_stiker_frame, "field 'mStickerFrame'", FrameLayout.class);
        editActivity.mEditFrameRoot = Utils.findRequiredViewAsType(view, R.id.editframe_root, "field 'mEditFrameRoot'", AspectFrameLayout.class);
        editActivity.mTextFrame = Utils.findRequiredViewAsType(view, R.id.editframe_text, "field 'mTextFrame'", FrameLayout.class);
        editActivity.mEditImageView = Utils.findRequiredViewAsType(view, R.id.editframe_imageview, "field 'mEditImageView'", EditImageView.class);
        // The edit text is found once as a plain View and then cast, so the same object gets both
        // the mEditText field and the focus listener.
        view2 = Utils.findRequiredView(view, R.id.editframe_edittext, "field 'mEditText' and method 'OnChangeEditFocus'");
        editActivity.mEditText = Utils.castView(view2, R.id.editframe_edittext, "field 'mEditText'", EditText.class);
        view2131296452 = view2;
        // Focus changes are passed on without debouncing; the handler receives the view and
        // whether it gained focus.
        view2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                editActivity.OnChangeEditFocus(view, b);
            }
        });
        editActivity.mSignText = Utils.findRequiredViewAsType(view, R.id.editframe_signtext, "field 'mSignText'", TextView.class);
        editActivity.mDayTimeView = Utils.findRequiredViewAsType(view, R.id.editframe_timeframe, "field 'mDayTimeView'", DayTimeView.class);
        editActivity.mProgressbar = Utils.findRequiredViewAsType(view, R.id.circle_progressbar, "field 'mProgressbar'", ProgressBar.class);
        editActivity.mShareView = Utils.findRequiredViewAsType(view, R.id.share_view, "field 'mShareView'", ShareView.class);
        view2 = Utils.findRequiredView(view, R.id.edit_ok, "field 'mEditOK' and method 'OnOk'");
        editActivity.mEditOK = Utils.castView(view2, R.id.edit_ok, "field 'mEditOK'", Button.class);
        view2131296449 = view2;
        // The debouncing listener ignores a click that arrives before the main thread re-enables
        // debounced clicks, so a quick double tap calls OnOk only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editActivity.OnOk(view);
            }
        });
        // Same pattern as the edit text: one lookup supplies both the ImageButton field and the
        // click source for OnTextOK.
        view2 = Utils.findRequiredView(view, R.id.edit_text_ok, "field 'mEditTextOK' and method 'OnTextOK'");
        editActivity.mEditTextOK = Utils.castView(view2, R.id.edit_text_ok, "field 'mEditTextOK'", ImageButton.class);
        view2131296451 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editActivity.OnTextOK(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.back_btn, "method 'OnBack'");
        view2131296324 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editActivity.OnBack();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.edit_menu_detail_close, "method 'OnDetailClose'");
        view2131296439 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editActivity.OnDetailClose();
            }
        });

        // Resources come from the root view's context. They are read only after every view lookup
        // has succeeded, so a failed lookup above leaves both arrays unset.
        Resources res = view.getContext().getResources();
        editActivity.mStyleColors = res.getIntArray(R.array.style_colors);
        editActivity.mMenuArray = res.getStringArray(R.array.edit_menu);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditActivity editActivity = this.target;
        // Guards against a second unbind. After this point the local variable is the only
        // reference to the activity.
        if (editActivity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        editActivity.mBaseRootView = null;
        editActivity.mBaseImageView = null;
        editActivity.mDetailFrame = null;
        editActivity.mViewAllFrame = null;
        editActivity.mMenuEdit = null;
        editActivity.mDetailContents = null;
        editActivity.mDetailTopContents = null;
        editActivity.mSaveFrame = null;
        editActivity.mStickerFrame = null;
        editActivity.mEditFrameRoot = null;
        editActivity.mTextFrame = null;
        editActivity.mEditImageView = null;
        editActivity.mEditText = null;
        editActivity.mSignText = null;
        editActivity.mDayTimeView = null;
        editActivity.mProgressbar = null;
        editActivity.mShareView = null;
        editActivity.mEditOK = null;
        editActivity.mEditTextOK = null;

        // Listeners are removed through the stored views because each anonymous listener captures
        // editActivity and would keep it reachable for as long as the view lives. The focus
        // listener is cleared with its own matching setter.
        this.view2131296452.setOnFocusChangeListener(null);
        this.view2131296452 = null;
        this.view2131296449.setOnClickListener(null);
        this.view2131296449 = null;
        this.view2131296451.setOnClickListener(null);
        this.view2131296451 = null;
        this.view2131296324.setOnClickListener(null);
        this.view2131296324 = null;
        this.view2131296439.setOnClickListener(null);
        this.view2131296439 = null;
    }
}
