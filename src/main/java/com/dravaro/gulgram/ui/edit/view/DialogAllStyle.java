/*
 * Full-screen, untitled dialog that hosts ViewAllStyle and returns the chosen style key.
 * newInstance() packs the current style, fill color and two stroke values into the arguments, and
 * onCreate() unpacks them with defaults. onCreateView() hands them to the view together with a
 * listener that reports the key and then dismisses.
 */
package com.dravaro.gulgram.ui.edit.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dravaro.gulgram.ui.edit.style.ViewAllStyle;

public class DialogAllStyle extends DialogFragment {
    public interface OnDialogAllStyleListener {
        void onSelectStyle(int styleKey);
    }

    public static DialogAllStyle newInstance(int selected, int selectedColor, int selectedStroke,
                                             int selectedStrokeColor, OnDialogAllStyleListener listener) {
        DialogAllStyle fragment = new DialogAllStyle();
        // The listener is written straight into the field rather than the Bundle, so only the four
        // ints are part of the saved arguments.
        fragment.mListener = listener;

        // Key names differ from parameter names: selectedStroke goes under blur and
        // selectedStrokeColor under text_color. onCreate reads them back into mBlur and
        // mTextColor.
        Bundle bundle = new Bundle();
        bundle.putInt("style", selected);
        bundle.putInt("blur", selectedStroke);
        bundle.putInt("color", selectedColor);
        bundle.putInt("text_color", selectedStrokeColor);
        fragment.setArguments(bundle);

        return fragment;
    }

    private int                 mSelectedStyle;
    private int                 mSelectedColor;
    private int                 mBlur;
    private int                 mTextColor;
    private OnDialogAllStyleListener mListener;


    public DialogAllStyle() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Defaults when a key is missing: blur 0, color black, style 0, text color white.
            mBlur = getArguments().getInt("blur", 0);
            mSelectedColor = getArguments().getInt("color", Color.BLACK);
            mSelectedStyle = getArguments().getInt("style", 0);
            mTextColor = getArguments().getInt("text_color", Color.WHITE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if(getDialog() != null && getDialog().getWindow() != null)
        {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        ViewAllStyle style = new ViewAllStyle(getContext());
        // The argument order is style, color, blur value, text color, matching how the fields were
        // filled in onCreate.
        style.setViewParams(mSelectedStyle, mSelectedColor, mBlur,
                        mTextColor, new ViewAllStyle.OnStyleAllListener() {
                    @Override
                    public void onSelected(int styleKey) {
                        if (mListener != null) {
                            mListener.onSelectStyle(styleKey);
                        }

                        // Dismisses even when no listener is set, so a selection always closes the
                        // dialog.
                        dismiss();
                    }

                    @Override
                    public void onClose() {
                        dismiss();
                    }
                });
        return style;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host callback once detached.
        mListener = null;
    }
}
