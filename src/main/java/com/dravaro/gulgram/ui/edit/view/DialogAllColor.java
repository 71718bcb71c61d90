/*
 * Shows a full-screen, untitled dialog wrapping ViewAllColor, with the color passed to
 * newInstance() preselected. Picking a color forwards it to the listener and then dismisses;
 * closing only dismisses.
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

public class DialogAllColor extends DialogFragment
{
    public interface OnDialogAllColorListener
    {
        void onSelectColor(int color);
    }

    /**
     * The color travels in the arguments Bundle, but the listener is stored only in a field, so it
     * is not part of the saved arguments.
     */
    public static DialogAllColor newInstance(int color, OnDialogAllColorListener listener)
    {
        DialogAllColor fragment = new DialogAllColor();
        fragment.setDialogViewAllColorListener(listener);

        Bundle bundle = new Bundle();
        bundle.putInt("color", color);
        fragment.setArguments(bundle);

        return fragment;
    }

    private int mSelectedColor;
    private DialogAllColor.OnDialogAllColorListener mListener;


    public DialogAllColor()
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getArguments() != null)
        {
            // White is used when the key is missing; with no arguments at all the field stays 0.
            mSelectedColor = getArguments().getInt("color", Color.WHITE);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if(getDialog() != null && getDialog().getWindow() != null)
        {
            // Runs on every start so the window fills the screen in both dimensions.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        if(getDialog() != null && getDialog().getWindow() != null)
        {
            // Window features must be requested before content is set on the window, so this comes
            // before the view is built and returned.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        ViewAllColor colorView = new ViewAllColor(getContext());
        colorView.setCheckedColor(mSelectedColor);
        colorView.setListener(new ViewAllColor.OnColorAllListener()
        {
            @Override
            public void onSelectedColor(int color)
            {
                if(mListener != null)
                {
                    mListener.onSelectColor(color);
                }
                // Dismissal happens after the listener call, so the host gets the color first.
                dismiss();
            }

            @Override
            public void onClose()
            {
                dismiss();          // 다이얼로그 닫기
            }
        });

        return colorView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clears the host callback once detached so the fragment no longer refers to it.
        mListener = null;
    }

    void setDialogViewAllColorListener(DialogAllColor.OnDialogAllColorListener listener)
    {
        mListener = listener;
    }
}
