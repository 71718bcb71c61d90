/*
 * Edits a single text sticker (its text, visibility and style attributes) and previews it over the
 * blurred background. onCreate builds the working StickerData from the JSON extra or as a new
 * instance and hands it to the seek and option boxes, which call updateContents after each change;
 * the input dialog sets the text. onClose turns the outcome into an add, modify, remove or
 * no-change result that carries the index and the sticker as JSON.
 */
package com.dravaro.gulgram.ui.edit.sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.StickerData;
import com.dravaro.gulgram.ui.edit.style.StyleColorUtil;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.ui.edit.util.BackGroundBitmapProvider;
import com.dravaro.gulgram.ui.edit.view.DialogEditText2;
import com.dravaro.gulgram.ui.edit.view.TextAttrOptionBox;
import com.dravaro.gulgram.ui.edit.view.TextAttrSeekBox;
import com.dravaro.gulgram.view.DialogBase;

public class StickerDetailActivity extends RootActivity
{
    public static final String EXTRA_KEY_COLOR = "background_color";
    public static final String EXTRA_KEY_STICKER_INDEX = "sticker_index";
    public static final String EXTRA_KEY_STICKER_DATA = "sticker_data";

    /**
     * Result codes read by StickerActivity, which has no case for RESULT_CODE_STICKER_NONE.
     */
    public static final int RESULT_CODE_STICKER_ADD = 1;
    public static final int RESULT_CODE_STICKER_REMOVE = 2;
    public static final int RESULT_CODE_STICKER_MODIFY = 3;
    public static final int RESULT_CODE_STICKER_NONE = 4;

    /**
     * Null when the provider has no blur bitmap; in that case the outline option is disabled and
     * the style color is derived from the text color.
     */
    private Bitmap mBackgroundBitmap;

    private FrameLayout mStyleTextFrame;
    private ImageView mStyleTextImageView;
    private StyleTextView mStyleTextView;

    private TextView mTouchTextView;

    private TextAttrSeekBox mTextAttrSeekBox;
    private TextAttrOptionBox mTextAttrOptionBox;

    private StickerData mStickerData;
    /**
     * -1 marks a new sticker; a non-negative value is the row being edited.
     */
    private int mStickerIndex = -1;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_sticker_detail );

        findViewById( R.id.back_btn ).setOnClickListener( v-> onClose() );

        ((TextView)findViewById( R.id.text_attr_description_1 )).setText( R.string.edit_addtext_msg1 );
        ((TextView)findViewById( R.id.text_attr_description_2 )).setText( R.string.edit_addtext_msg2 );

        mStyleTextFrame = findViewById( R.id.text_attr_style_text_frame );

        mStyleTextImageView = findViewById( R.id.text_attr_style_text_image );
        mStyleTextView = findViewById( R.id.text_attr_style_text );
        mTouchTextView = findViewById( R.id.text_attr_style_touch_text );

        mTextAttrSeekBox = findViewById( R.id.text_attr_seek_box );
        mTextAttrOptionBox = findViewById( R.id.text_attr_option_box );

        mStickerIndex = -1;
        mStickerData = null;

        Intent intent = getIntent();
        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                if(bundle.containsKey(EXTRA_KEY_COLOR))
                {
                    int background_color = bundle.getInt(EXTRA_KEY_COLOR);
                    mStyleTextFrame.setBackgroundColor( background_color );
                }
                if(bundle.containsKey(EXTRA_KEY_STICKER_DATA))
                {
                    String stickerjson = bundle.getString(EXTRA_KEY_STICKER_DATA);
                    mStickerData = JSON.parseObject(stickerjson, StickerData.class);
                }
                if(bundle.containsKey(EXTRA_KEY_STICKER_INDEX))
                    mStickerIndex = bundle.getInt(EXTRA_KEY_STICKER_INDEX);
            }
        }

        mBackgroundBitmap = BackGroundBitmapProvider.getInstance().getBitmapBlur();
        mStyleTextImageView.setImageBitmap( mBackgroundBitmap );

        // Without sticker data the screen runs in add mode, whatever index was passed.
        if(mStickerData == null)
        {
            mStickerData = new StickerData();
            mStickerIndex = -1;
        }

        // Visibility is forced on, so the switch below always starts checked.
        mStickerData.setVisible(1);

        SwitchMaterial switchMaterial = findViewById( R.id.text_attr_use_switch );
        switchMaterial.setChecked( mStickerData.getVisible() == 1 );
        switchMaterial.setOnCheckedChangeListener( (buttonView, isChecked) ->
        {
            mStickerData.setVisible( isChecked ? 1 : 0 );
            // Turning the switch off hides the preview and both attribute boxes, and the flag is
            // stored in the sticker data.
            showContents(isChecked );
        });

        if( mBackgroundBitmap == null )
        {
            mTextAttrOptionBox.disableOutlineOption();
        }

        // Both boxes edit mStickerData in place and call updateContents after each change.
        mTextAttrSeekBox.setTextAttr(mStickerData, this::updateContents );
        mTextAttrOptionBox.setTextAttr(mStickerData, this::updateContents );

        findViewById( R.id.text_attr_style_text_touch_area ).setOnClickListener( v->showInputDialog() );
        mTouchTextView.setOnClickListener( v->showInputDialog() );
        mStyleTextView.setOnClickListener(view -> showInputDialog());

        // The styled text returned for the initial data decides whether the preview or the
        // tap-to-type prompt is shown.
        applyTextLayer( mStyleTextView.setNewStyleTextAttr( mStickerData ) );
        updateContents();
    }

    @Override
    protected void onBack()
    {
        onClose();
    }

    @Override
    protected void onDestroy()
    {
        mStyleTextImageView.setImageBitmap( null );
        super.onDestroy();
    }

    /**
     * Decides the result from the text. With null or empty text, a new sticker closes as NONE and
     * an existing one closes as a removal after confirmation. With non-empty text, a new sticker
     * closes as ADD and an existing one as MODIFY. Text made only of spaces counts as non-empty
     * here, even though applyTextLayer treats it as blank.
     */
    private void onClose()
    {
        if(mStickerData == null )
        {
            setResult(RESULT_CODE_STICKER_NONE);
            finish();
            return;
        }

        if((mStickerData.getText() == null) || (mStickerData.getText().isEmpty()))
        {
            if( mStickerIndex < 0 )
                closeActivity(RESULT_CODE_STICKER_NONE);
            else {
                new DialogBase( this )
                        .setBaseTitle(R.string.edit_addtext_dlg_noinput_title)
                        .setSub1(R.string.edit_addtext_dlg_noinput_body)
                        .setNormalBtn(R.string.common_ok, () -> closeActivity(RESULT_CODE_STICKER_REMOVE))
                        .show();
            }
        }
        else
        {
            if(mStickerIndex < 0)
            {
                int height = getResources().getDimensionPixelSize( R.dimen.listitem_2_height );
                // A new sticker's Y is set to minus the listitem_2_height dimension in pixels; for
                // example, it becomes -144 when that dimension is 144 px.
                mStickerData.setY( -(height) );
                closeActivity( RESULT_CODE_STICKER_ADD );
            }
            else
                closeActivity(RESULT_CODE_STICKER_MODIFY);
        }
    }

    /**
     * Always attaches the index and the JSON under the keys StickerActivity reads, even for
     * RESULT_CODE_STICKER_NONE.
     */
    private void closeActivity(int resultCode)
    {
        String stickerJson = JSON.toJSONString(mStickerData);

        Intent intent = new Intent();
        intent.putExtra("index", mStickerIndex );
        intent.putExtra("stickerdata", stickerJson);

        setResult(resultCode, intent);
        finish();
    }

    /**
     * Null or whitespace-only text shows the touch prompt instead of the styled text view.
     */
    private void applyTextLayer(CharSequence ssb)
    {
        if( ssb == null || ssb.toString().isBlank() ) {
            mTouchTextView.setVisibility(View.VISIBLE);
            mStyleTextView.setVisibility(View.GONE);
        }
        else {
            mTouchTextView.setVisibility(View.GONE);
            mStyleTextView.setVisibility(View.VISIBLE);
        }
    }

    private void showContents( boolean isShow )
    {
        mStyleTextFrame.setVisibility( isShow ? View.VISIBLE : View.GONE );
        mTextAttrSeekBox.setVisibility( isShow ? View.VISIBLE : View.GONE );
        mTextAttrOptionBox.setVisibility( isShow ? View.VISIBLE : View.GONE );
    }

    private void showInputDialog()
    {
        // The dialog starts from the current text and alignment; its callback stores the new text
        // and refreshes the preview.
        DialogEditText2.newInstance( mStickerData.getText(), mStickerData.getAlign(), (text ) ->
        {
            mStickerData.setText( text );
            mStyleTextView.setStyleTextNotSpannable( text );
            applyTextLayer( text );
        }).show( getSupportFragmentManager(), "Edit Dialog" );
    }

    private void updateContents()
    {
        // Recomputed on every attribute change: a style alpha of 0 sets style text to 0, and any
        // other alpha sets it to 35.
        if(mStickerData.getStyleAlpha() == 0)
            mStickerData.setStyleText( 0 );
        else
            mStickerData.setStyleText( 35 );

        // With no background bitmap, the style color follows the text color through
        // StyleColorUtil.getContrastColor on every update.
        if( mBackgroundBitmap == null )
        {
            int color = StyleColorUtil.getContrastColor( mStickerData.getColor() );
            mStickerData.setStyleColor( color );
        }

        // Applies the attributes without replacing the current text.
        mStyleTextView.setStyleTextAttrIgnoreText( mStickerData );
    }
}
