/*
 * Shows a full-screen, untitled dialog wrapping ViewAllFont, with the font passed to newInstance()
 * already checked. A selected font int goes to the listener before the dialog dismisses itself. A
 * close request only dismisses, and the view-all callback does nothing.
 */
package com.dravaro.gulgram.ui.edit.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dravaro.gulgram.ui.edit.FontViewListener;
import com.dravaro.gulgram.ui.edit.font.ViewAllFont;

public class DialogAllFont extends DialogFragment
{
    public interface OnDialogAllFontListener
    {
        void onSelectFont(int font);
    }

    /**
     * Only the font goes into the arguments Bundle, under font_key; the listener is set directly
     * on the field.
     */
    public static DialogAllFont newInstance(int font, OnDialogAllFontListener listener)
    {
        DialogAllFont fragment = new DialogAllFont();
        fragment.setDialogViewAllFontListener(listener);

        Bundle bundle = new Bundle();
        bundle.putInt("font_key", font);
        fragment.setArguments(bundle);

        return fragment;
    }

    private int     mSelectedFont;

    private DialogAllFont.OnDialogAllFontListener mListener;


    public DialogAllFont()
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getArguments() != null)
        {
            // The fixed value 36110336 is used when font_key is absent; with no arguments at all
            // the field stays 0.
            mSelectedFont = getArguments().getInt("font_key", 36110336);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if(getDialog() != null && getDialog().getWindow() != null)
        {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        if(getDialog() != null && getDialog().getWindow() != null)
        {
            // Must run before the window gets content, so it comes ahead of building ViewAllFont.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        ViewAllFont viewAll = new ViewAllFont(getContext());
        viewAll.setCheckedFont(mSelectedFont);
        viewAll.setListener(new FontViewListener()
        {
            @Override
            public void onSelected(int font)
            {
                if(mListener != null)
                {
                    mListener.onSelectFont(font);
                }

                // Runs after the listener, so the host receives the font before dismissal.
                dismiss();
            }

            // Left empty, so this callback from ViewAllFont has no effect in this dialog.
            @Override
            public void onViewAll()
            {

            }

            @Override
            public void onClose()
            {
                dismiss();
            }
        });

        return viewAll;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clears the callback after detach so the fragment holds no reference to the host
        // listener.
        mListener = null;
    }

    void setDialogViewAllFontListener(DialogAllFont.OnDialogAllFontListener listener)
    {
        mListener = listener;
    }

}
