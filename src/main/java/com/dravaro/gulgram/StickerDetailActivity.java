/*
 * Edits one text sticker over a preview of the page it will sit on, then hands the edited sticker
 * back to the calling activity. The caller passes a background image file path, a background
 * colour, the sticker as JSON and its list index as extras. Every control writes straight into
 * mStickerData and then calls updateContents, which redraws the preview and every value label from
 * that one object. Font and colour pickers share mPopupFrame and only open when it is empty.
 * Leaving serializes the sticker back to JSON and returns it with its index and one of four result
 * codes.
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

import com.alibaba.fastjson.JSON;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.StickerData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.ui.edit.FontViewListener;
import com.dravaro.gulgram.ui.edit.ViewAllColor;
import com.dravaro.gulgram.ui.edit.ViewAllFont;
import com.dravaro.gulgram.view.DialogAlign;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.DialogEditText;
import com.dravaro.gulgram.view.DialogFontVariant;

import java.util.Locale;

public class StickerDetailActivity extends RootActivity {

	/**
	 * EXTRA_KEY_BITMAP carries a file path that is decoded here, not a bitmap object.
	 */
	public final static String EXTRA_KEY_BITMAP = "background_bitmap";
	public final static String EXTRA_KEY_COLOR = "background_color";
	public final static String EXTRA_KEY_STICKER_DATA = "sticker_data";
	public final static String EXTRA_KEY_STICKER_INDEX = "sticker_index";

	/**
	 * Result codes for setResult; the returned intent carries the sticker under "stickerdata" and
	 * the index under "index", not under the EXTRA_KEY_* names.
	 */
	public final static int RESULT_CODE_STICKER_ADD = 1;
	public final static int RESULT_CODE_STICKER_REMOVE = 2;
	public final static int RESULT_CODE_STICKER_MODIFY = 3;
	public final static int RESULT_CODE_STICKER_NONE = 4;

	private StickerData mStickerData;
	/**
	 * A negative index marks a new sticker; onAdd uses this sign to choose between add and modify,
	 * and between discarding and removing.
	 */
	private int mStickerIndex = -1;
	private Bitmap mBackgroundBitmap;
	/**
	 * Font variant labels, looked up in updateContents at position variant minus one.
	 */
	private String[] mVariantText;
	Switch mSwitch;
	FrameLayout mPopupFrame;
	LinearLayout mSingContents;

	ImageView mBackGroundImageView;
	FrameLayout mSignNameFrame;
	TextView mSignName;


	SeekBar mSizeSeekBar;
	TextView mSizeView;
	SeekBar mAlphaSeekBar;
	TextView mAlphaView;
	SeekBar mShadowRadiusSeekBar;
	TextView mShadowRadiusView;
	SeekBar mShadowDistSeekBar;
	TextView mShadowDistView;
	SeekBar mRotateSeek;
	TextView mRotateText;
	TextView mSignFontName;
	TextView mSignFontStyleName;
	View mSignColorView;
	View mSignShadowColorView;
	ImageView mAlignImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_detail);

		// Views must be bound before the extras are read, because the background bitmap and colour
		// are applied to mBackGroundImageView right away.
		setupView();

		mStickerIndex = -1;
		mStickerData = null;
		mVariantText = getResources().getStringArray(R.array.font_variant);

		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				if(bundle.containsKey(EXTRA_KEY_BITMAP)) {
					String filename = bundle.getString(EXTRA_KEY_BITMAP);
					if(filename != null) {
						// BitmapFactory.decodeFile returns null when the file cannot be decoded,
						// so the image view then simply shows no image.
						mBackgroundBitmap = BitmapFactory.decodeFile(filename);
						mBackGroundImageView.setImageBitmap(mBackgroundBitmap);
					}
				}

				if(bundle.containsKey(EXTRA_KEY_COLOR)) {
					int color = bundle.getInt(EXTRA_KEY_COLOR);
					mBackGroundImageView.setBackgroundColor(color);
				}

				if(bundle.containsKey(EXTRA_KEY_STICKER_DATA)) {
					String stickdatajson = bundle.getString(EXTRA_KEY_STICKER_DATA);
					mStickerData = JSON.parseObject(stickdatajson, StickerData.class);
				}

				if(bundle.containsKey(EXTRA_KEY_STICKER_INDEX)) {
					mStickerIndex = bundle.getInt(EXTRA_KEY_STICKER_INDEX);
				}
			}
		}

		// Without sticker data the index is forced back to -1, so an index passed alone is ignored
		// and the sticker counts as new.
		if(mStickerData == null) {
			mStickerData = new StickerData();
			mStickerIndex = -1;
		}

		// Visibility is stored as an int: 1 means shown, anything else hidden.
		mSwitch.setChecked(mStickerData.getVisible() == 1);
		mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			mStickerData.setVisible(isChecked? 1 :0);
			updateContents();
		});

		// Size maps as progress 0..80 to size 10..90; a size of 30 gives progress 20. Each initial
		// progress is set before its listener is attached, so the setup call does not write a
		// value back into the sticker.
		mSizeSeekBar.setMax(80);
		mSizeSeekBar.setProgress(mStickerData.getSize() - 10);
		mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mStickerData.setSize(10 + progress);
				updateContents();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		int alpha = mStickerData.getAlpha();
		// Alpha uses the slider value directly, 0 to 255.
		mAlphaSeekBar.setMax(255);
		mAlphaSeekBar.setProgress(alpha);
		mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mStickerData.setAlpha(progress);
				updateContents();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// Progress 0..10 maps to an offset of -5..+5 that is written to both shadow x and y, so
		// the shadow always moves diagonally. Only x is read back, cut to an int: a shadowx of 2.7
		// gives progress 7.
		float shadowxy = mStickerData.getShadowx();
		mShadowDistSeekBar.setMax(10);
		mShadowDistSeekBar.setProgress((int) shadowxy + 5);
		mShadowDistSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mStickerData.setShadowx(progress - 5);
				mStickerData.setShadowy(progress - 5);
				updateContents();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		float shadowradius = mStickerData.getShadowradius();
		// Radius runs 0..20 in whole steps; a fractional stored radius is cut down to an int for
		// the slider.
		mShadowRadiusSeekBar.setMax(20);
		mShadowRadiusSeekBar.setProgress((int) shadowradius);
		mShadowRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mStickerData.setShadowradius(progress);
				updateContents();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// Rotation moves in 10-degree steps: progress 0..36 maps to -180..+180. Integer division
		// drops the remainder, so 45 degrees gives progress 22, and moving the slider then writes
		// 40.
		int degree = mStickerData.getDegree() / 10;
		mRotateSeek.setMax(36);
		mRotateSeek.setProgress(degree + 18);
		mRotateSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mStickerData.setDegree((progress - 18) * 10);
				updateContents();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		mRotateText.setText(String.format(Locale.getDefault(), "%d", degree * 10));

		// The popup host starts empty and hidden. Being clickable, it takes touches while it is
		// visible, so they do not reach the controls beneath it.
		mPopupFrame.removeAllViews();
		mPopupFrame.setClickable(true);
		mPopupFrame.setVisibility(View.GONE);

		updateContents();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open picker; with no picker open it commits exactly like the done
		// button.
		onClose();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image view is detached before the bitmap is recycled, so it never draws a recycled
		// bitmap.
		mBackGroundImageView.setImageBitmap(null);
		if(mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
			mBackgroundBitmap.recycle();
			mBackgroundBitmap = null;
		}
	}

	private void setupView() {
		mSwitch = (Switch) findViewById(R.id.sign_switch);
		mPopupFrame = (FrameLayout) findViewById(R.id.popup_frame);
		mSingContents = (LinearLayout) findViewById(R.id.sign_content_frame);

		mBackGroundImageView = (ImageView) findViewById(R.id.sign_background_imageview);
		mSignNameFrame = (FrameLayout) findViewById(R.id.sign_name_frame);
		mSignName = (TextView) findViewById(R.id.sign_name);


		mSizeSeekBar = (SeekBar) findViewById(R.id.sign_size_seek);
		mSizeView = (TextView) findViewById(R.id.sign_size_view);


		mAlphaSeekBar = (SeekBar) findViewById(R.id.sign_alpha_seek);
		mAlphaView = (TextView) findViewById(R.id.sign_alpha_text);

		mShadowRadiusSeekBar = (SeekBar) findViewById(R.id.sign_shadow_radius_seek);
		mShadowRadiusView = (TextView) findViewById(R.id.sign_shadow_radius_text);

		mShadowDistSeekBar = (SeekBar) findViewById(R.id.sign_shadow_dist_seek);
		mShadowDistView = (TextView) findViewById(R.id.sign_shadow_dist_text);

		mRotateSeek = (SeekBar) findViewById(R.id.sign_rotate_seek);
		mRotateText = (TextView) findViewById(R.id.sign_rotate_text);

		mSignFontName = (TextView)findViewById(R.id.sign_font_name);
		mSignFontStyleName = (TextView)findViewById(R.id.sign_font_style_name);

		mSignColorView = findViewById(R.id.sign_color_view);
		mSignShadowColorView = findViewById(R.id.sign_shadow_color_view);

		mAlignImage = (ImageView) findViewById(R.id.sign_align_image);

		findViewById(R.id.back_btn).setOnClickListener(v -> onClose());
		findViewById(R.id.sticker_add_done).setOnClickListener(v -> onAdd());

		findViewById(R.id.sign_name_button).setOnClickListener(v -> onSign());
		// Both the button and the preview frame open the text dialog.
		findViewById(R.id.sign_name_frame).setOnClickListener(v -> onSign());

		findViewById(R.id.sign_font).setOnClickListener(v -> onFont());
		findViewById(R.id.sign_font_style).setOnClickListener(v -> onStyle());
		findViewById(R.id.sign_color).setOnClickListener(v -> onColor());
		findViewById(R.id.sign_shadow_color).setOnClickListener(v -> onShadowColor());

		findViewById(R.id.sign_align_frame).setOnClickListener(v -> onAlign());
	}

	private void onClose() {
		if(mPopupFrame.getChildCount() > 0) {
			mPopupFrame.removeAllViews();
			mPopupFrame.setVisibility(View.GONE);
		} else {
			onAdd();
		}
	}

	/**
	 * Chooses the result from the text and the index. Empty text on a new sticker returns NONE.
	 * Empty text on an existing sticker returns REMOVE, but only after the dialog's OK. Non-empty
	 * text returns ADD for a new sticker and MODIFY for an existing one. The null branch returns
	 * NONE without an intent.
	 */
	private void onAdd() {
		if(mStickerData == null) {
			setResult(RESULT_CODE_STICKER_NONE);
			finish();
		} else {
			if(mStickerData.getText() == null || mStickerData.getText().isEmpty()) {
				if(mStickerIndex < 0) {
					closeActivity(RESULT_CODE_STICKER_NONE);
				} else {
					// an existing sticker with empty text is removed after confirmation
					new DialogBase(this)
							.setBaseTitle(R.string.edit_addtext_dlg_noinput_title)
							.setSub1(R.string.edit_addtext_dlg_noinput_body)
							.setNormalBtn(R.string.common_ok, () -> closeActivity(RESULT_CODE_STICKER_REMOVE))
							.show();
				}
			} else {
				if(mStickerIndex < 0) {
					// Before a new sticker is returned, its Y is set to minus the pixel size of
					// this dimension resource.
					int textheight = getResources().getDimensionPixelSize(R.dimen.listitem_2_height);
					mStickerData.setY(-textheight);

					closeActivity(RESULT_CODE_STICKER_ADD);
				} else {
					closeActivity(RESULT_CODE_STICKER_MODIFY);
				}
			}
		}
	}

	private void onSign() {
		new DialogEditText(this) {
			@Override
			protected void update(String text) {
				// Null is turned into an empty string, so onAdd and updateContents only need the
				// empty check.
				if(text == null || text.isEmpty())
					text = "";
				mStickerData.setText(text);
				updateContents();
			}
		}
		.setInputText(mStickerData.getText())
		.show();
	}

	private void onStyle() {
		// The variant dialog returns a whole font key, which replaces the stored key as is.
		DialogFontVariant d = new DialogFontVariant(this) {
			@Override
			protected void update(int value) {
				mStickerData.setFontkey(value);
				updateContents();
			}
		};
		d.setFontData(mStickerData.getFontkey());
		d.show();
	}

	private void onFont() {
		// Like onColor and onShadowColor, this toggles the popup: a second tap while any picker is
		// open closes it instead of opening another.
		if(mPopupFrame.getChildCount() > 0) {
			mPopupFrame.removeAllViews();
			mPopupFrame.setVisibility(View.GONE);
		} else {
			int checkid = mStickerData.getFontkey();

			ViewAllFont viewAll = new ViewAllFont(this);
			viewAll.setListener(new FontViewListener() {
				@Override
				public void onViewAll() {

				}
				@Override
				public void onSelected(int id) {
					// Picking a font closes the popup at once, so each opening allows only one
					// selection.
					mStickerData.setFontkey(id);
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

			viewAll.setCheckedFont(checkid);
			mPopupFrame.addView(viewAll);
			mPopupFrame.setVisibility(View.VISIBLE);
		}
	}

	private void onColor() {
		if(mPopupFrame.getChildCount() > 0) {
			mPopupFrame.removeAllViews();
			mPopupFrame.setVisibility(View.GONE);
		} else {
			// The current colour is pre-checked in the picker; onShadowColor follows the same
			// pattern but reads and writes the shadow colour instead.
			int textcolor = mStickerData.getColor();
			ViewAllColor viewAll = new ViewAllColor(this);
			viewAll.setListener(new ViewAllColor.OnColorAllListener() {
				@Override
				public void onSelectedColor(int color) {
					mStickerData.setColor(color);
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
			viewAll.setCheckedColor(textcolor);
			mPopupFrame.addView(viewAll);
			mPopupFrame.setVisibility(View.VISIBLE);
		}
	}

	private void onShadowColor() {
		if(mPopupFrame.getChildCount() > 0) {
			mPopupFrame.removeAllViews();
			mPopupFrame.setVisibility(View.GONE);
		} else {
			int shadowcolor = mStickerData.getShadowcolor();
			ViewAllColor viewAll = new ViewAllColor(this);
			viewAll.setListener(new ViewAllColor.OnColorAllListener() {
				@Override
				public void onSelectedColor(int color) {
					mStickerData.setShadowcolor(color);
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
			viewAll.setCheckedColor(shadowcolor);
			mPopupFrame.addView(viewAll);
			mPopupFrame.setVisibility(View.VISIBLE);
		}
	}

	private void onAlign() {
		// The align dialog is not given the current value; only the value it returns is stored.
		DialogAlign d = new DialogAlign(StickerDetailActivity.this) {
			@Override
			protected void update(int value) {
				mStickerData.setAlign(value);
				updateContents();
			}
		};
		d.show();
	}

	/**
	 * The whole sticker is serialized, unchanged fields included. For new stickers the index sent
	 * back is -1.
	 */
	private void closeActivity(int result) {
		String json = JSON.toJSONString(mStickerData);

		Intent intent = new Intent();
		intent.putExtra("index", mStickerIndex);
		intent.putExtra("stickerdata", json);
		setResult(result, intent);
		finish();
	}

	/**
	 * The single redraw routine for the preview and all labels. It reads only mStickerData, so it
	 * can be called after any edit in any order.
	 */
	private void updateContents() {
		boolean visible = mStickerData.getVisible() == 1;
		if(visible)
			mSingContents.setVisibility(View.VISIBLE);
		else
			mSingContents.setVisibility(View.GONE);

		// Empty text shows a prompt in the preview, and applyTextView then styles that prompt like
		// the real text.
		if(mStickerData.getText() == null || mStickerData.getText().isEmpty()) {
			mSignName.setText(R.string.edit_msg_touch_input);
		} else {
			mSignName.setText(mStickerData.getText());
		}

		mStickerData.applyTextView(mSignName, false);

		int size = mStickerData.getSize();
		mSizeView.setText(String.valueOf(size));

		int alpha = mStickerData.getAlpha();
		mAlphaView.setText(String.valueOf(alpha));

		// Only the x offset is shown, cut to an int; the slider keeps x and y equal.
		float fshadowdist = mStickerData.getShadowx();
		mShadowDistView.setText(String.valueOf((int)fshadowdist));
		float fshawdowradius = mStickerData.getShadowradius();
		mShadowRadiusView.setText(String.valueOf((int)fshawdowradius));

		int degree = mStickerData.getDegree();
		mRotateText.setText(String.format(Locale.getDefault(), "%d", degree));

		int fontkey = mStickerData.getFontkey();
		mSignFontName.setText(mFontProvider.getFontAlias(fontkey));
		// Variant numbers start at 1: variant 1 shows mVariantText[0].
		int id = FontKey.getVariant(fontkey);
		mSignFontStyleName.setText(mVariantText[id - 1]);

		int color = mStickerData.getColor();
		mSignColorView.setBackgroundColor(color);
		int shadowcolor = mStickerData.getShadowcolor();
		mSignShadowColorView.setBackgroundColor(shadowcolor);

		// align: 0 = left, 1 = center, 2 = right
		int align = mStickerData.getAlign();
		// Any other align value leaves the previous icon in place.
		if(align == 0)
			mAlignImage.setImageResource(R.drawable.ic_align_left_normal);
		else if(align == 1)
			mAlignImage.setImageResource(R.drawable.ic_align_center_normal);
		else if(align == 2)
			mAlignImage.setImageResource(R.drawable.ic_align_right_normal);
	}
}
