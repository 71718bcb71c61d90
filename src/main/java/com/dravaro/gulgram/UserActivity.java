/*
 * Shows a user's profile by adding UserFragment for the UUID passed in the "uuid" extra. It also
 * offers a report button, but only when the profile belongs to someone other than the current
 * author. Reporting records a true flag at the report-user path, keyed by the reported user and
 * then by the reporter.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravaro.gulgram.base.BaseActivity;
import com.dravaro.gulgram.ui.post.UserFragment;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.view.DialogBase;

public class UserActivity extends BaseActivity {

	public static final String EXTRA_KEY_UUID   = "uuid";

	private String                      mMyUUID;
	private String                      mUserUUID;

	private Button 						mReportBtn;

	@Override
	protected void onActionBarCreate(ViewGroup parents)
	{
		super.onActionBarCreate(parents);
		View view = getLayoutInflater().inflate(R.layout.actionbar_post, parents);

		ImageButton back = view.findViewById(R.id.actionbar_back);
		back.setOnClickListener(v -> onBack());

		mReportBtn = view.findViewById(R.id.actionbar_report);
		mReportBtn.setOnClickListener(v -> {
			// Without a target UUID there is nothing to report.
			if (mUserUUID == null) return;
			new DialogBase(UserActivity.this)
				.setBaseTitle(R.string.feed_dlg_report_user)
				.setColorBtn(R.string.common_ok, () -> {
					// Keyed by reporter, so repeat reports from the same user overwrite one flag
					// instead of adding more.
					FirebaseUtil.getReportUserRef().child(mUserUUID).child(mMyUUID).setValue(true)
						.addOnCompleteListener(task -> {
							// The toast appears whenever the write completes, whether or not it
							// succeeded.
							Toast.makeText(this, R.string.feed_dlg_report_ok, Toast.LENGTH_SHORT).show();
						});
				})
				.show();
		});

		// Stays hidden unless onContentCreate finds a valid profile that is not the user's own.
		mReportBtn.setVisibility(View.GONE);
	}

	@Override
	protected void onContentCreate(ViewGroup parents, int index) {
		super.onContentCreate(parents, index);

		String deviceID = AndroidUtils.getDeviceUUID(this);
		mMyUUID = FirebaseUtil.regAuthor(this, deviceID);

		mUserUUID = null;

		Intent intent = getIntent();
		if(intent != null) {
			Bundle extras = intent.getExtras();
			if(extras != null && extras.containsKey(EXTRA_KEY_UUID)) mUserUUID = extras.getString(EXTRA_KEY_UUID);
		}

		// If either ID is missing, no fragment is added and the report button stays hidden.
		if(mUserUUID == null || mMyUUID == null) return;

		if(!mMyUUID.equals(mUserUUID)) mReportBtn.setVisibility(View.VISIBLE);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(getContentRedID(), UserFragment.newInstance(mUserUUID), "user");

		transaction.commit();
	}
}
