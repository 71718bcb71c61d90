/*
 * Edits the sign text shown over a blurred background image. SignData is loaded from the text
 * folder and bound to a seek box, an option box and a live StyleTextView preview. The data is
 * saved back and RESULT_OK is set whenever the screen closes through the back button or back
 * navigation. A switch toggles the visible flag and shows or hides all the editing views. Each
 * attribute change runs updateContents, which derives the text style from the style alpha before
 * refreshing the preview.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.SignData;
import com.dravaro.gulgram.ui.edit.style.StyleColorUtil;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.ui.edit.util.BackGroundBitmapProvider;
import com.dravaro.gulgram.ui.edit.view.DialogEditText2;
import com.dravaro.gulgram.ui.edit.view.TextAttrOptionBox;
import com.dravaro.gulgram.ui.edit.view.TextAttrSeekBox;

public class SignActivity extends RootActivity {

    /**
     * Optional int extra; when it is present, it colors the preview frame that sits behind the
     * background image.
     */
    public static final String EXTRA_KEY_COLOR = "background_color";

    private ImageView mStyleTextImageView;
    private TextView mTouchTextView;
    private StyleTextView mStyleTextView;

    private SignData mSignData;
    private TextAttrSeekBox mTextAttrSeekBox;
    private TextAttrOptionBox mTextAttrOptionBox;
    private FrameLayout mStyleTextFrame;
    private Bitmap mBackgroundBitmap;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign);

        findViewById(R.id.back_btn).setOnClickListener((v)->onClose());

        mStyleTextFrame = findViewById(R.id.text_attr_style_text_frame);
        mStyleTextImageView = findViewById(R.id.text_attr_style_text_image);
        mStyleTextView = findViewById(R.id.text_attr_style_text);
        mTouchTextView = findViewById(R.id.text_attr_style_touch_text);
        mTextAttrSeekBox = findViewById(R.id.text_attr_seek_box);
        mTextAttrOptionBox = findViewById(R.id.text_attr_option_box);

        Intent intent = getIntent();
        if(intent != null){
            Bundle extras = intent.getExtras();
            if(extras != null && extras.containsKey(EXTRA_KEY_COLOR)){
                int color = extras.getInt(EXTRA_KEY_COLOR);
                mStyleTextFrame.setBackgroundColor(color);
            }
        }

        // This may be null; then the outline option is disabled and updateContents derives the
        // style color from the text color.
        mBackgroundBitmap = BackGroundBitmapProvider.getInstance().getBitmapBlur();
        mStyleTextImageView.setImageBitmap(mBackgroundBitmap);

        mSignData = DataInstance.LoadSignData(mFolderProvider.getTextDir());
        // Visible is set to 1 on every open, before the switch below reads it, so the switch
        // starts checked.
        mSignData.setVisible(1);
        // <!-- 텍스트 표시 사용 스위치 [[[
        SwitchMaterial textAttrSwitch = findViewById(R.id.text_attr_use_switch);
        textAttrSwitch.setChecked(mSignData.getVisible() == 1);
        textAttrSwitch.setOnCheckedChangeListener((v, isChecked)->{
            mSignData.setVisible(isChecked ? 1 : 0);
            showContents(isChecked);
        });
        // ]]] 텍스트 표시 사용 스위치 -->

        if(mBackgroundBitmap == null){
            mTextAttrOptionBox.disableOutlineOption();
        }

        // Both boxes share the same SignData and are given updateContents as their change
        // callback.
        mTextAttrSeekBox.setTextAttr(mSignData, this::updateContents);
        mTextAttrOptionBox.setTextAttr(mSignData, this::updateContents);

        // <!-- 텍스터 입력 다이얼로그 [[[
        findViewById(R.id.text_attr_style_text_touch_area).setOnClickListener((v)-> showInputDialog());
        mTouchTextView.setOnClickListener((v)-> showInputDialog());
        mStyleTextView.setOnClickListener((v)-> showInputDialog());
        // ]]] 텍스터 입력 다이얼로그 -->
        applyTextLayer(mStyleTextView.setNewStyleTextAttr(mSignData));
        showContents(mSignData.getVisible() == 1);
        updateContents();
    }

    @Override
    protected void onBack() {
        onClose();
    }

    @Override
    protected void onDestroy() {
        // Clears the image view's bitmap before the activity is destroyed.
        mStyleTextImageView.setImageBitmap(null);
        super.onDestroy();
    }

    private void onClose(){
        // Saves on every close, including back navigation, and always reports RESULT_OK.
        DataInstance.SaveSignData(mSignData, mFolderProvider.getTextDir());
        setResult(RESULT_OK);
        finish();
    }

    private void applyTextLayer(CharSequence text){
        // Text made only of whitespace counts as empty, so the tap placeholder is shown instead of
        // the styled view.
        if(TextUtils.isEmpty(text) || text.toString().isBlank()){
            mTouchTextView.setVisibility(View.VISIBLE);
            mStyleTextView.setVisibility(View.GONE);
        }
        else{
            mTouchTextView.setVisibility(View.GONE);
            mStyleTextView.setVisibility(View.VISIBLE);
        }
    }

    private void showContents(boolean show){
        mStyleTextFrame.setVisibility(show ? View.VISIBLE : View.GONE);
        mTextAttrSeekBox.setVisibility(show ? View.VISIBLE : View.GONE);
        mTextAttrOptionBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showInputDialog(){
        // The callback updates the stored text, the preview text and the layer visibility
        // together, without going through updateContents.
        DialogEditText2 dialog = DialogEditText2.newInstance(mSignData.getText(), mSignData.getAlign(), newText -> {
            mSignData.setText(newText);
            mStyleTextView.setStyleTextNotSpannable(newText);
            applyTextLayer(newText);
        });
        dialog.show(getSupportFragmentManager(), "Edit Dialog");
    }

    private void updateContents(){
        // A style alpha of 0 means no style, and any other alpha selects the outline style; for
        // example, alpha 170 sets STYLE_TEXT_OUTLINE.
        if(mSignData.getStyleAlpha() == 0)
            mSignData.setStyleText(EditConfig.STYLE_CENTER_NONE);
        else
            mSignData.setStyleText(EditConfig.STYLE_TEXT_OUTLINE);

        // With no background bitmap, the style color is replaced by a contrast of the text color
        // on every update, so any earlier style color does not last.
        if(mBackgroundBitmap == null){
            final int contrastColor = StyleColorUtil.getContrastColor(mSignData.getColor());
            mSignData.setStyleColor(contrastColor);
        }
        // Applies the attributes to the preview but does not replace its displayed text.
        mStyleTextView.setStyleTextAttrIgnoreText(mSignData);
    }
}
