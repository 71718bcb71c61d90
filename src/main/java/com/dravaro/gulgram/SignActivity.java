/*
 * Edits the style of a text overlay stored as SignData: visibility, text, size, alpha, shadow
 * offset and radius, font, font variant, text and shadow colors, and alignment. The settings are
 * loaded from the text folder in onCreate, every control writes straight into mSignData and then
 * calls updateContents to refresh the preview and value labels, and onClose saves them and returns
 * RESULT_OK. The preview background comes from intent extras: an image file path and a color.
 * mPopupFrame hosts at most one font or color picker at a time, and back or a second tap on a
 * picker button closes it before anything else happens.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.SignData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.ui.edit.FontViewListener;
import com.dravaro.gulgram.ui.edit.ViewAllColor;
import com.dravaro.gulgram.ui.edit.ViewAllFont;
import com.dravaro.gulgram.view.DialogAlign;
import com.dravaro.gulgram.view.DialogEditText;
import com.dravaro.gulgram.view.DialogFontVariant;

public class SignActivity extends RootActivity {
    /**
     * Holds a file path that is decoded here, not a bitmap itself.
     */
    public static final String EXTRA_KEY_BITMAP = "background_bitmap";
    public static final String EXTRA_KEY_COLOR = "background_color";

    /**
     * Shared host for the font and color pickers; a child count above zero means a picker is open,
     * which each toggle method and onClose check first.
     */
    FrameLayout mPopupFrame;
    LinearLayout mSingContents;

    ImageView mBackGroundImageView;
    TextView mSignName;
    TextView mSizeView;
    TextView mAlphaView;
    TextView mShadowDistView;
    TextView mShadowRadiusView;
    TextView mSignFontName;
    TextView mSignFontStyleName;
    ImageView mAlignImage;

    View mSignColorView;
    View mSignShadowColorView;
    Switch mSwitch;
    SeekBar mSizeSeekBar;
    SeekBar mAlphaSeekBar;
    SeekBar mShadowDistSeekBar;
    SeekBar mShadowRadiusSeekBar;

    /**
     * Decoded in onCreate and owned by this activity; it is recycled in onDestroy.
     */
    private Bitmap mBackgroundBitmap;
    private SignData mSignData;
    /**
     * Indexed by font variant minus one in updateContents.
     */
    private String[] mVariantText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        setupView();
        Intent intent = getIntent();
        // Both extras are optional; a missing one leaves the layout default. decodeFile returns
        // null for an unreadable file, which leaves the image view empty.
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                if (bundle.containsKey(EXTRA_KEY_BITMAP)) {
                    String fileName = bundle.getString(EXTRA_KEY_BITMAP);
                    if (fileName != null) {
                        mBackgroundBitmap = BitmapFactory.decodeFile(fileName);
                        mBackGroundImageView.setImageBitmap(mBackgroundBitmap);
                    }
                }
                if (bundle.containsKey(EXTRA_KEY_COLOR)) {
                    int colorBackground = bundle.getInt(EXTRA_KEY_COLOR);
                    mBackGroundImageView.setBackgroundColor(colorBackground);
                }
            }
        }
        // Must be loaded before updateContents, which indexes into it.
        mVariantText = getResources().getStringArray(R.array.font_variant);
        mSignData = DataInstance.LoadSignData(mFolderProvider.getTextDir());
        mSwitch.setChecked(mSignData.getVisible()==1);
        mSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            mSignData.setVisible(b ? 1 : 0);
            updateContents();
        });
        // Size maps to progress with an offset of 10, so the bar covers sizes 10 to 90; size 24 is
        // progress 14. The progress is set before the listener is attached, so this initial value
        // is not written back into mSignData.
        mSizeSeekBar.setMax(80);
        mSizeSeekBar.setProgress(mSignData.getSize() - 10);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSignData.setSize(i + 10);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Alpha maps one to one onto 0 to 255.
        int alpha = mSignData.getAlpha();
        mAlphaSeekBar.setMax(255);
        mAlphaSeekBar.setProgress(alpha);
        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSignData.setAlpha(i);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The offset maps to progress with a shift of 5, covering -5 to 5; offset 2 is progress 7.
        // The float is truncated toward zero by the cast.
        float shadowDist = mSignData.getShadowx();
        mShadowDistSeekBar.setMax(10);
        mShadowDistSeekBar.setProgress((int)shadowDist + 5);
        mShadowDistSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Both axes get the same value, so the shadow always moves diagonally, and the
                // initial position is read from x alone.
                mSignData.setShadowx(i - 5);
                mSignData.setShadowy(i - 5);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        float shadowRadius = mSignData.getShadowradius();
        // Radius runs 0 to 20 with no offset.
        mShadowRadiusSeekBar.setMax(20);
        mShadowRadiusSeekBar.setProgress((int)shadowRadius);
        mShadowRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSignData.setShadowradius(i);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The popup starts empty and hidden; making it clickable keeps touches on an open picker
        // from reaching the views beneath it.
        mPopupFrame.removeAllViews();
        mPopupFrame.setClickable(true);
        mPopupFrame.setVisibility(View.GONE);


        updateContents();
    }

    /**
     * Routing back through onClose makes back close an open picker first and only save and leave
     * on the next press.
     */
    @Override
    public void onBackPressed() {
        onClose();
    }

    @Override
    protected void onDestroy() {
        // The view is cleared before recycling so it never draws a recycled bitmap.
        super.onDestroy();
        mBackGroundImageView.setImageBitmap(null);
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
    }

    private void setupView() {
        mSwitch =findViewById(R.id.sign_switch);
        mPopupFrame =findViewById(R.id.popup_frame);
        mSingContents = findViewById(R.id.sign_content_frame);
        mBackGroundImageView = findViewById(R.id.sign_background_imageview);
        mSignName = findViewById(R.id.sign_name);
        mSizeSeekBar = findViewById(R.id.sign_size_seek);
        mSizeView = findViewById(R.id.sign_size_view);
        mAlphaSeekBar = findViewById(R.id.sign_alpha_seek);
        mAlphaView = findViewById(R.id.sign_alpha_text);
        mShadowRadiusSeekBar = findViewById(R.id.sign_shadow_radius_seek);
        mShadowRadiusView = findViewById(R.id.sign_shadow_radius_text);
        mShadowDistSeekBar = findViewById(R.id.sign_shadow_dist_seek);
        mShadowDistView = findViewById(R.id.sign_shadow_dist_text);
        mSignFontName = findViewById(R.id.sign_font_name);
        mSignFontStyleName = findViewById(R.id.sign_font_style_name);
        mSignColorView = findViewById(R.id.sign_color_view);
        mSignShadowColorView = findViewById(R.id.sign_shadow_color_view);
        mAlignImage = findViewById(R.id.sign_align_image);

        findViewById(R.id.back_btn).setOnClickListener(view -> onClose());
        findViewById(R.id.sign_name_button).setOnClickListener(view -> onSign());
        findViewById(R.id.sign_name_frame).setOnClickListener(view -> onSign());
        findViewById(R.id.sign_font).setOnClickListener(view -> onFont());
        findViewById(R.id.sign_font_style).setOnClickListener(view -> onStyle());
        findViewById(R.id.sign_color).setOnClickListener(view -> onColor());
        findViewById(R.id.sign_shadow_color).setOnClickListener(view -> onShadowColor());
        findViewById(R.id.sign_align_frame).setOnClickListener(view -> onAlign());
    }

    /**
     * Settings are saved only on this path; an open picker is closed instead of leaving.
     */
    private void onClose() {
        if(mPopupFrame.getChildCount()>0){
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        }else{
            DataInstance.SaveSignData(mSignData, mFolderProvider.getTextDir());
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A null or empty entry is stored as an empty string, which updateContents shows as the
     * touch-to-input placeholder.
     */
    private void onSign() {
        final DialogEditText dialogEditText = new DialogEditText(this){
            @Override
            protected void update(String value) {
                if (value == null || value.isEmpty()) {
                    value = "";
                }
                mSignData.setText(value);
                updateContents();
            }
        };
        dialogEditText.setInputText(mSignData.getText());
        dialogEditText.show();
    }

    /**
     * The dialog's value replaces the whole font key, not just the variant part.
     */
    private void onStyle() {
        final DialogFontVariant dialogFontVariant = new DialogFontVariant(this){
            @Override
            protected void update(int value) {
                mSignData.setFontkey(value);
                updateContents();
            }
        };
        dialogFontVariant.setFontData(mSignData.getFontkey());
        dialogFontVariant.show();
    }
    /**
     * Acts as a toggle: with any picker already open, the tap only closes it. Picking a font
     * stores the key and closes the popup.
     */
    private void onFont() {
        if(mPopupFrame.getChildCount()>0){
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        }else{

            int curKey = mSignData.getFontkey();

            ViewAllFont viewAll = new ViewAllFont(this);
            viewAll.setListener(new FontViewListener() {
                @Override
                public void onViewAll() {
                }

                @Override
                public void onClose() {
                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }

                @Override
                public void onSelected(int key) {
                    mSignData.setFontkey(key);
                    updateContents();
                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }
            });
            viewAll.setCheckedFont(curKey);
            mPopupFrame.addView(viewAll);
            mPopupFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selected value is stored as is and later used directly as a color int by updateContents.
     */
    private void onColor() {
        if(mPopupFrame.getChildCount()>0){
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        }else {
            int curColor = mSignData.getColor();
            ViewAllColor viewAll = new ViewAllColor(this);
            viewAll.setListener(new ViewAllColor.OnColorAllListener() {
                @Override
                public void onSelectedColor(int index) {
                    mSignData.setColor(index);
                    updateContents();

                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }

                @Override
                public void onClose() {
                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }
            });
            viewAll.setCheckedColor(curColor);
            mPopupFrame.addView(viewAll);
            mPopupFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle as onColor, but it writes the shadow color.
     */
    private void onShadowColor() {
        if(mPopupFrame.getChildCount()>0){
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        }else {
            int curColor = mSignData.getShadowcolor();
            ViewAllColor viewAll = new ViewAllColor(this);
            viewAll.setListener(new ViewAllColor.OnColorAllListener() {
                @Override
                public void onSelectedColor(int index) {
                    mSignData.setShadowcolor(index);
                    updateContents();

                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }

                @Override
                public void onClose() {
                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }
            });
            viewAll.setCheckedColor(curColor);
            mPopupFrame.addView(viewAll);
            mPopupFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Alignment values 0, 1 and 2 are the ones updateContents maps to left, center and right
     * icons.
     */
    private void onAlign() {
        DialogAlign dialogAlign = new DialogAlign(this){
            @Override
            protected void update(int value) {
                mSignData.setAlign(value);
                updateContents();
            }
        };
        dialogAlign.show();
    }

    /**
     * Rebuilds the preview and every value label from mSignData, so it must run after each change
     * for the screen to match the data.
     */
    private void updateContents() {
        final boolean show = mSignData.getVisible() == 1;
        if (show) {
            mSingContents.setVisibility(View.VISIBLE);
        } else {
            mSingContents.setVisibility(View.GONE);
        }

        if (mSignData.getText() == null || mSignData.getText().isEmpty()) {
            mSignName.setText(R.string.edit_msg_touch_input);
        } else {
            mSignName.setText(mSignData.getText());
        }
        // Styling is applied after the text is set, so the placeholder is drawn with the current
        // style as well.
        mSignData.applyTextView(mSignName,false);

        int size = mSignData.getSize();
        mSizeView.setText(String.valueOf(size));

        int alpha = mSignData.getAlpha();
        mAlphaView.setText(String.valueOf(alpha));

        // Shows the x offset, which equals the y offset because both are set together.
        int shadowy = (int)mSignData.getShadowx();
        mShadowDistView.setText(String.valueOf(shadowy));

        int shadowradius = (int)mSignData.getShadowradius();
        mShadowRadiusView.setText(String.valueOf(shadowradius));

        int key = mSignData.getFontkey();
        mSignFontName.setText(mFontProvider.getFontAlias(key));

        // Variants are one-based: variant 1 reads mVariantText[0]. A variant of 0, or one past the
        // array's length, would throw ArrayIndexOutOfBoundsException.
        final int variant = FontKey.getVariant(key);
        mSignFontStyleName.setText(mVariantText[variant - 1]);

        int color = mSignData.getColor();
        mSignColorView.setBackgroundColor(color);

        int shadowcolor = mSignData.getShadowcolor();
        mSignShadowColorView.setBackgroundColor(shadowcolor);

        int align = mSignData.getAlign();
        // Any other alignment value leaves the previous icon in place.
        if (align == 0) {
            mAlignImage.setImageResource(R.drawable.ic_align_left_normal);
        } else if (align == 1) {
            mAlignImage.setImageResource(R.drawable.ic_align_center_normal);
        } else if (align == 2) {
            mAlignImage.setImageResource(R.drawable.ic_align_right_normal);
        }
    }
}
