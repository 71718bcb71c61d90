/*
 * Lets the user edit a date/time overlay held in one DateData that is loaded from the text folder
 * when the screen opens and saved back when it closes. The seek box, the option box, the date/time
 * box and the style dialog all change that same DateData instance. Each of them then calls
 * updateContents, which recomputes the derived style fields and re-renders the preview
 * DayTimeView. The use switch only sets the visible flag and shows or hides the editing controls,
 * while the back button and system back both go through onClose to save.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.ui.edit.daytime.DayTimeView;
import com.dravaro.gulgram.ui.edit.daytime.DaytimeOptionBox;
import com.dravaro.gulgram.ui.edit.daytime.DialogTimeStyle;
import com.dravaro.gulgram.ui.edit.style.StyleColorUtil;
import com.dravaro.gulgram.ui.edit.util.BackGroundBitmapProvider;
import com.dravaro.gulgram.ui.edit.view.TextAttrOptionBox;
import com.dravaro.gulgram.ui.edit.view.TextAttrSeekBox;

public class TimeActivity extends RootActivity {

    /**
     * Optional int extra in the launching intent; when present it becomes the background color of
     * the preview frame, otherwise the layout's own background stays.
     */
    public static final String EXTRA_KEY_COLOR = "background_color";

    private FrameLayout mStyleTextFrame;
    private ImageView mStyleTextImageView;
    private TextAttrSeekBox mTextAttrSeekBox;
    private TextAttrOptionBox mTextAttrOptionBox;
    private DaytimeOptionBox mDayTimeOptionBox;
    private DayTimeView mDayTimeView;

    /**
     * Blurred background from the shared provider; whether it is null decides if the outline
     * option is disabled and if updateContents forces a contrast style color.
     */
    private Bitmap mBackgroundBitmap;

    private DateData mDateData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        findViewById(R.id.back_btn).setOnClickListener(v -> onClose());

        mStyleTextFrame = findViewById(R.id.text_attr_style_text_frame);
        mStyleTextImageView = findViewById(R.id.text_attr_style_text_image);
        mTextAttrSeekBox = findViewById(R.id.text_attr_seek_box);
        mTextAttrOptionBox = findViewById(R.id.text_attr_option_box);
        mDayTimeOptionBox = findViewById(R.id.daytime_option_box);
        mDayTimeView = findViewById(R.id.datetime_view);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(EXTRA_KEY_COLOR)) {
                    int color = bundle.getInt(EXTRA_KEY_COLOR);
                    mStyleTextFrame.setBackgroundColor(color);
                }
            }
        }

        mBackgroundBitmap = BackGroundBitmapProvider.getInstance().getBitmapBlur();
        mStyleTextImageView.setImageBitmap(mBackgroundBitmap);


        // Loaded before any widget is bound, since every box below receives this exact instance
        // and edits it in place.
        mDateData = DataInstance.LoadDateData(mFolderProvider.getTextDir());
        // force visible
        mDateData.setVisible(1);

        final SwitchMaterial useSwitch = findViewById(R.id.text_attr_use_switch);
        // Because visible was just forced to 1, the switch always starts checked and the controls
        // start shown.
        useSwitch.setChecked((mDateData.getVisible() == 1));
        useSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mDateData.setVisible(isChecked ? 1 : 0);
            showContents(isChecked);
        });

        // Without a background bitmap the outline option is turned off, and updateContents instead
        // derives the style color from the text color.
        if (mBackgroundBitmap == null) {
            mTextAttrOptionBox.disableOutlineOption();
        }

        mTextAttrOptionBox.disableAlignOption();

        // Each box gets the same DateData and updateContents as its callback, so any change
        // re-renders the preview at once.
        mTextAttrSeekBox.setTextAttr(mDateData, this::updateContents);
        mTextAttrOptionBox.setTextAttr(mDateData, this::updateContents);
        mDayTimeOptionBox.setDateData(mDateData, this::updateContents);

        findViewById(R.id.text_attr_style_text_touch_area).setOnClickListener(v -> {

            final DialogTimeStyle dialog = new DialogTimeStyle(this) {
                @Override
                protected void update(int index) {
                    mDateData.setStyle(index);
                    updateContents();
                }
            };
            // The dialog draws each style preview with the current font key and date value array,
            // so the rows match what this overlay would show.
            dialog.setData(mDateData.getFontkey(), mDateData.getValue().getArray());
            dialog.show();
        });

        showContents(mDateData.getVisible() == 1);
        updateContents();
    }

    @Override
    protected void onBack() {
        onClose();
    }

    @Override
    protected void onDestroy() {
        // Detaches the bitmap from the image view before destruction so the view no longer
        // references it.
        mStyleTextImageView.setImageBitmap(null);

        super.onDestroy();
    }

    /**
     * Saves whatever the visible flag is, so turning the switch off is persisted too; the result
     * is always RESULT_OK.
     */
    private void onClose() {
        DataInstance.SaveDateData(mDateData, mFolderProvider.getTextDir());

        setResult(RESULT_OK);

        finish();
    }

    private void showContents(boolean show) {
        mStyleTextFrame.setVisibility(show ? View.VISIBLE : View.GONE);
        mTextAttrSeekBox.setVisibility(show ? View.VISIBLE : View.GONE);
        mTextAttrOptionBox.setVisibility(show ? View.VISIBLE : View.GONE);
        mDayTimeOptionBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Recomputes derived fields and must run before setDayTime so the view renders current values:
     * style text becomes 0x00 when style alpha is 0 and 0x23 otherwise.
     */
    private void updateContents() {

        // text alpha
        if (mDateData.getStyleAlpha() == 0) {
            mDateData.setStyleText(0x00);
        } else {
            mDateData.setStyleText(0x23);
        }

        // text color
        if (mBackgroundBitmap == null) {
            // Only without a background bitmap: the style color follows the text color's contrast
            // color, so it changes whenever the text color changes.
            int contrastColor = StyleColorUtil.getContrastColor(mDateData.getColor());
            mDateData.setStyleColor(contrastColor);
        }

        mDayTimeView.setDayTime(mDateData);
    }

}
