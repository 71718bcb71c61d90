/*
 * Abstract popup menu dialog whose every constructor runs init, which clears the window background
 * to transparent, drops the title bar, inflates dialog_myworkmenu and wires a close button plus
 * four action rows. Each action row calls its abstract hook and then dismisses the dialog, so a
 * subclass only supplies the edit, delete, share and download behaviour.
 */
package com.dravaro.gulgram.ui.mywork;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogMyWorkMenu extends AppCompatDialog{

	protected DialogMyWorkMenu(Context context) {
		super(context);
		init();
	}
	
	public DialogMyWorkMenu(Context context, int theme) {
		super(context, theme);
		init();
	}

	public DialogMyWorkMenu(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		Window w = getWindow();
		if (w != null) {
			w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		// A window feature has to be requested before setContentView adds content, otherwise the
		// framework throws, so this call must stay above the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_myworkmenu);

		findViewById(R.id.dialog_close).setOnClickListener(view -> {
            dismiss();
        });

		// The hook runs first and dismiss second, so the hook still executes while the dialog is
		// showing.
		findViewById(R.id.edit_ll).setOnClickListener(view -> {
            OnEdit();
            dismiss();
        });

		findViewById(R.id.share_ll).setOnClickListener(view -> {
            OnShare();
            dismiss();
        });

		findViewById(R.id.delete_ll).setOnClickListener(view -> {
            OnDelete();
            dismiss();
        });

		findViewById(R.id.down_ll).setOnClickListener(view -> {
            OnDown();
            dismiss();
        });
	}
	
	/**
	 * These hooks are package-private, so any subclass, including anonymous ones, has to live in
	 * this package.
	 */
	abstract void OnEdit();
	abstract void OnDelete();
	abstract void OnShare();
	abstract void OnDown();
}
