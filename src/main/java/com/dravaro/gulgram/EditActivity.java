/*
 * Runs a one-screen editor that places a text block, a sign line, a date view and stickers over a
 * colored or image background and then saves the result. Intent extras pick the mode. A worker
 * thread prepares the project after the first layout pass, and postLoadSuccessProject then fills
 * the data objects and views. Thread results, focus changes and most style updates are posted as
 * UICallBackHandler messages, which call back into the activity on the handler's thread. Sign,
 * date and sticker edits are handed off by writing data to the text directory, launching a child
 * screen and rereading the data on its result.
 */
package com.dravaro.gulgram;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.SignData;
import com.dravaro.gulgram.data.StickerData;
import com.dravaro.gulgram.data.StyleData;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.ui.edit.EditConfig;
import com.dravaro.gulgram.ui.edit.SignActivity;
import com.dravaro.gulgram.ui.edit.TimeActivity;
import com.dravaro.gulgram.ui.edit.daytime.DayTimeView;
import com.dravaro.gulgram.ui.edit.menu.MenuBase;
import com.dravaro.gulgram.ui.edit.menu.MenuColor;
import com.dravaro.gulgram.ui.edit.menu.MenuEdit;
import com.dravaro.gulgram.ui.edit.menu.MenuEffect;
import com.dravaro.gulgram.ui.edit.menu.MenuFont;
import com.dravaro.gulgram.ui.edit.menu.MenuStyle;
import com.dravaro.gulgram.ui.edit.menu.MenuTopAlign;
import com.dravaro.gulgram.ui.edit.menu.MenuTopFont;
import com.dravaro.gulgram.ui.edit.menu.MenuTopStyle;
import com.dravaro.gulgram.ui.edit.share.ShareActivity;
import com.dravaro.gulgram.ui.edit.sticker.StickerActivity;
import com.dravaro.gulgram.ui.edit.sticker.StickerDetailActivity;
import com.dravaro.gulgram.ui.edit.style.StyleColorUtil;
import com.dravaro.gulgram.ui.edit.style.StyleEditView;
import com.dravaro.gulgram.ui.edit.style.StyleType;
import com.dravaro.gulgram.ui.edit.style.text.StyleEditTextView;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.ui.edit.task.SaveThread;
import com.dravaro.gulgram.ui.edit.task.SaveTodayThread;
import com.dravaro.gulgram.ui.edit.task.StartThread;
import com.dravaro.gulgram.ui.edit.util.BackGroundBitmapProvider;
import com.dravaro.gulgram.ui.edit.util.StyleViewOutOfRectUtil;
import com.dravaro.gulgram.ui.edit.view.TouchDragController;
import com.dravaro.gulgram.ui.today.TodayUploadCheckActivity;
import com.dravaro.gulgram.utils.BitmapUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.dravaro.gulgram.utils.ScreenUtils;
import com.dravaro.gulgram.view.DialogBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

/**
 * Holds the project state in the mData* fields. The views mirror that state, and drag, menu and
 * launcher callbacks write the user's changes back into it before a save.
 */
public class EditActivity extends RootActivity
{
	/**
	 * Each extra is optional, but an intent with no Bundle at all ends the screen through
	 * crashLoadData.
	 */
	public final static String EXTRA_KEY_PROJECT_PATH = "extra_key_project_path";
	public final static String EXTRA_KEY_BITMAP_PATH = "extra_key_bitmap_path";
	/**
	 * Only the presence of this key is checked; its value is ignored.
	 */
	public final static String EXTRA_KEY_TODAY_WRITE = "extra_key_today_write";
	public final static String EXTRA_KEY_STYLE_COLOR = "extra_key_style_color";
	public final static String EXTRA_KEY_STYLE_RATIO = "extra_key_style_ratio";

	/**
	 * Dispatches the MSG_* codes to activity methods on the handler's thread, so worker-thread
	 * results and deferred UI steps run there in posting order.
	 */
	static class UICallBackHandler extends BaseCallBackHandler
	{
		/**
		 * Covers load results, save start and completion, style redraws and out-of-frame checks;
		 * each code maps to one activity method below.
		 */
		final static int MSG_LOAD_SUCCESS_PROJECT = 0;
		final static int MSG_UPDATE_STYLE = 1;
		final static int MSG_SAVE_COMPLETE = 2;
		final static int MSG_SAVE_COMPLETE_TODAY = 3;
		final static int MSG_CHECK_VIEW_OUT_OF_FRAME = 4;
		final static int MSG_CHECK_STICKER_OUT_OF_FRAME = 5;
		final static int MSG_EDITTEXT_CHANGE_FOCUS = 6;
		final static int MSG_SAVE_START = 7;
		final static int MSG_SAVE_TODAY_START = 8;
		final static int MSG_TEXT_SIZE_CHANGE = 9;
		final static int MSG_CHECK_RECT_AND_UPDATE_STYLE = 10;
		final static int MSG_LOAD_FAIL_PROJECT = 11;

		/**
		 * The weak reference lets a destroyed activity be collected while messages are still
		 * queued; a cleared reference drops the message.
		 */
		private final WeakReference<EditActivity> mRef;
		UICallBackHandler(EditActivity activity) { mRef = new WeakReference<>(activity); }

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			EditActivity ref = mRef.get();
			// Messages are also dropped once the activity is finishing or once isClose() is true;
			// onDestroy calls closeHandle before teardown.
			if(ref == null || ref.isFinishing()) return;
			if(isClose()) return;
			switch (msg.what) {
				// Senders put a String, 0L, 1L, a View or a Boolean in obj. Any non-String payload
				// becomes null in the three cases that expect a path or key.
				case MSG_LOAD_SUCCESS_PROJECT : ref.postLoadSuccessProject(msg.obj instanceof String ? (String) msg.obj : null); break;
				case MSG_LOAD_FAIL_PROJECT : ref.postLoadFailProject(); break;
				case MSG_UPDATE_STYLE : ref.applyStyleData(); break;
				case MSG_SAVE_COMPLETE : ref.postSaveThread(msg.obj instanceof String ? (String) msg.obj : null); break;
				case MSG_SAVE_COMPLETE_TODAY : ref.postTodayWriteSave(msg.obj instanceof String ? (String) msg.obj : null); break;
				case MSG_CHECK_VIEW_OUT_OF_FRAME : ref.modifyOutOfRectangle((View)msg.obj); break;
				case MSG_CHECK_STICKER_OUT_OF_FRAME : ref.modifyOutOfRectangleSticker(); break;
				// obj must be a Boolean here: the edit-text focus listener sends hasFocus, and
				// postLoadSuccessProject sends false.
				case MSG_EDITTEXT_CHANGE_FOCUS : ref.handleEditTextFocus((boolean) msg.obj); break;
				case MSG_SAVE_START : ref.handleSave(); break;
				case MSG_SAVE_TODAY_START : ref.handleTodaySave(); break;
				case MSG_TEXT_SIZE_CHANGE : ref.handleChangeTextSize(); break;
				case MSG_CHECK_RECT_AND_UPDATE_STYLE : ref.handleCheckRectAndUpdateStyle(); break;
				default:break;
			}
		}
	}
	/**
	 * Created in onCreate before any listener can post; every thread callback and deferred step
	 * goes through it.
	 */
	private UICallBackHandler mUICallBackHandler;
	private Unregistrar mUnregistrarKeyboard;

	/**
	 * True when the screen was opened with EXTRA_KEY_TODAY_WRITE. It switches saving to
	 * SaveTodayThread and the OK label to share.
	 */
	private boolean mKeyTodayWriting;
	private String mKeyProjectPath;
	/**
	 * Starts as the extra, then postLoadSuccessProject replaces it with the provider's path. A
	 * non-null value means an image background and selects the save compression format.
	 */
	private String mKeyBitmapPath;
	private int mKeyStyleColor;
	private float mKeyRatio;
	/**
	 * These are working copies of the project. The defaults made in onCreate are replaced from the
	 * text directory on load, unless today's entry is being written.
	 */
	private DateData mDataDate;
	private SignData mDataSign;
	private TextData mDataText;
	private StyleData mDataStyle;
	private List<StickerData> mDataStickers;
	/**
	 * Key returned by StartThread on success and passed back to SaveThread.
	 */
	private String mProjectKey;
	/**
	 * Unblurred background from the provider; null keeps the blur option hidden in the style menu.
	 */
	private Bitmap mBackgroundBitmap;

	int[] mStyleColors;

	ProgressBar mProgressbar;
	MenuEdit mMenuEdit;
	RelativeLayout mEditFrameRoot;
	StyleTextView mSignText;
	DayTimeView mDayTimeView;
	StyleEditTextView mEditText;
	FrameLayout mStickerFrame;
	FrameLayout mEditFrameSaveArea;
	StyleEditView mStyleEditView;
	ImageView mBaseImageView;
	FrameLayout mDetailContents;
	FrameLayout mDetailTopContents;
	LinearLayout mDetailFrame;
	AppCompatButton mEditOK;

	/**
	 * Menu labels from resources. A label's index matches the case numbers in showDetailMenu, so
	 * reordering the array changes which menu opens.
	 */
	String[] mMenuArray;

	/**
	 * Registered as field initializers because result launchers must be registered before the
	 * activity starts. Whatever the upload screen returns, the editor closes.
	 */
	private final ActivityResultLauncher<Intent> mWriteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		finish();
	});
	/**
	 * On RESULT_OK the sign data is reread from the text directory that moveSignActivity wrote to,
	 * then reapplied; any other result keeps the in-memory copy.
	 */
	private final ActivityResultLauncher<Intent> mSignLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		int resultCode = result.getResultCode();
		if(resultCode == Activity.RESULT_OK) {
			mDataSign = DataInstance.LoadSignData(mFolderProvider.getTextDir());
			applySignData();
		}
	});
	/**
	 * Same reload pattern as the sign launcher, for the date data saved by moveTimeActivity.
	 */
	private final ActivityResultLauncher<Intent> mDateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		int resultCode = result.getResultCode();
		if(resultCode == Activity.RESULT_OK) {
			mDataDate = DataInstance.LoadDateData(mFolderProvider.getTextDir());
			applyDateData();
		}
	});
	/**
	 * Rereads the whole sticker list on RESULT_OK; applyStickerData then rebuilds every sticker
	 * view.
	 */
	private final ActivityResultLauncher<Intent> mStickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		int resultCode = result.getResultCode();
		if(resultCode != Activity.RESULT_OK) return;

		mDataStickers = DataInstance.LoadStickerDatas(mFolderProvider.getTextDir());
		applyStickerData();
	});
	/**
	 * Reads index and stickerdata from the returned extras. Result code 2 removes the sticker at
	 * index and code 3 replaces it, each only when index is in range; other codes change nothing.
	 * Example: with three stickers, code 2 and index 1 leaves the former stickers 0 and 2.
	 */
	private final ActivityResultLauncher<Intent> mStickerDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		Intent intent = result.getData();
		if(intent == null) return;

		Bundle bundle = intent.getExtras();
		int index = -1;
		StickerData stickerData = null;
		if(bundle != null) {
			if(bundle.containsKey("index")) {
				index = bundle.getInt("index");
			}
			if(bundle.containsKey("stickerdata")) {
				// Parsed with fastjson into a new StickerData. A missing key leaves null, so case
				// 3 then only re-renders.
				stickerData = JSON.parseObject(bundle.getString("stickerdata"), StickerData.class);
			}
		}

		int resultCode = result.getResultCode();
		switch (resultCode) {
			case 2 :
				if(index >= 0) {
					if(mDataStickers != null && index < mDataStickers.size()) {
						mDataStickers.remove(index);
					}
				}
				// Re-rendered even when nothing was removed, since the views are always rebuilt
				// from mDataStickers.
				applyStickerData();
				break;
			case 3 :
				if(stickerData != null) {
					if(mDataStickers != null && index >= 0 && index < mDataStickers.size()) {
						mDataStickers.set(index, stickerData);
					}
				}
				applyStickerData();
				break;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		// Clears Glide's in-memory cache on entry; onDestroy does the same on exit.
		Glide.get(this).clearMemory();
		mUICallBackHandler = new UICallBackHandler(this);

		mStyleColors = getResources().getIntArray(R.array.style_colors);
		mMenuArray = getResources().getStringArray(R.array.edit_menu);

        findViewById(R.id.back_btn).setOnClickListener(v -> {
            onBack();
        });
        findViewById(R.id.edit_menu_detail_close).setOnClickListener(v -> {
            hideDetailMenu(true);
        });
        mBaseImageView = findViewById(R.id.base_imageview);
        mDetailFrame = findViewById(R.id.edit_menu_detail_frame);
        mDetailContents = findViewById(R.id.edit_menu_detail_contents);
        mDetailTopContents = findViewById(R.id.edit_menu_detail_top_contents);
        mStickerFrame = findViewById(R.id.editframe_stiker_frame);
        mEditFrameRoot = findViewById(R.id.editframe_root);
        mEditFrameSaveArea = findViewById(R.id.editframe_save_area);
        mSignText = findViewById(R.id.editframe_signtext);
        mDayTimeView = findViewById(R.id.editframe_timeframe);
        mProgressbar = findViewById(R.id.circle_progressbar);
        mEditText = findViewById(R.id.editframe_edittext);

		mEditOK = findViewById(R.id.edit_ok);
        // The OK button has three roles, in this order: leave text editing, close an open detail
        // menu, otherwise save. Only the normal save increments the home start count.
        mEditOK.setOnClickListener(v -> {
            if(mEditText.isEditFocused()) {
                mEditText.showTextLayer(true);
            } else if(isShowDetailMenu()) {
                hideDetailMenu(true);
            } else {
                if(mKeyTodayWriting) {
                    startTodayWriteSave();
                } else {
                	PreferenceUtils.addHomeStartCount(EditActivity.this);
                    startSaveThread();
				}
            }
        });
        // When the soft keyboard hides while the text is in edit mode, editing ends through
        // showTextLayer(false). The OK and back paths pass true instead.
        mUnregistrarKeyboard = KeyboardVisibilityEvent.registerEventListener(this, isShowing -> {
            LogUtils.d("KeyboardVisibilityEvent");
            if(!isShowing) {
                if(mEditText.isEditFocused()) {
                    mEditText.showTextLayer(false);
                }
            }
        });
        // Focus changes are posted rather than handled here, so handleEditTextFocus runs on a
        // later handler pass.
        mEditText.setEditFocusChangeListener((v, hasFocus) -> {
            LogUtils.d("Edit Text Focus change");
            BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_EDITTEXT_CHANGE_FOCUS, hasFocus);
        });
        mStyleEditView = findViewById(R.id.edit_style_view);
        // Tapping the style area repeats the first two roles of the OK button and never saves.
        mStyleEditView.setOnClickListener(v -> {
            if(mEditText.isEditFocused()) {
                mEditText.showTextLayer(true);
            } else if(isShowDetailMenu()) {
                hideDetailMenu(true);
            }
        });
        mMenuEdit = findViewById(R.id.edit_menu_edit);
        // Menu selections arrive as label strings and are matched against mMenuArray in
        // showDetailMenu.
        mMenuEdit.setOnEditSelectedListener(this::showDetailMenu);
		// These defaults apply when an extra is absent; a ratio of 1.0 gives a square save area in
		// setLayoutUi.
		mKeyTodayWriting = false;
        mKeyProjectPath = null;
		mKeyBitmapPath = null;
		mDataDate = new DateData();
		mDataSign = new SignData();
		mDataStyle = new StyleData();
		mDataText = new TextData();
		mDataStickers = new ArrayList<>();
		mKeyStyleColor = Color.WHITE;
		mKeyRatio = 1.0f;

		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				if(bundle.containsKey(EXTRA_KEY_PROJECT_PATH)) { mKeyProjectPath = bundle.getString(EXTRA_KEY_PROJECT_PATH); }
				if(bundle.containsKey(EXTRA_KEY_BITMAP_PATH)) { mKeyBitmapPath = bundle.getString(EXTRA_KEY_BITMAP_PATH); }
				if(bundle.containsKey(EXTRA_KEY_STYLE_COLOR)) { mKeyStyleColor = bundle.getInt(EXTRA_KEY_STYLE_COLOR); }
				if(bundle.containsKey(EXTRA_KEY_STYLE_RATIO)) { mKeyRatio = bundle.getFloat(EXTRA_KEY_STYLE_RATIO); }
				// Today mode overrides the color and ratio even when their extras were also given,
				// because it is checked last.
				if(bundle.containsKey(EXTRA_KEY_TODAY_WRITE)) {
					mKeyTodayWriting = true;
					mKeyStyleColor = 0x00ffffff;
					mKeyRatio = 1.0f;
				}
			} else { crashLoadData(); return; }
		} else { crashLoadData(); return; }

		// While the text is being edited, drags are refused and a move only exits editing.
		// Otherwise the style background follows the text during the move. On release the position
		// is clamped, stored in mDataText, and the background is moved to the final spot.
		mEditText.setTouchDragController(new TouchDragController() {
			@Override protected boolean onDown(View v) { if(mEditText.isEditFocused()) { return false; } if(isShowDetailMenu()) { hideDetailMenu(false); } return true; }
			@Override protected boolean onMove(View v, int x, int y) { if(mEditText.isEditFocused()) { mEditText.showTextLayer(true); return false; } mEditText.setDragBackground(true); mStyleEditView.setStyleDest(v.getLeft() + x, v.getTop() + y, v.getRight() + x, v.getBottom() + y); mStyleEditView.refresh(); mStyleEditView.drawGuideLine(v.getLeft() + x, v.getTop() + y, v.getRight() + x, v.getBottom() + y); return true; }
			// modifyOutOfRectangle runs before the translation is read, so the stored X and Y are
			// the position it leaves.
			@Override protected boolean onUp(View v) { mEditText.setDragBackground(false); modifyOutOfRectangle(v); int x = (int) v.getTranslationX(); int y = (int) v.getTranslationY(); mDataText.setX(x); mDataText.setY(y); mStyleEditView.clearGuideLine(); mStyleEditView.setStyleDest(v.getLeft() + x, v.getTop() + y, v.getRight() + x, v.getBottom() + y); mStyleEditView.refresh(); return true; }
			// A tap enters edit mode only when not already editing; while editing it returns false
			// instead.
			@Override protected boolean onTap(View v) { if(!mEditText.isEditFocused()) { mEditText.showEditLayer(); } else { return false; } return true; }
		});
		// Dragging the sign text shows a tint and guide lines. A release clamps the view and saves
		// its translation into mDataSign, and a tap opens the sign screen.
		mSignText.setDragController(new TouchDragController() {
			@Override protected boolean onDown(View v) { if(isShowDetailMenu()) { hideDetailMenu(false); } return true; }
			@Override protected boolean onMove(View v, int x, int y) { mSignText.setBackGroundColorIfNeed(0x40000000); mStyleEditView.drawGuideLine(v.getLeft() + x, v.getTop() + y, v.getRight() + x, v.getBottom() + y); return true; }
			@Override protected boolean onUp(View v) { mSignText.setBackGroundColorIfNeed(Color.TRANSPARENT); modifyOutOfRectangle(v); int x = (int) v.getTranslationX(); int y = (int) v.getTranslationY(); mDataSign.setX(x); mDataSign.setY(y); mStyleEditView.clearGuideLine(); return true; }
			@Override protected boolean onTap(View v) { moveSignActivity(); return true; }
		});
		// Same drag handling for the date view; it writes into mDataDate and opens the time screen
		// on tap.
		mDayTimeView.setDragController(new TouchDragController() {
			@Override protected boolean onDown(View v) { if(isShowDetailMenu()) { hideDetailMenu(false); } return true; }
			@Override protected boolean onMove(View v, int x, int y) { mDayTimeView.setBackGroundColorIfNeed(0x40000000); mStyleEditView.drawGuideLine(v.getLeft() + x, v.getTop() + y, v.getRight() + x, v.getBottom() + y); return true; }
			@Override protected boolean onUp(View v) { mDayTimeView.setBackGroundColorIfNeed(Color.TRANSPARENT); modifyOutOfRectangle(v); int x = (int) v.getTranslationX(); int y = (int) v.getTranslationY(); mDataDate.setX(x); mDataDate.setY(y); mStyleEditView.clearGuideLine(); return true; }
			@Override protected boolean onTap(View v) { moveTimeActivity(); return true; }
		});
		// Initial state: save label, no detail menu, progress shown and touches blocked until the
		// load succeeds or fails.
		updateEditOkBtn(false);
		hideDetailMenu(false);
		showProgress();
		mBaseImageView.setBackgroundColor(mKeyStyleColor);
		mStyleEditView.setStyleBackgroundColor(mKeyStyleColor);
		mStyleEditView.setStyleColor(mKeyStyleColor);
		// Loading waits for the first global layout so that mEditFrameRoot has its measured size,
		// which setLayoutUi reads after the load succeeds. The listener removes itself, so the
		// load starts only once.
		mEditFrameRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mEditFrameRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				LogUtils.d("Edit Root Size : " + mEditFrameRoot.getWidth() + ", " + mEditFrameRoot.getHeight());
				startLoadThread(mKeyStyleColor, mKeyRatio);
			}
		});
	}

	/**
	 * Back steps out one level at a time: end text editing, then close the detail menu without
	 * animation, then ask for confirmation before finish() discards the work.
	 */
	@Override
	protected void onBack()
	{
		if(mEditText.isEditFocused()) {
            mEditText.showTextLayer(true);
        } else if(isShowDetailMenu()) {
            hideDetailMenu(false);
        } else {
            new DialogBase(this)
            .setBaseTitle(R.string.edit_dlg_end_work_title)
            .setNormalBtn(R.string.common_ok, () -> finish()).show();
        }
	}

	/**
	 * Leaves text edit mode before pausing, in the same way as the OK button.
	 */
	@Override
	protected void onPause() {
		mEditText.showTextLayer(true);
		super.onPause();
	}

	/**
	 * Drops the image reference, stops handler dispatch, unregisters the keyboard listener and
	 * detaches animation listeners, so a running hide animation does not touch views after
	 * teardown.
	 */
	@Override
	protected void onDestroy()
	{
		if(mBaseImageView != null) {
			mBaseImageView.setImageBitmap(null);
		}
		if(mUICallBackHandler != null) {
			mUICallBackHandler.closeHandle();
		}
		// The unregistrar, mEditOK and mDetailFrame are all assigned before onCreate's early
		// crashLoadData return, so they are non-null here.
		mUnregistrarKeyboard.unregister();
		mEditOK.animate().setListener(null);
		mDetailFrame.animate().setListener(null);
		Glide.get(this).clearMemory();
		super.onDestroy();
	}

	/**
	 * true styles the button as the confirm action for text editing or menus. false shows the save
	 * label, or share in today mode.
	 */
	private void updateEditOkBtn(boolean bEdit)
	{
		if(bEdit) {
			mEditOK.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
			mEditOK.setText(R.string.common_ok);
			mEditOK.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_edit_text_ok_btn));
		} else {
			mEditOK.setTextColor(ContextCompat.getColor(this, R.color.primary_white_text));
			mEditOK.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_edit_ok_btn));
			if(mKeyTodayWriting) {
				mEditOK.setText(R.string.common_share);
			} else {
				mEditOK.setText(R.string.common_save);
			}
		}
	}

	/**
	 * Passes the full display size, not the frame size, to StartThread. The success and failure
	 * callbacks only post messages, so UI work happens in postLoadSuccessProject or
	 * postLoadFailProject.
	 */
	private void startLoadThread(int color, float ratio)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		new StartThread(mKeyProjectPath, mKeyBitmapPath, color, ratio, screenWidth, screenHeight, new StartThread.OnCompleteListener() {
			@Override public void onSuccess(String projectKey) {
				BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_LOAD_SUCCESS_PROJECT, projectKey);
			}
			@Override public void onFail() {
				BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_LOAD_FAIL_PROJECT, 0L);
			}
		}).start();
	}

	/**
	 * A failed load ends the screen through the same toast path as missing extras.
	 */
	private void postLoadFailProject()
	{
		crashLoadData();
	}

    /**
     * Runs on the handler's thread after a successful load. It takes the prepared bitmaps from
     * BackGroundBitmapProvider, fills the data objects, sizes the save area and applies every
     * element.
     */
    private void postLoadSuccessProject(String projectKey)
    {
        hideProgress();
        mProjectKey = projectKey;

		BackGroundBitmapProvider backGroundBitmapProvider = BackGroundBitmapProvider.getInstance();
		mKeyBitmapPath = backGroundBitmapProvider.getBitmapPath();
		mBackgroundBitmap = backGroundBitmapProvider.getBitmap();
		Bitmap blurBitmap = backGroundBitmapProvider.getBitmapBlur();
        // Without a background path, the color set in onCreate stays. With one, the blurred copy
        // fills the base view and both bitmaps go to the style view.
        if(mKeyBitmapPath != null) {
            mBaseImageView.setBackgroundColor(Color.WHITE);
            mBaseImageView.setImageBitmap(blurBitmap);
            mStyleEditView.setBackgroundBitmap(mBackgroundBitmap, blurBitmap);
        }
        if(mKeyTodayWriting) {
			// STYLE
        	int[] colors = new int[] {0xffb8dbd3, 0xfff7e7b4, 0xff68c4af, 0xff96ead7, 0xfff2f6c3};
        	// nextInt(5) yields 0 to 4, one index per entry of colors, so the array length and the
        	// bound must change together.
        	Random random = new Random();
        	int rnd = random.nextInt(5);
        	mDataStyle.setColor(colors[rnd]);
			// TEXT
			mDataText.setColor(0xff000000);
			// A key of 0 keeps the TextData default font.
			int fontkey = FontProvider.getInstance().getLastUsedFontKey();
			if(fontkey != 0) {
				mDataText.setFontkey(fontkey);
			}
        } else {
			// Otherwise every element is read from mFolderProvider's text directory.
			mDataDate = DataInstance.LoadDateData(mFolderProvider.getTextDir());
			mDataSign = DataInstance.LoadSignData(mFolderProvider.getTextDir());
			mDataText = DataInstance.LoadTextData(mFolderProvider.getTextDir());
			mDataStyle = DataInstance.LoadStyleData(mFolderProvider.getTextDir());
			mDataStickers = DataInstance.LoadStickerDatas(mFolderProvider.getTextDir());
		}
        // Applies only to a new project outside today mode: if any sticker is visible, the user
        // chooses whether to reuse them.
        if(mKeyProjectPath == null && !mKeyTodayWriting) {
            boolean bExistSticker = false;
            for (StickerData sticker : mDataStickers) {
                if (sticker.getVisible() == 1) {
                    bExistSticker = true;
                    break;
                }
            }
            if(bExistSticker) {
                new DialogBase(this)
                        .setBaseTitle(R.string.edit_addtext_dlg_reuse_title)
                        .setColorBtn(R.string.edit_addtext_dlg_reuse_yes, () -> { })
                        .setNormalBtn(R.string.edit_addtext_dlg_noinput_no, () -> {
                            // No hides every sticker, saves the list and clears the frame. The
                            // answer arrives after applyStickerData below has already added the
                            // views, which is why the frame is emptied here.
                            for (StickerData sticker : mDataStickers) {
                                if(sticker.getVisible() == 1) {
                                    sticker.setVisible(0);
                                }
                            }
                            DataInstance.SaveStickerDatas(mDataStickers, mFolderProvider.getTextDir());
                            mStickerFrame.removeAllViews();
                        })
                        .show();
            }
        }
		// The save area is sized from the aspect stored in the style data.
		setLayoutUi(mDataStyle.getAspect());
		applySignData();
		applyDateData();
		applyStickerData();
		// The text view draws its own style background, so the style type, color and alpha are
		// copied into mDataText before setTextData.
		mDataText.setStyleText(mDataStyle.getStyle());
		mDataText.setStyleColor(mDataStyle.getColor());
		mDataText.setStyleAlpha(mDataStyle.getAlpha());
		mEditText.setTextData(mDataText);
		// Posting focus false starts a chain: handleEditTextFocus posts a rectangle check, which
		// posts a style update, and applyStyleData then draws the initial style.
		BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_EDITTEXT_CHANGE_FOCUS, false);
    }

	/**
	 * isProgress also guards against a second tap while a load or save is running.
	 */
	private void startTodayWriteSave()
	{
		if(isProgress()) return; showProgress();
		BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_SAVE_TODAY_START, 1L);
	}

	/**
	 * Captures the save area as a bitmap on the handler's thread and writes it on SaveTodayThread.
	 * The path comes back as MSG_SAVE_COMPLETE_TODAY, and a null path is treated as failure.
	 */
	private void handleTodaySave()
	{
		Bitmap resultBitmap = BitmapUtils.viewToBitmap(mEditFrameSaveArea);
		new SaveTodayThread(resultBitmap, path ->
				BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_SAVE_COMPLETE_TODAY, path)
		).start();
	}

	/**
	 * A null path only shows a failure dialog. Otherwise the image path and text go to the upload
	 * check screen, and mWriteLauncher closes the editor when that screen returns.
	 */
	private void postTodayWriteSave(String path)
	{
		hideProgress();
		if(path == null) {
			new DialogBase(this)
					.setBaseTitle(R.string.dlg_fail_save_title).setNormalBtn(R.string.common_ok, null).show();
			return;
		}
		Intent intent = new Intent(this, TodayUploadCheckActivity.class);
		intent.putExtra("file_path", path);
		intent.putExtra("description", mDataText.getText());
		mWriteLauncher.launch(intent);
	}

    /**
     * The save is posted instead of run inline, so the capture happens on a later handler pass
     * after the progress bar has been shown.
     */
    private void startSaveThread()
    {
        if(isProgress()) return;
        showProgress();
        BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_SAVE_START, 1L);
    }

    private void handleSave()
	{
		// Compression follows the background image's extension: .png in any letter case gives PNG,
		// anything else gives JPEG, and there is no format when there is no background image.
		Bitmap.CompressFormat compressFormat = null;
		if(mKeyBitmapPath != null ) {
			if(mKeyBitmapPath.toLowerCase().endsWith(".png")) {
				compressFormat = Bitmap.CompressFormat.PNG;
			} else {
				compressFormat = Bitmap.CompressFormat.JPEG;
			}
		}
        // The saved text comes from the edit view, not from mDataText's earlier value.
        String json = mEditText.fetchStringIfJsonNeeded();
        mDataText.setText(json);
        // An empty text block is hidden during the capture so it does not appear in the image,
        // then made visible again right after.
        if(json.isBlank()) {
            mEditText.setVisibility(View.GONE);
        }
		mDataText.setStyleText(mDataStyle.getStyle());
		mDataText.setStyleColor(mDataStyle.getColor());
		mDataText.setStyleAlpha(mDataStyle.getAlpha());
		Bitmap resultBitmap = BitmapUtils.viewToBitmap(mEditFrameSaveArea);
        if(mEditText.getVisibility() == View.GONE) {
            mEditText.setVisibility(View.VISIBLE);
        }

		// A failed capture reuses the completion message with null, so the usual failure dialog
		// and progress reset happen.
		if(resultBitmap == null) {
			BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_SAVE_COMPLETE, null);
			return;
		}
		new SaveThread(mProjectKey, mDataText, mDataSign, mDataDate, mDataStyle, mDataStickers,
				BackGroundBitmapProvider.getInstance().getBitmap(), compressFormat,resultBitmap,
				path -> BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_SAVE_COMPLETE, path)
		).start();
	}

	/**
	 * When editing an existing project, the editor returns RESULT_OK to its caller and closes. A
	 * new project opens the share screen and the editor stays underneath.
	 */
	private void postSaveThread(String path)
	{
        hideProgress();
		if(path == null) {
			new DialogBase(this)
					.setBaseTitle(R.string.dlg_fail_save_title).setNormalBtn(R.string.common_ok, null).show();
			return;
		}
		if(mKeyProjectPath != null) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			showSaveView(path);
		}
	}

    /**
     * Progress visibility is the busy flag. While it is shown, FLAG_NOT_TOUCHABLE makes the window
     * ignore touches, so hideProgress must clear the flag or the screen stays unresponsive.
     */
    private boolean isProgress() { return (mProgressbar.getVisibility() == View.VISIBLE); }
    private void showProgress() {
        mProgressbar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    private void hideProgress() {
        mProgressbar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

	/**
	 * The description falls back to sticker text when the main text is blank. The loop stops at
	 * the first visible sticker with non-blank text; if none has any, keyDesc ends as the last
	 * visible sticker's text. Example: visible stickers with texts "" and "Hi" give "Hi".
	 */
	public void showSaveView(String path)
	{
		String keyDesc = mDataText.getText();
        if((keyDesc == null || keyDesc.isBlank()) && mDataStickers != null && !mDataStickers.isEmpty()) {
            for (StickerData data : mDataStickers) {
                if (data.getVisible() == 1) {
                    keyDesc = data.getText();
                    if(keyDesc != null && !keyDesc.isBlank()) {
                        break;
                    }
                }
            }
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("image_path", path);
        intent.putExtra("image_aspect_ratio", mDataStyle.getAspect());
        intent.putExtra("description", keyDesc);
        startActivity(intent);
	}

	/**
	 * isShown is true only when the frame and all its ancestors are visible and attached. A frame
	 * in the middle of its hide animation still counts as shown until the end callback sets GONE.
	 */
	private boolean isShowDetailMenu() {
		return mDetailFrame.isShown();
	}

	/**
	 * Works as a toggle: any selection while a detail menu is open just closes it. Otherwise the
	 * label is mapped to an index. Cases 0 to 3 build a bottom menu plus an optional top bar, and
	 * cases 4 to 6 open another screen.
	 */
	private void showDetailMenu(String selectedMenu)
	{
		if(isShowDetailMenu()) {
			hideDetailMenu(true);
			return;
		}

		int selectedIndex = -1;
		if(selectedMenu != null) {
			// There is no break, so a duplicated label resolves to its last position.
			for(int i = 0; i < mMenuArray.length; i++) {
				if(mMenuArray[i].equals(selectedMenu)) {
					selectedIndex = i;
				}
			}
		}
		// An unknown label leaves the UI as it is, including the OK button.
		if(selectedIndex < 0) return;

		MenuBase menu = null;
		LinearLayout menuTop = null;
		switch (selectedIndex) {
			case 0 :	// STYLE
				MenuStyle menuStyle = new MenuStyle(this);
				menu = menuStyle;
				menuStyle.setViewParams(mDataStyle.getStyle(), mDataStyle.getColor(), mDataStyle.getAlpha(),
						mDataStyle.getBlur(), mDataText.getColor(),
						new MenuStyle.OnMenuStyleListener() {
							@Override public void onSelected(int style, int alpha) {
								// Reselecting the current style does nothing. A new style that is
								// not a text style and not 0 first moves the text to its edge
								// position through clearEditTextPos.
								if(mDataStyle.getStyle() == style) return;
								mDataStyle.setStyle(style);
								mDataStyle.setAlpha(alpha);
								if(!EditConfig.IsTextStyle(style) && style != 0) {
									clearEditTextPos();
								}
								BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, 0L);
							}
							@Override public void onChangeAlpha(int alpha) {
								mDataStyle.setAlpha(alpha);
								BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, 0L);
							}
						});
				// Top Menu
				MenuTopStyle topStyleMenu = new MenuTopStyle(this);
				menuTop = topStyleMenu;
				// Color and blur choices in the top bar are mirrored into menuStyle, so both menus
				// show the same selection.
				topStyleMenu.setColor(mDataStyle.getBlur() == 1, mDataStyle.getColor());
				topStyleMenu.setOnFontSizeChangeListener(new MenuTopStyle.OnStyleColorSelectedListener() {
					@Override public void onSelectedColor(int color) {
						mDataStyle.setColor(color);
						BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, 0L);
						menuStyle.setSelectedColor(color);
					}
					@Override public void onCheckBlur(boolean bBlur) {
						mDataStyle.setBlur(bBlur ? 1 : 0);
						BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, 0L);
						menuStyle.setBlur(bBlur ? 1 : 0);
					}
				});
				// Blur is offered only when an image background was loaded.
				topStyleMenu.setVisibleBlurBox(mBackgroundBitmap != null);
				break;
			case 1 :	// FONT
				MenuFont menuFont = new MenuFont(this);
				menu = menuFont;
				menuFont.setFont(mDataText.getFontkey());
				menuFont.setListener(font -> {
					mDataText.setFontkey(font);
					mEditText.setStyleFont(font);
					BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, 0L);
				});
				MenuTopFont topFontMenu = new MenuTopFont(this);
				menuTop = topFontMenu;
				topFontMenu.setSize(mDataText.getSize());
				topFontMenu.setOnFontSizeChangeListener(new MenuTopFont.OnFontSizeChangeListener() {
					// Each size step restyles. onStop also clamps the text into the frame once the
					// change stops, through MSG_TEXT_SIZE_CHANGE.
					@Override public void onChanged(int size) {
						mDataText.setSize(size);
						mEditText.setStyleTextSize(size);
						BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, 0L);
					}
					@Override public void onStop() {
						BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_TEXT_SIZE_CHANGE, 0L);
					}
				});
				break;
			case 2 :	// COLOR
				MenuColor menuColor = new MenuColor(this);
				menu = menuColor;
				menuColor.setColor(mDataText.getColor());
				menuColor.setListener(color -> {
					mDataText.setColor(color);
					mEditText.setStyleTextColor(color, mDataText.getAlpha());
					BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, 0L);
				});
				MenuTopAlign topAlignMenu = new MenuTopAlign(this);
				menuTop = topAlignMenu;
				topAlignMenu.setAlign(mDataText.getAlign());
				// Alignment changes the view only and posts no style update.
				topAlignMenu.setOnFontAlignSelectedListener(align -> {
					mDataText.setAlign(align);
					mEditText.setStyleTextAlign(align);
				});
				break;
			case 3 :	// EFFECT
				MenuEffect menuEffect = new MenuEffect(this);
				menu = menuEffect;
				// MenuEffect receives mDataText itself and edits it. The callback then reapplies
				// color, effect and font from it to the view.
				menuEffect.setUpdateListener(mDataText, () -> {
					mEditText.setStyleTextColor(mDataText.getColor(), mDataText.getAlpha());
					mEditText.setStyleTextEffect(mDataText);
					mEditText.setStyleFont(mDataText.getFontkey());
					BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, 0L);
				});
				break;
			// These entries open other screens and return before the OK button is restyled.
			case 4 : // SIGN
				moveSignActivity();
				return;
			case 5 : // DATE
				moveTimeActivity();
				return;
			case 6 : // STICKER
				moveStickerActivity();
				return;
			default: break;
		}
		// Only a built menu is shown. Old content is removed, the frame fades in while sliding up
		// 100px over 100ms, and the main menu is hidden. setListener(null) drops the end listener
		// a pending hide animation may have set, so it cannot set GONE after this show.
		if(menu != null) {
			mDetailContents.removeAllViews();
			mDetailTopContents.removeAllViews();
			mDetailContents.addView(menu);
			if(menuTop != null) {
				mDetailTopContents.addView(menuTop);
			}
			mDetailFrame.setVisibility(View.VISIBLE);
			mDetailFrame.setAlpha(0f);
			mDetailFrame.setTranslationY(100f);
			mDetailFrame.animate().alpha(1f).translationY(0f).setDuration(100).setListener(null);
			mMenuEdit.setVisibility(View.INVISIBLE);
		}
		// The default case also reaches this line, so the button is restyled with no menu shown.
		updateEditOkBtn(true);
	}

	/**
	 * The main menu returns at once. With animation, the frame slides down and its contents are
	 * removed only at the end; without animation, they are removed immediately.
	 */
	private void hideDetailMenu(boolean bAnimation)
	{
		mMenuEdit.setVisibility(View.VISIBLE);
		if(bAnimation) {
			mDetailFrame.setAlpha(1f);
			mDetailFrame.setTranslationY(0f);
			mDetailFrame.animate().alpha(0f).translationY(100f).setDuration(100L)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							mDetailFrame.setVisibility(View.GONE);
							mDetailContents.removeAllViews();
							mDetailTopContents.removeAllViews();
						}
					});
		} else {
			mDetailFrame.setVisibility(View.GONE);
			mDetailContents.removeAllViews();
			mDetailTopContents.removeAllViews();
		}
		updateEditOkBtn(false);
	}

	/**
	 * Sizes the save area from the frame width and the ratio, then decides the menu height. If the
	 * area is too tall, the menu keeps 72dp and the frame gains the difference between 144dp and
	 * 72dp before the area is scaled to fit. Otherwise the menu grows into the spare height.
	 * Example at 3px per dp, frame 1080x1200, ratio 0.5: height 2160, frame becomes 1416, area
	 * becomes 708x1416.
	 */
	private void setLayoutUi(double dRatio)
	{
		int frameW = mEditFrameRoot.getWidth();
		int frameH = mEditFrameRoot.getHeight();
		int saveAreaW = frameW;
		int saveAreaH = frameW;
		if(dRatio != 1.0) {
			// The ratio is width over height: 1080 wide at 0.8 gives 1350 high.
			saveAreaH = (int)((double)saveAreaW / dRatio);
		}
		int MENU_H = ScreenUtils.dpToPx(72);
		int SELEFREE_H = ScreenUtils.dpToPx(144);

		if(saveAreaH > frameH) {	// Edit View 가 SaveView + (SELE + FREE) 의 영역보다 클 경우 짧게 설정
			MENU_H = ScreenUtils.dpToPx(72);
			frameH = frameH + (SELEFREE_H - MENU_H);
			RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MENU_H);
			menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			mMenuEdit.setLayoutParams(menuParams);
			mMenuEdit.setMenuSize(MenuEdit.SIZE.SMALL);
			if(saveAreaH > frameH) {
				saveAreaW = (int)((double)frameH * dRatio);
				saveAreaH = frameH;
			}
		} else {	// Edit View 가 SaveView + MenuView 높이보다 작을 경우
			// Example at 3px per dp, frame 1080x1600, ratio 1: the area is 1080, saveH is 1296, so
			// the menu becomes 1600 - 1296 + 432 = 736px. If saveH is not below frameH, the
			// layout's own menu size is kept.
			int saveH = saveAreaH + MENU_H;
			if( saveH < frameH ) {
				MENU_H = frameH - saveH + SELEFREE_H;
				RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MENU_H);
				menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				mMenuEdit.setLayoutParams(menuParams);
			}
		}
		// The area is centered in the root, and the style view is made visible after the area is
		// sized.
		RelativeLayout.LayoutParams saveAreaParams = new RelativeLayout.LayoutParams(saveAreaW, saveAreaH);
		saveAreaParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mEditFrameSaveArea.setLayoutParams(saveAreaParams);
		mStyleEditView.setVisibility(View.VISIBLE);
	}

	/**
	 * A visible sign gets its text, attributes and saved translation, then an out-of-frame check
	 * is posted for it. Any other visible value hides it.
	 */
	private void applySignData()
	{
		if(mDataSign.getVisible() == 1) {
			mSignText.setVisibility(View.VISIBLE);
			mSignText.setStyleTextNotSpannable(mDataSign.getText());
			mSignText.setStyleTextAttrIgnoreText(mDataSign);
			mSignText.setStyleTextTransition(mDataSign.getX(), mDataSign.getY());
			BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_CHECK_VIEW_OUT_OF_FRAME, mSignText);
		} else {
			mSignText.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern as applySignData, for the date view.
	 */
	private void applyDateData()
	{
		if(mDataDate.getVisible() == 1) {
			mDayTimeView.setVisibility(View.VISIBLE);
			mDayTimeView.setDayTime(mDataDate);
			mDayTimeView.setStyleTextTransition(mDataDate.getX(), mDataDate.getY());
			BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_CHECK_VIEW_OUT_OF_FRAME, mDayTimeView);
		} else {
			mDayTimeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds every sticker view from mDataStickers. Each drag controller captures its own
	 * StickerData, so a release writes the clamped position straight into that list entry. A tap
	 * looks up the entry's current index with indexOf before opening the detail screen.
	 */
	private void applyStickerData()
	{
		mStickerFrame.removeAllViews();
		for (StickerData data : mDataStickers) {
			if(data.getVisible() == 1) {
				// The theme wrapper gives StyleTextViews built in code the StyleTextViewStyle
				// attributes.
				ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.StyleTextViewStyle);
                StyleTextView stickerView = new StyleTextView(wrapper);
                stickerView.setStyleTextNotSpannable(data.getText());
                stickerView.setStyleTextAttrIgnoreText(data);
                stickerView.setStyleTextTransition(data.getX(), data.getY());
                stickerView.setDragController(new TouchDragController() {
 					@Override protected boolean onDown(View v) { if(isShowDetailMenu()) { hideDetailMenu(false); } return true; }
 					@Override protected boolean onMove(View v, int x, int y) {
                        if(v instanceof StyleTextView) {
							((StyleTextView)v).setBackGroundColorIfNeed(0x40000000);
						}
                        mStyleEditView.drawGuideLine(v.getLeft() + x, v.getTop() + y, v.getRight() + x, v.getBottom() + y);
					    return true;
                    }

 					@Override protected boolean onUp(View v) {
					    if(v instanceof StyleTextView) {
							((StyleTextView)v).setBackGroundColorIfNeed(Color.TRANSPARENT);
						}
					    modifyOutOfRectangle(v);
                        int x = (int) v.getTranslationX(); int y = (int) v.getTranslationY();
                        data.setX(x);
                        data.setY(y);
                        mStyleEditView.clearGuideLine();
                        return true;
                    }

 					@Override protected boolean onTap(View v) {
 					    int index = mDataStickers.indexOf(data);
                        moveStickerDetailActivity(index, data);
				        return true;
                    }
				});
				// The view is centered in the frame, so the saved X and Y are translations from
				// the center.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				mStickerFrame.addView(stickerView, params);
			}
		}
        // The check is posted only when stickers exist, and it clamps each child in turn.
        if(mStickerFrame.getChildCount() > 0) {	// If child, check out of frame !
            BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_CHECK_STICKER_OUT_OF_FRAME, 0L);
        }
	}

	/**
	 * Sends the style type, blur, rotation, alpha and the text view's on-screen rectangle to the
	 * style view. Colored backgrounds get derived colors; image backgrounds use the style color as
	 * both fill and accent.
	 */
	private void applyStyleData()
	{
		StyleType styleType = BackGroundBitmapProvider.getInstance().getStyleType();
        boolean blur = mDataStyle.getBlur() == 1;
		int style = mDataStyle.getStyle();
		int backgroundColor = mDataStyle.getColor();
		int alpha = mDataStyle.getAlpha();
		int textColor = mDataText.getColor();
        int degree = mDataText.getDegree();
        mStyleEditView.setStyle(style);
        mStyleEditView.setStyleBlur(blur);
        mStyleEditView.setStyleDestDegree(degree);
        mStyleEditView.setStyleAlpha(alpha);

        // Translation is added to the layout bounds because drags move the text by translation.
        int tranX = (int) mEditText.getTranslationX();
        int tranY = (int) mEditText.getTranslationY();
        mStyleEditView.setStyleDest(
                mEditText.getLeft() + tranX, mEditText.getTop() + tranY, mEditText.getRight() + tranX, mEditText.getBottom() + tranY);

        if(styleType == StyleType.COLOR) {
			mBaseImageView.setBackgroundColor(mDataStyle.getColor());
			// Alpha styles keep the color's RGB and replace its alpha with 0x11, so 0xff68c4af
			// becomes 0x1168c4af. White gets a fixed fill value instead.
			if(EditConfig.IsAlphaStyle(style)) {
				if(backgroundColor == Color.WHITE) {
					mStyleEditView.setStyleBackgroundColor(0x33bfbfbf);
				} else {
					mStyleEditView.setStyleBackgroundColor(0x11000000 | (backgroundColor & 0x00ffffff));
				}
				mStyleEditView.setStyleColor(backgroundColor);
			} else {
				// For opaque styles, a white background gets a fixed accent color and every other
				// background gets a white accent.
				if(backgroundColor == Color.WHITE) {
					mStyleEditView.setStyleBackgroundColor(backgroundColor);
					mStyleEditView.setStyleColor(0xffbfbfbf);
				} else {
					mStyleEditView.setStyleBackgroundColor(backgroundColor);
					mStyleEditView.setStyleColor(Color.WHITE);
				}
			}
			// In color mode the text view gets the contrast color of the text color; in image mode
			// it gets the background color.
			mEditText.setStyle(style, StyleColorUtil.getContrastColor(textColor), alpha);
		} else {
			mStyleEditView.setStyleBackgroundColor(backgroundColor);
			mStyleEditView.setStyleColor(backgroundColor);
			mEditText.setStyle(style, backgroundColor, alpha);
		}
		mStyleEditView.refresh();
	}

	/**
	 * Runs when a size change stops: the text is clamped first, then the style is redrawn around
	 * its final rectangle.
	 */
	private void handleChangeTextSize()
	{
		modifyOutOfRectangle(mEditText);
		BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, 0L);
	}

	/**
	 * Leaving edit mode resets the position of empty text, then clamps and restyles. Entering edit
	 * mode only restyles the OK button.
	 */
	private void handleEditTextFocus(boolean bFocus)
	{
		updateEditOkBtn(bFocus);
		if(!bFocus) {
            if(mEditText.isEmptyText()) {
                clearEditTextPos();
            }
            BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_CHECK_RECT_AND_UPDATE_STYLE, 1L);
        }
	}

	/**
	 * The handler does not read the obj sent with MSG_UPDATE_STYLE.
	 */
	private void handleCheckRectAndUpdateStyle()
	{
		modifyOutOfRectangle(mEditText);
		BaseCallBackHandler.SafeSendMessage(mUICallBackHandler, UICallBackHandler.MSG_UPDATE_STYLE, mEditText);
	}

	/**
	 * Places the text 16dp from the edge its style names, or back at translation 0,0 for other
	 * styles. Zero layout bounds, as before the first layout, fall back to the style view's
	 * center. Example at 3px per dp: style 27 with left 300 gives tranX 48 - 300 = -252, so the
	 * left edge sits at 48.
	 */
	private void clearEditTextPos()
    {
        int style = mDataStyle.getStyle();
        int margin = ScreenUtils.dpToPx(16);
        int posL = mEditText.getLeft();
        int posR = mEditText.getRight();
        int posT = mEditText.getTop();
        int posB = mEditText.getBottom();

		if(posL == 0 && posR == 0) { posL = mStyleEditView.getWidth() / 2; posR = mStyleEditView.getWidth() / 2; }
		if(posT == 0 && posB == 0) { posT = mStyleEditView.getHeight() / 2; posB = mStyleEditView.getHeight() / 2; }

        int tranX = 0;
        int tranY = 0;
        switch (style) {
            case 27 : case 28 : // Left
                tranX = margin - posL;
                break;
            case 29 : case 30 : // Right
                // Example: width 1080 and right 780 give 1080 - 780 - 48 = 252.
                tranX = mStyleEditView.getWidth() - posR - margin;
                break;
            case 31 : case 32 : // Top
                tranY = margin - posT;
                break;
            case 33 : case 34 : // Bottom
                tranY = mStyleEditView.getHeight() - posB - margin;
                break;
            default: break;
        }
        mEditText.setStyleTextTransition(tranX, tranY);
        mDataText.setX(tranX);
        mDataText.setY(tranY);
    }

	/**
	 * Clamps each sticker view against the style view's bounds.
	 */
	private void modifyOutOfRectangleSticker()
	{
		for(int i = 0; i < mStickerFrame.getChildCount(); i++) {
			View child = mStickerFrame.getChildAt(i);
			modifyOutOfRectangle(child);
		}
	}

	/**
	 * The bounds are the style view's width and height; the util decides how the view is adjusted.
	 */
	private void modifyOutOfRectangle(View v)
	{
		StyleViewOutOfRectUtil.getInstance().modify(v, mStyleEditView.getWidth(), mStyleEditView.getHeight());
	}

	/**
	 * The current date data is written first, so the time screen and mDateLauncher's reload use
	 * the same directory.
	 */
	private void moveTimeActivity()
	{
		DataInstance.SaveDateData(mDataDate, mFolderProvider.getTextDir());
		Intent intent = new Intent(this, TimeActivity.class);
		intent.putExtra("background_color", mDataStyle.getColor());
		mDateLauncher.launch(intent);
	}

	/**
	 * Same save-then-launch handoff, for the sign.
	 */
	private void moveSignActivity() {
		DataInstance.SaveSignData(mDataSign, mFolderProvider.getTextDir());
		Intent intent = new Intent(this, SignActivity.class);
		intent.putExtra("background_color", mDataStyle.getColor());
		mSignLauncher.launch(intent);
	}

	/**
	 * Same save-then-launch handoff, for the sticker list.
	 */
	private void moveStickerActivity() {
		DataInstance.SaveStickerDatas(mDataStickers, mFolderProvider.getTextDir());
		Intent intent = new Intent(this, StickerActivity.class);
		intent.putExtra("background_color", mDataStyle.getColor());
		mStickerLauncher.launch(intent);
	}

	/**
	 * indexOf returns -1 when the data is no longer in the list, and this guard rejects that case.
	 * The sticker is sent as JSON with its index, after the whole list has been saved.
	 */
	private void moveStickerDetailActivity(int index, StickerData data)
	{
		if(data == null || index < 0) return;
		DataInstance.SaveStickerDatas(mDataStickers, mFolderProvider.getTextDir());
		Intent intent = new Intent(this, StickerDetailActivity.class);
		intent.putExtra("background_color", mDataStyle.getColor());
		intent.putExtra("sticker_data", JSON.toJSONString(data));
		intent.putExtra("sticker_index", index);
		mStickerDetailLauncher.launch(intent);
	}

	/**
	 * Shared exit for missing extras and failed loads.
	 */
	private void crashLoadData()
	{
		Toast.makeText(this, "Sorry, Occur Error!", Toast.LENGTH_SHORT).show();
		finish();
	}

}
