/*
 * Full-screen text editor that opens with the given text and alignment. After the base class has
 * shown the keyboard, it fades and scales the whole layout into view. The OK button only
 * dismisses; the edited text reaches the listener through the base class's onDismiss().
 */
package com.dravaro.gulgram.ui.edit.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravaro.gulgram.R;

public class DialogEditText2 extends DialogEditTextFullScreen {

    private int mAlign;

    public static DialogEditText2 newInstance(String text, int align, DialogEditTextFullScreen.OnDialogEditTextListener listener) {
        DialogEditText2 fragment = new DialogEditText2();
        fragment.mListener = listener;

        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putInt("align", align);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which onCreate satisfies; super.onCreate
        // has already built the keyboard handler.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);

        if (getArguments() != null) {
            mText = getArguments().getString("text", "");
            // A missing align defaults to 1, centered.
            mAlign = getArguments().getInt("align", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Fills mRootView and mEditText, which the base class relies on for the keyboard and for
        // the result.
        mRootView = inflater.inflate(R.layout.dialog_edit_text, container, false);

        mRootView.findViewById(R.id.dialog_ok).setOnClickListener(view -> {
            dismiss();
        });

        mEditText = mRootView.findViewById(R.id.dialog_edittext);
        mEditText.setText(mText);

        // align: 0 = start, 1 = center, 2 = end
        if (mAlign == 0) {
            mEditText.setGravity(Gravity.START);
        } else if (mAlign == 1) {
            mEditText.setGravity(Gravity.CENTER);
        } else if (mAlign == 2) {
            mEditText.setGravity(Gravity.END);
        }

        // An align outside 0 to 2 keeps the gravity from the layout. The root starts transparent
        // so nothing shows until handleAnimation fades it in.
        mRootView.setAlpha(0);
        return mRootView;
    }

    @Override
    protected void handleAnimation() {
        // Skipped if the view was never created.
        if (mRootView == null) return;

        ObjectAnimator anim_1 = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1.0f);
        ObjectAnimator anim_2 = ObjectAnimator.ofFloat(mRootView, "scaleX", 0.7f, 1.0f);
        ObjectAnimator anim_3 = ObjectAnimator.ofFloat(mRootView, "scaleY", 0.7f, 1.0f);

        AnimatorSet ani_set = new AnimatorSet();
        ani_set.playTogether(anim_1, anim_2, anim_3);
        // Alpha 0 to 1 and scale 0.7 to 1 on both axes run together over 100 ms.
        ani_set.setDuration(100);
        ani_set.start();
    }
}
