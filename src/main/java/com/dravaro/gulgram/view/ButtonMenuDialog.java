/*
 * Dialog that shows a vertical list of text buttons built at runtime inside the dialog_today_menu
 * layout. The public addButton overloads create a borderless button and put a divider in front of
 * it when one is already present. They then hand it to a private addButton, which can add a tinted
 * check icon and appends the button to the container. mAddButtonCount is the shared state that
 * decides whether a divider is needed, so buttons must be added through these methods for the
 * dividers to line up.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;

public class ButtonMenuDialog extends AppCompatDialog {
    // 멤버변수
    LinearLayout mContainer;
    /**
     * Number of buttons appended so far; zero means the next button is the first and gets no
     * divider above it.
     */
    int mAddButtonCount;

    public ButtonMenuDialog(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * The window background and the no-title feature are set before setContentView, because
     * requestWindowFeature must come before the content is set or Android throws.
     */
    protected void init() {
        Window window = getWindow();

        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_today_menu);

        findViewById(R.id.menu_close).setOnClickListener(v -> dismiss());

        mContainer = findViewById(R.id.menu_container);
        mAddButtonCount = 0;
    }

    /**
     * Every button after the first gets one divider before it, so three calls give button,
     * divider, button, divider, button.
     */
    public void addButton(@StringRes int resid, View.OnClickListener listener) {
        if(mAddButtonCount > 0) {
            mContainer.addView(divider());
        }

        Button btn = createButton();
        btn.setText(resid);
        btn.setOnClickListener(listener);

        addButton(btn, false);
    }

    public void addButton(String text, View.OnClickListener listener) {
        if(mAddButtonCount > 0) {
            mContainer.addView(divider());
        }

        Button btn = createButton();
        btn.setText(text);
        btn.setOnClickListener(listener);

        addButton(btn, false);
    }

    /**
     * Passing check as true marks this entry with the check icon; the other overloads always pass
     * false.
     */
    public void addButton(String text, boolean check, View.OnClickListener listener) {

        if(mAddButtonCount > 0) {
            mContainer.addView(divider());
        }

        Button btn = createButton();
        btn.setText(text);
        btn.setOnClickListener(listener);

        addButton(btn, check);

    }

    /**
     * The check icon is tinted with colorPrimary and placed at the right edge; if the drawable
     * can't be loaded, null clears that slot and the button still appears.
     */
    private void addButton(Button btn, boolean check) {
        if(check) {
            // 체크박스 표시하자.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_white_24dp);
            if(drawable != null) {
                drawable.setTint(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            btn.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null);
        }

        mContainer.addView(btn);
        mAddButtonCount++;
    }

    private Button createButton() {
        // Each button spans the full container width and takes its height from
        // listitem_2_dense_height; setTextSize with a bare float is in sp.
        int layoutheight = getContext().getResources().getDimensionPixelSize(R.dimen.listitem_2_dense_height);
        AppCompatButton button = new AppCompatButton(getContext(),null, android.R.attr.borderlessButtonStyle);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                layoutheight);
        button.setTextSize(15.0f);
        button.setLayoutParams(params);
        return button;
    }

    private View divider() {
        View view = new View(getContext());
        int color = ContextCompat.getColor(getContext(), R.color.today_detail_divider);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(1));
        view.setLayoutParams(params);
        view.setBackgroundColor(color);
        return view;
    }

    /**
     * Rounds dp times screen density, so 1 dp at density 2.625 gives Math.round(2.625) = 3 pixels.
     */
    private int dpToPx(int heightdp) {
        DisplayMetrics matrix = getContext().getResources().getDisplayMetrics();
        return Math.round(((float)heightdp * matrix.density));
    }
}
