/*
 * Lets the user pick an image, previews it, and uploads it as a feed post, handing the saved post
 * back to the calling screen. UploadSelectFragment reports the chosen path through onShare, which
 * shows an UploadView and the upload button. The button starts an UploadingThread that shrinks and
 * compresses the image, stores it in Firebase Storage, and writes the post to several database
 * paths in one update. Every outcome comes back as MSG_UPLOADED through CallbackHandler to
 * onCallBackUploaded. A non-null mUploadThread marks an upload in flight, and the ban listener is
 * only attached between onStart and onStop.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.base.BaseActivity;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.ui.upload.UploadSelectFragment;
import com.dravaro.gulgram.ui.upload.UploadView;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.dravaro.gulgram.view.DialogBase;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UploadSelectActivity extends BaseActivity implements UploadSelectFragment.OnFragmentListener {

	private Button                          mUploadBtn;
	private UploadView 						mUploadView;

	private String                          mImagePath;
	private String 							mDeviceID;
	private String 							mMyUUID;

	private boolean							isBan = false;
	private DatabaseReference				mBanReference;
	private ValueEventListener				mBanListener;

	private UploadingThread 				mUploadThread;
	private String                          mResultJson;

	@Override
	protected void onActionBarCreate(ViewGroup parents)
	{
		super.onActionBarCreate(parents);

		View view = getLayoutInflater().inflate(R.layout.actionbar_upload, parents);

		ImageButton back = view.findViewById(R.id.actionbar_back);
		back.setOnClickListener(v -> onBack());

		mUploadBtn = view.findViewById(R.id.actionbar_upload);
		mUploadBtn.setOnClickListener(v -> {

			// Ignores repeat taps while an upload is running; onCallBackUploaded clears the thread
			// when the result arrives.
			if(mUploadThread != null) return;
			// isBan stays false until the ban listener delivers its first snapshot.
			if(isBan) {
				//밴먹었을때..
				new DialogBase(UploadSelectActivity.this)
						.setBaseTitle(R.string.feed_msg_ban_description)
						.setNormalBtn(R.string.common_ok, () -> onBack())
						.show();
				// Hides the button so a banned device cannot retry from this screen.
				mUploadBtn.setVisibility(View.GONE);
				return;
			}

			showProgress();

			String ipAddress = PreferenceUtils.getIPAddress();
			String category = mUploadView.getCategory();
			// mBaseBackHandler is the CallbackHandler made in onContentCreate, so the thread's
			// messages reach onCallBackUploaded on the handler's thread.
			mUploadThread = new UploadingThread(mImagePath, category,
				mMyUUID, ipAddress, mBaseBackHandler);
			mUploadThread.start();
		});

		// Hidden until showUploadView has an image to upload.
		mUploadBtn.setVisibility(View.GONE);
	}

	@Override
	protected void onContentCreate(ViewGroup parents, int index) {
		super.onContentCreate(parents, index);

		mDeviceID = AndroidUtils.getDeviceUUID(this);
		mMyUUID = FirebaseUtil.regAuthor(this, mDeviceID);
		// The handler holds the activity only weakly, so a late upload result does not keep a
		// finished activity alive.
		mBaseBackHandler = new CallbackHandler(this);

		UploadSelectFragment fragment = new UploadSelectFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(getContentRedID(), fragment, "uploadselect");
		transaction.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Needs mDeviceID, which onContentCreate sets; the listener is added here and removed in
		// onStop, so ban changes are only tracked while the screen is started.
		mBanReference = FirebaseUtil.getBaseRef().child("ban").child(mDeviceID);
		mBanListener = new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// Any value stored under this device's ban entry counts as banned.
				isBan = dataSnapshot.exists();
			}

			@Override
			public void onCancelled(DatabaseError error) {

			}
		};
		mBanReference.addValueEventListener(mBanListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mBanReference.removeEventListener(mBanListener);
	}

	@Override
	protected void onBack() {
		// Back is ignored while an upload is in flight, so the result is not lost to a closed
		// screen.
		if(mUploadThread != null) return;
		super.onBack();
	}

	@Override
	public void onShare(String imagePath) {
		mImagePath = imagePath;
		showUploadView(imagePath);
	}

	/**
	 * obj is the saved TodayPost on success; failure paths send an empty message, so obj is null
	 * and the failure dialog is shown.
	 */
	private void onCallBackUploaded(Object object) {
		dissmissProgress();
		mUploadThread = null;

		if (object instanceof TodayPost) {
			// The JSON string is what moveResultActivity returns to the caller.
			mResultJson = JSON.toJSONString((TodayPost)object);
			showInterstitialAD();
		} else {
			new DialogBase(UploadSelectActivity.this)
				.setBaseTitle(R.string.dlg_sorry_title)
				.setSub1(R.string.feed_dlg_fail_upload_body)
				.setNormalBtn(R.string.common_ok, null).show();
		}
	}

	private void showUploadView(String imagePath) {
		// The view is built once and reused when the user picks another image.
		if (mUploadView == null) {
			mUploadView = new UploadView(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
			mContentFrame.addView(mUploadView, params);
		}
		mUploadView.setView(imagePath);

		mUploadView.setVisibility(View.VISIBLE);
		mUploadBtn.setVisibility(View.VISIBLE);
	}

	private static class CallbackHandler extends BaseCallBackHandler {
		static final int MSG_UPLOADED		        = 9921;
		private WeakReference<UploadSelectActivity> mRef;
		CallbackHandler(UploadSelectActivity act) { mRef = new WeakReference<>(act); }
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops the message if the base handler reports it is closed, or if the activity has
			// already been collected.
			if (isClose()) return;

			UploadSelectActivity act = mRef.get();
			if(act == null) return;

			switch (msg.what) {
				case MSG_UPLOADED:
					act.onCallBackUploaded(msg.obj);
					break;
			}
		}
	}

	/**
	 * Only forwards to moveResultActivity.
	 */
	private void showInterstitialAD() {
		moveResultActivity();
	}

	private void moveResultActivity() {

		// The caller receives the post JSON under the "uploadpost" extra with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("uploadpost", mResultJson);
		setResult(RESULT_OK, intent);
		finish();
	}

	static class UploadingThread extends Thread {
		/**
		 * A pixel-count limit: 1080 × 1080 = 1,166,400 pixels.
		 */
		final long              UPLOAD_BITMAP_MAX_SIZE  = 1080 * 1080;

		private String          mImagePath;
		private String          mCategory;
		private String          mMyUUID;
		private String          mIPAddress;
		private BaseCallBackHandler mCallback;

		@Override
		public void run() {
			super.run();

			// One timestamp feeds the date folder, the file name and the post's time, so all of
			// them agree.
			long timeMillis = System.currentTimeMillis();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			String date = dateFormat.format(new Date(timeMillis));

			BitmapFactory.Options options = GetBitmapOption(mImagePath);
			final Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, options);
			// A decode failure is reported as an empty message, which shows the failure dialog.
			if (bitmap == null) {
				if (mCallback != null) mCallback.sendEmptyMessage(CallbackHandler.MSG_UPLOADED);
				return;
			}

			// These are the downsampled dimensions, and they are the ones stored in the post.
			final int bitmap_width = bitmap.getWidth();
			final int bitmap_height = bitmap.getHeight();

			LogUtils.d("Upload Full bitmap width = " + bitmap_width + " // height = " + bitmap_height);

			ByteArrayOutputStream obs = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, obs);
			byte[] bytes = obs.toByteArray();

			// Storage path is date / author UUID / full_<millis>.jpg.
			final StorageReference fullRef = FirebaseUtil.getUserPhotoStorageRef().child(date).child(mMyUUID).child("full_" + timeMillis + ".jpg");

			fullRef.putBytes(bytes).continueWithTask(task -> {
				// Rethrowing makes the chain fail instead of asking for a URL of an object that
				// was never stored.
				if (!task.isSuccessful() && task.getException() != null) throw task.getException();
				return fullRef.getDownloadUrl();
			}).addOnCompleteListener(task -> {
				if (task.isSuccessful()) {
					Uri fullDownload = task.getResult();
					if (fullDownload == null) {
						if (mCallback != null) mCallback.sendEmptyMessage(CallbackHandler.MSG_UPLOADED);
						return;
					}

					String fullImagePath = fullDownload.toString();

					// One push key is shared by every path below, so feed, tag, user feed and
					// comment count all refer to the same post.
					final String FeedRefKey = FirebaseUtil.getFeedRef().push().getKey();
					final TodayPost post = new TodayPost(timeMillis, mMyUUID, mIPAddress, FeedRefKey, mCategory, fullImagePath, bitmap_width, bitmap_height);
					Map<String, Object> postValues = post.toMap();
					Map<String, Object> childUpdates = new HashMap<>();
					//upload to feed
					childUpdates.put(FirebaseUtil.getFeedPath() + "/" + FeedRefKey, postValues);
					//upload to tag
					childUpdates.put(FirebaseUtil.getTagPath() + "/" + mCategory + "/" + FeedRefKey, postValues);
					//upload to user feed
					childUpdates.put("userfeed/" + mMyUUID + "/" + FeedRefKey, postValues);

					// Starts the post's comment counter at zero.
					childUpdates.put(FirebaseUtil.getPostCommentCountPath() + "/" + FeedRefKey, 0L);

					// A multi-path updateChildren applies all entries together, and the post is
					// sent back only when there is no error.
					FirebaseUtil.getBaseRef().updateChildren(childUpdates, (e, ref) -> {
						if (mCallback != null) {
							if(e == null) {
								mCallback.obtainMessage(CallbackHandler.MSG_UPLOADED, post).sendToTarget();
							} else mCallback.sendEmptyMessage(CallbackHandler.MSG_UPLOADED);
						}
					});
				} else {
					if (mCallback != null) mCallback.sendEmptyMessage(CallbackHandler.MSG_UPLOADED);
				}
			});

			// Runs as soon as the asynchronous upload is started; the listeners only use the JPEG
			// bytes and the int dimensions already taken from the bitmap.
			bitmap.recycle();
		}

		UploadingThread(String imagePath, String category, String myUUID, String ipAddress, BaseCallBackHandler Callback) {
			mImagePath = imagePath;
			mCategory = category;
			mMyUUID = myUUID;
			mCallback = Callback;
			mIPAddress = ipAddress;
		}

		/**
		 * Reads only the bounds, then picks a power-of-two inSampleSize. Example: 4000×3000 is
		 * 12,000,000 pixels, over the limit. Scale 2 gives 2000×1500 = 3,000,000, still over.
		 * Scale 4 gives 1000×750 = 750,000, within the limit, so inSampleSize is 4.
		 */
		BitmapFactory.Options GetBitmapOption(String ImagePath) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(ImagePath, options);

			int width = options.outWidth;
			int height = options.outHeight;
			int scale = 1;
			// Images at or under the limit decode at full size; the loop also stops once both
			// scaled sides are 8 or less.
			if(width*height > UPLOAD_BITMAP_MAX_SIZE) {
				int scaledWidth = width;
				int scaledHeight = height;
				scale = 2;
				while (scaledWidth > 8 || scaledHeight > 8) {
					scaledWidth = width/scale;
					scaledHeight = height/scale;
					if (scaledWidth*scaledHeight <= UPLOAD_BITMAP_MAX_SIZE) break;
					scale *= 2;
				}
			}

			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;
			return options;
		}
	}
}
