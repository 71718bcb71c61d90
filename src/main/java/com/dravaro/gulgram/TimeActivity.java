/*
 * Lets the user edit a date/time overlay held in a DateData: its visibility, date and time value,
 * display style, font and font variant, size, alpha, text and shadow colors, and shadow offset and
 * radius. onCreate binds the views through setup and shows an optional background image or color
 * from the Intent extras. It then loads the DateData from the folder provider's text directory and
 * wires the switch and seek bars. Every edit writes into mDateData and then calls updateContents,
 * which refreshes the labels, swatches and the DayTimeView preview. The font and color pickers are
 * placed in the shared mPopupFrame, and its child count decides whether closing dismisses the
 * picker or saves the data and finishes with RESULT_OK.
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

import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.DateValue;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.ui.daytimeview.DayTimeView;
import com.dravaro.gulgram.ui.edit.FontViewListener;
import com.dravaro.gulgram.ui.edit.ViewAllColor;
import com.dravaro.gulgram.ui.edit.ViewAllFont;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.view.DialogDatePick;
import com.dravaro.gulgram.view.DialogFontVariant;
import com.dravaro.gulgram.view.DialogTimePick;
import com.dravaro.gulgram.view.DialogTimeStyle;

import java.util.Locale;

public class TimeActivity extends RootActivity {
    /**
     * Extra key for an int color, applied as the background of the preview image view.
     */
    public static final String EXTRA_KEY_COLOR = "background_color";
    /**
     * Extra key whose value is a file path, not bitmap data; onCreate decodes the file with
     * BitmapFactory.
     */
    public static final String EXTRA_KEY_BITMAP = "background_bitmap";

    Switch mSwitch;
    /**
     * Holds at most one picker view at a time; a nonzero child count means a popup is open, and
     * onClose, onFont, onColor and onShadowColor all branch on that count.
     */
    FrameLayout mPopupFrame;
    LinearLayout mSingContents;
    ImageView mBackGroundImageView;
    DayTimeView mDayTimeView;
    TextView mDateName;
    TextView mTimeName;
    SeekBar mSizeSeekBar;
    TextView mSizeView;
    SeekBar mAlphaSeekBar;
    TextView mAlphaView;
    SeekBar mShadowRadiusSeekBar;
    TextView mShadowRadiusView;
    SeekBar mShadowDistSeekBar;
    TextView mShadowDistView;
    TextView mFontName;
    TextView mSignFontStyleName;
    View mColorView;
    View mShadowColorView;

    /**
     * Decoded from the path extra and owned by this activity; onDestroy recycles it.
     */
    private Bitmap mBackgroundBitmap;

    /**
     * Size bounds for the current style; the size bar's progress is the size minus mMinSize, so
     * both bounds must be set before the bar's listener reads them.
     */
    private int mMinSize;
    private int mMaxSize;

    /**
     * Font variant labels, indexed in updateContents by the variant minus one.
     */
    private String[] mVariantText;

    private DateData mDateData;
    /**
     * Style whose size range was last applied; starting at -1 makes the first updateContents
     * compute the range and set up the size bar.
     */
    private int mStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        // Must run first so the view fields are non-null before the extras and listeners use them.
        setup();


        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                // decodeFile returns null when the file can't be decoded, and the view then shows
                // no image; onDestroy guards against that null.
                if( bundle.containsKey(EXTRA_KEY_BITMAP) ) {
                    String filePath = bundle.getString(EXTRA_KEY_BITMAP);
                    if( filePath != null ) {
                        mBackgroundBitmap = BitmapFactory.decodeFile(filePath);
                        mBackGroundImageView.setImageBitmap(mBackgroundBitmap);
                    }
                }
                // Both extras may be present; the color sits behind any image as the view's
                // background.
                if( bundle.containsKey(EXTRA_KEY_COLOR)) {
                    int color = bundle.getInt(EXTRA_KEY_COLOR);
                    mBackGroundImageView.setBackgroundColor(color);
                }
            }
        }

        mVariantText = getResources().getStringArray(R.array.font_variant);

        // Every listener wired below writes into this object.
        mDateData = DataInstance.LoadDateData(mFolderProvider.getTextDir());

        mSwitch.setChecked(mDateData.getVisible() == 1);
        // Toggling the switch also resets the stored value to the current day and time, not just
        // the visibility flag.
        mSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mDateData.setVisible(isChecked? 1 : 0);
            mDateData.setValue(new DateValue(AndroidUtils.getCurrentDayTime()));
            updateContents();
        });
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the size, so setProgress calls from updateContents don't
                // write back here. Progress 0 maps to mMinSize; with a minimum of 36, progress 10
                // stores size 46.
                if (fromUser) {
                    mDateData.setSize(progress + mMinSize);
                    updateContents();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Alpha maps one to one onto a 0 to 255 bar; this listener has no fromUser check, so any
        // progress change writes the alpha.
        int alpha = mDateData.getAlpha();
        mAlphaSeekBar.setMax(255);
        mAlphaSeekBar.setProgress(alpha);
        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDateData.setAlpha(progress);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // shadow offset runs from -5 to 5, shifted by 5 on the seek bar
        float shadowx = mDateData.getShadowx();
        mShadowDistSeekBar.setMax(10);
        // The stored float is truncated by the int cast. A stored shadowx of 2 gives progress 7;
        // dragging to 3 later stores -2 for both x and y.
        mShadowDistSeekBar.setProgress((int)shadowx + 5);
        mShadowDistSeekBar.setOnSeekBarChangeListener((new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDateData.setShadowx(progress - 5);
                mDateData.setShadowy(progress - 5);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }));
        float shadowradius = mDateData.getShadowradius();
        // The radius maps directly onto progress 0 to 20, and a fractional stored radius is
        // truncated.
        mShadowRadiusSeekBar.setMax(20);
        mShadowRadiusSeekBar.setProgress((int)shadowradius);
        mShadowRadiusSeekBar.setOnSeekBarChangeListener((new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDateData.setShadowradius(progress);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }));

        // Starts with no popup, so the first close saves and leaves instead of dismissing a
        // picker.
        mPopupFrame.removeAllViews();
        mPopupFrame.setClickable(true);
        mPopupFrame.setVisibility(View.GONE);
        // Forces the updateContents call below to compute the size range and the size bar's max
        // and progress.
        mStyle = -1;
        updateContents();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onClose, so it first dismisses an open picker instead of leaving.
        onClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the bitmap from the view before recycling it, so the view no longer references
        // a recycled bitmap.
        mBackGroundImageView.setImageBitmap(null);
        if(mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled())
        {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
    }

    private void setup() {
        mSwitch = (Switch) findViewById(R.id.sign_switch);
        mPopupFrame = (FrameLayout) findViewById(R.id.popup_frame);
        mSingContents = (LinearLayout) findViewById(R.id.sign_content_frame);
        mBackGroundImageView= (ImageView) findViewById(R.id.sign_background_imageview);
        mDayTimeView = (DayTimeView) findViewById(R.id.datetime_style_frame);
        mDateName = (TextView) findViewById(R.id.date_name);
        mTimeName = (TextView) findViewById(R.id.time_name);
        mSizeSeekBar = (SeekBar) findViewById(R.id.sign_size_seek);
        mSizeView = (TextView) findViewById(R.id.sign_size_view);
        mAlphaSeekBar = (SeekBar) findViewById(R.id.sign_alpha_seek);
        mAlphaView = (TextView) findViewById(R.id.sign_alpha_text);
        mShadowRadiusSeekBar = (SeekBar) findViewById(R.id.sign_shadow_radius_seek);
        mShadowRadiusView = (TextView) findViewById(R.id.sign_shadow_radius_text);
        mShadowDistSeekBar = (SeekBar) findViewById(R.id.sign_shadow_dist_seek);
        mShadowDistView = (TextView) findViewById(R.id.sign_shadow_dist_text);
        mFontName = (TextView) findViewById(R.id.sign_font_name);
        mSignFontStyleName = (TextView) findViewById(R.id.sign_font_style_name);
        mColorView = findViewById(R.id.sign_color_view);
        mShadowColorView = findViewById(R.id.sign_shadow_color_view);

        findViewById(R.id.back_btn).setOnClickListener(view -> onClose() );
        findViewById(R.id.date_button).setOnClickListener(view -> onDate());
        findViewById(R.id.time_button).setOnClickListener(view -> onTime());
        // Both style buttons open the same style dialog.
        findViewById(R.id.style_button1).setOnClickListener(view -> onDateTime());
        findViewById(R.id.style_button2).setOnClickListener(view -> onDateTime());
        findViewById(R.id.sign_font).setOnClickListener(view -> onFont());
        findViewById(R.id.sign_font_style).setOnClickListener(view -> onStyle());
        findViewById(R.id.sign_color).setOnClickListener(view -> onColor());
        findViewById(R.id.sign_shadow_color).setOnClickListener(view -> onShadowColor());
    }

    /**
     * Two-step close. If a picker is shown, it is only removed. Otherwise mDateData is saved to
     * the text directory and the activity finishes with RESULT_OK.
     */
    void onClose() {
        if( mPopupFrame.getChildCount() > 0 ) {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        } else
        {
            DataInstance.SaveDateData(mDateData, mFolderProvider.getTextDir());
            setResult(RESULT_OK);
            finish();
        }
    }

    void onDate() {
        // The dialog starts from the stored date; the callback fetches the value again and sets
        // its year, month and day before refreshing.
        DateValue dateTime = mDateData.getValue();
        new DialogDatePick(this)
        {
            @Override
            protected void update(int year, int month, int dayOfMonth) {
                DateValue dateValue = mDateData.getValue();
                dateValue.setYear(year);
                dateValue.setMonth(month);
                dateValue.setDayofmonth(dayOfMonth);
                updateContents();
            }
        }.setDate(dateTime.getYear(), dateTime.getMonth(), dateTime.getDayofmonth()).show();
    }

    void onTime() {
        // Same pattern as onDate, for the hour and minute only.
        DateValue dateTime = mDateData.getValue();
        new DialogTimePick(this) {
            @Override
            protected void update(int hour, int minute) {
                DateValue dateValue = mDateData.getValue();
                dateValue.setHourofday(hour);
                dateValue.setMinute(minute);
                updateContents();
            }
        }.setTime(dateTime.getHourofday(), dateTime.getMinute()).show();
    }

    void onDateTime() {
        // The dialog gets the current font key and the value's array. The chosen style is stored,
        // and updateContents then recomputes the size range because the style changed.
        new DialogTimeStyle(this) {
            @Override
            protected void update(int style) {
                mDateData.setStyle(style);
                updateContents();
            }
        }.setData(mDateData.getFontkey(), mDateData.getValue().getArray()).show();
    }

    void onFont() {
        // Works as a toggle: tapping while any popup is open, even a color picker, only closes it
        // and does not open the font list.
        if( mPopupFrame.getChildCount() > 0 ) {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        } else {
            int currentFontKey = mDateData.getFontkey();
            ViewAllFont viewAllFont = new ViewAllFont(this);
            // Selecting a font stores its key, refreshes and closes the popup; onViewAll does
            // nothing here.
            viewAllFont.setListener(new FontViewListener() {
                @Override
                public void onSelected(int key) {
                    mDateData.setFontkey(key);
                    updateContents();
                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }

                @Override
                public void onClose() {
                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }

                @Override
                public void onViewAll() {
                }
            });
            viewAllFont.setCheckedFont(currentFontKey);
            mPopupFrame.addView(viewAllFont);
            mPopupFrame.setVisibility(View.VISIBLE);

        }
    }

    private void onStyle() {
        // The dialog returns a whole font key that replaces the stored one; updateContents derives
        // the variant label from that key.
        DialogFontVariant fontVariant = new DialogFontVariant(this) {
            @Override
            protected void update(int fontkey) {
                mDateData.setFontkey(fontkey);
                updateContents();
            }
        };
        fontVariant.setFontData(mDateData.getFontkey());
        fontVariant.show();
    }

    void onColor() {
        // Same toggle as onFont; a tap while another picker is open only closes it.
        if( mPopupFrame.getChildCount() > 0 ) {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        } else {
            int color = mDateData.getColor();
            ViewAllColor viewAllColor = new ViewAllColor(this);
            viewAllColor.setListener(new ViewAllColor.OnColorAllListener() {
                @Override
                public void onSelectedColor(int selected) {
                    mDateData.setColor(selected);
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
            viewAllColor.setCheckedColor(color);
            mPopupFrame.addView(viewAllColor);
            mPopupFrame.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Mirrors onColor but reads and writes the shadow color.
     */
    void onShadowColor() {
        if( mPopupFrame.getChildCount() > 0 ) {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        } else {
            int color = mDateData.getShadowcolor();
            ViewAllColor viewAllColor = new ViewAllColor(this);
            viewAllColor.setListener(new ViewAllColor.OnColorAllListener() {
                @Override
                public void onSelectedColor(int selected) {
                    mDateData.setShadowcolor(selected);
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
            viewAllColor.setCheckedColor(color);
            mPopupFrame.addView(viewAllColor);
            mPopupFrame.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Pushes mDateData into every label, swatch and the preview; it runs after each edit and once
     * at the end of onCreate.
     */
    private void updateContents() {
        DateValue value = mDateData.getValue();
        if( mDateData.getVisible() == 1) {
            mSingContents.setVisibility(View.VISIBLE);
        } else {
            mSingContents.setVisibility(View.GONE);
        }
        // The stored month is shown plus one, so a stored 0 appears as 01; the fields are
        // zero-padded to widths 4, 2 and 2.
        mDateName.setText(String.format(Locale.KOREA, "%04d.%02d.%02d", value.getYear(), value.getMonth() + 1, value.getDayofmonth()));
        mTimeName.setText(String.format(Locale.KOREA, "%02d : %02d", value.getHourofday(), value.getMinute()));
        int alpha = mDateData.getAlpha();
        mAlphaView.setText(String.valueOf(alpha));
        // Only x is shown because the offset slider always writes the same value to x and y.
        int x = (int) mDateData.getShadowx();
        mShadowDistView.setText(String.valueOf(x));
        int radius = (int)mDateData.getShadowradius();
        mShadowRadiusView.setText(String.valueOf(radius));
        int fontkey = mDateData.getFontkey();
        mFontName.setText(mFontProvider.getFontAlias(fontkey));
        int textstyle = FontKey.getVariant(fontkey);
        // The variant is treated as 1-based: variant 1 shows the first label of the array.
        mSignFontStyleName.setText(mVariantText[textstyle-1]);
        int color = mDateData.getColor();
        mColorView.setBackgroundColor(color);
        color = mDateData.getShadowcolor();
        mShadowColorView.setBackgroundColor(color);

        int size = mDateData.getSize();
        int style = mDateData.getStyle();
        // The range is recomputed only when the style changes, so the size bar's max and progress
        // aren't reset on every edit.
        if( mStyle != style ) {
            // size range depends on the selected date/time style
            mMinSize = 12;
            mMaxSize = 63;
            // Defaults are 12 to 63. Styles 0, 1 and 7 raise the minimum to 36, style 4 lowers the
            // maximum to 50, and styles 2 and 3 lower it to 25; any other style keeps the
            // defaults.
            switch (style) {
                case 0:
                case 1:
                    mMinSize = 36;
                    break;
                case 7:
                    mMinSize = 36;
                    break;
                case 4:
                    mMaxSize = 50;
                    break;
                case 2: case 3:
                    mMaxSize = 25;
                    break;
            }
            // An out-of-range size is clamped and written back. For example, size 40 under style 2
            // becomes 25, and the bar then gets max 13 and progress 13.
            if(size < mMinSize) {
                size = mMinSize;
                mDateData.setSize(size);
            }
            if( size > mMaxSize) {
                size = mMaxSize;
                mDateData.setSize(size);
            }
            mSizeSeekBar.setMax(mMaxSize - mMinSize);
            mSizeSeekBar.setProgress(size - mMinSize);
        }
        // The preview receives the whole data object after any clamping.
        mDayTimeView.setDayTime(mDateData);
        // Shows the size after clamping, so it matches the size bar.
        mSizeView.setText(String.valueOf(size));
        // Remembered so later calls skip the range setup until the style changes.
        mStyle = style;
    }

}
