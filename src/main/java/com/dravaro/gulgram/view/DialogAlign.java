/*
 * Dialog offering left, center and right alignment choices. It turns the tapped button into an
 * index, passes it to the subclass's update, then closes. Subclasses supply only update; every
 * constructor runs init, which sets up the layout and wires the clicks.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogAlign extends AppCompatDialog {


    public DialogAlign(@NonNull Context context) {
        super(context);
        init();
    }

    public DialogAlign(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogAlign(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * init
     */
    private void init() {
        Window window = getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_align);

        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());

        findViewById(R.id.dialog_align_left).setOnClickListener(v -> onAlign(v.getId()));
        findViewById(R.id.dialog_align_center).setOnClickListener(v -> onAlign(v.getId()));
        findViewById(R.id.dialog_align_right).setOnClickListener(v -> onAlign(v.getId()));
    }

    // 0 = left, 1 = center, 2 = right
    private void onAlign(int id) {
        // -1 marks an id that matches none of the three buttons; update is then skipped, but the
        // dialog still closes.
        int align = -1;
        if(id == R.id.dialog_align_left) {
            align = 0;
        }else if(id == R.id.dialog_align_center) {
            align = 1;
        }else if(id == R.id.dialog_align_right) {
            align = 2;
        }

        if (align >= 0) {
            update(align);
        }
        dismiss();
    }

    /**
     * Called at most once per tap, before dismiss, with 0, 1 or 2 as mapped in onAlign.
     */
    protected  abstract void update(int align);
}
