/*
 * Full-screen text editor that mirrors the on-canvas text: same font, color, size in sp, alignment
 * and width, with only the edit frame animated in. A global layout listener watches the root
 * height. When the root first shrinks, as it does when the window resizes for the keyboard, the
 * edit frame is given that height. Once the root grows past the last recorded height, the listener
 * removes itself. Keyboard display and result reporting come from the base class.
 */
package com.dravaro.gulgram.ui.edit.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.utils.TypefaceUtils;
import com.dravaro.gulgram.utils.LogUtils;

public class DialogEditText3 extends DialogEditTextFullScreen
{
    private int     mTextSize;
    private int     mTextColor;
    private int     mTextFontKey;
    private int     mAlign;
    private int     mViewWidth;

    private FrameLayout mEditFrame;                         // 에디트 부분만 담고 있는 프레임 레이아웃

    /**
     * -1 means not yet measured; set in onCreate, and for this field again in onPause.
     */
    private int mRootViewHeight;                            // root view height
    /**
     * Height applied to the edit frame; once set, it blocks further frame resizing for this
     * fragment instance.
     */
    private int mEditViewSize;                              // edit frame Size

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    public static DialogEditText3 newInstance(String text, int fontKey, int textColor, int textSize, int align, int width, DialogEditTextFullScreen.OnDialogEditTextListener listener)
    {
        DialogEditText3 fragment = new DialogEditText3();
        fragment.mListener       = listener;

        Bundle bundle       = new Bundle();
        bundle.putString("text", text);
        bundle.putInt("font_key", fontKey);
        bundle.putInt("color", textColor);
        bundle.putInt("size", textSize);
        bundle.putInt("align", align);
        bundle.putInt("view_width", width);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);

        if(getArguments() != null)
        {
            mText           = getArguments().getString("text", "");
            mTextColor      = getArguments().getInt("color", Color.WHITE);
            // setTextSize below reads the value as sp, so the default of 20 means 20 sp.
            mTextSize       = getArguments().getInt("size", 20);
            mAlign          = getArguments().getInt("align", 1);
            mTextFontKey    = getArguments().getInt("font_key", -1);
            // A missing view_width gives -1, which equals ViewGroup.LayoutParams.MATCH_PARENT, so
            // the frame then spans the parent.
            mViewWidth      = getArguments().getInt("view_width", -1);
        }

        mRootViewHeight = -1;
        mEditViewSize = -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = (View)inflater.inflate(R.layout.dialog_edit_text3, container, false);

        mEditFrame = mRootView.findViewById(R.id.dialog_edittext_frame);
        // Centered horizontally; the height wraps the text until the layout listener may set it to
        // the root height.
        FrameLayout.LayoutParams lparm = new FrameLayout.LayoutParams(mViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        mEditFrame.setLayoutParams(lparm);

        mEditText = mRootView.findViewById(R.id.dialog_edittext);

        mEditText.setText(mText);
        mEditText.setTextSize(mTextSize);

        // align: 0 = start, 1 = center, 2 = end
        if(mAlign == 0)
        {
            mEditText.setGravity(Gravity.START);
        }
        else if(mAlign == 1)
        {
            mEditText.setGravity(Gravity.CENTER);
        }
        else if(mAlign == 2)
        {
            mEditText.setGravity(Gravity.END);
        }

        Typeface typeface = TypefaceUtils.getInstance().getTypeface(mTextFontKey);
        mEditText.setTypeface(typeface);

        mRootView.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dismiss();
        });

        // Shrinks the edit frame to the root height once the keyboard reduces it
        mGlobalLayoutListener = () ->
        {
            LogUtils.d("Global Layout Listener  View Size  = " + mRootView.getWidth() + " , " + mRootView.getHeight());

            // Layouts that happen before the root has a size are ignored, so the baseline is never
            // recorded as 0.
            if(mRootView.getWidth() <= 0 || mRootView.getHeight() <= 0 || mEditFrame == null) return;

            // Trace: the first layout at 2000 px records 2000. The keyboard shrinks the root to
            // 1200, so 1200 is recorded and, the first time only, the frame height becomes 1200. A
            // later layout at 2000 exceeds 1200 and removes the listener.
            if(mRootViewHeight < 0)
            {
                mRootViewHeight = mRootView.getHeight();
            }
            else if(mRootViewHeight == mRootView.getHeight())
            {

            }
            else if(mRootViewHeight > mRootView.getHeight())
            {
                mRootViewHeight = mRootView.getHeight();

                if(mEditViewSize < 0)
                {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mEditFrame.getLayoutParams();
                    // Skips setLayoutParams when the height already matches, avoiding an extra
                    // layout pass.
                    if(lp != null && lp.height != mRootView.getHeight())
                    {
                        lp.height = mRootView.getHeight();
                        mEditFrame.setLayoutParams(lp);

                        LogUtils.d("Edit Frame Change : " + mRootView.getHeight());
                    }

                    mEditViewSize = mRootView.getHeight();
                }
            }

            // Checked after the branches: growing beyond the recorded height ends the watching,
            // and only onCreateView adds the listener again.
            if(mRootViewHeight < mRootView.getHeight())
            {
                removeLayoutListener();
            }
        };
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        // Only the frame is hidden; handleAnimation fades it in and scales it from 0.9 to full
        // size over 100 ms.
        mEditFrame.setAlpha(0);
        return mRootView;
    }

    @Override
    public void onPause()
    {
        // Forgets the baseline so the first layout after resuming records a fresh height.
        // mEditViewSize is kept, so the frame is not resized again.
        mRootViewHeight = -1;
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // Removed before super, while mRootView is still set.
        removeLayoutListener();
        super.onDestroyView();
    }

    private void removeLayoutListener()
    {
        if(mRootView == null) return;

        if(mGlobalLayoutListener != null)
        {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            // Nulling it makes a second call, such as onDestroyView after self-removal, do
            // nothing.
            mGlobalLayoutListener = null;
        }
    }

    @Override
    protected void handleAnimation()
    {
        ObjectAnimator anim_1 = ObjectAnimator.ofFloat(mEditFrame, "alpha", 0F, 1F);
        ObjectAnimator anim_2 = ObjectAnimator.ofFloat(mEditFrame, "scaleX", 0.9f, 1F);
        ObjectAnimator anim_3 = ObjectAnimator.ofFloat(mEditFrame, "scaleY", 0.9f, 1F);

        AnimatorSet ani_set = new AnimatorSet();
        ani_set.playTogether(anim_1, anim_2, anim_3);
        ani_set.setDuration(100);
        ani_set.start();
    }
}
