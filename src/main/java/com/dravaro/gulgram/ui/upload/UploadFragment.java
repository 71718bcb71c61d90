/*
 * Shows a picked image for upload together with SNS sharing settings, which are kept across
 * sessions through PreferenceUtils. The image path arrives in the fragment arguments and is read
 * in onCreate. In onActivityCreated the listeners are attached before the stored switch, spinner
 * and text values are restored, so restoring can fire those listeners, which write the same values
 * back. The image bounds are read without decoding pixels, so the view is sized before Glide loads
 * the image into it.
 */
package com.dravaro.gulgram.ui.upload;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseFragment;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class UploadFragment extends BaseFragment {

    private String mImagePath;

    @BindView(R.id.dynamicImageview) DynamicHeightImageView mImageView;

    @BindView(R.id.sns_container) LinearLayout mSNSContainer;
    @BindView(R.id.switch_sns) Switch mSwitchSNS;

    @BindArray(R.array.sns) String[] mSNSArray;
    @BindView(R.id.spinner_sns) Spinner mSpinnerSNS;
    @BindView(R.id.edit_sns) EditText mEditSNS;


    /**
     * Stores the path under the image_path key that onCreate reads back.
     */
    public static UploadFragment newInstance(String path){
        UploadFragment uploadFragment = new UploadFragment();

        Bundle args = new Bundle();
        args.putString("image_path", path);
        uploadFragment.setArguments(args);

        return uploadFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mImagePath stays null. decodeFile then yields no positive bounds, so
        // the image falls back to a square aspect ratio.
        if(getArguments() != null){
            mImagePath = getArguments().getString("image_path");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSwitchSNS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is persisted immediately and also shows or hides the SNS fields.
                PreferenceUtils.setUploadOpenSNS(getContext(), isChecked);
                setMySNS(isChecked);
                LogUtils.d("event switch sns om + " + isChecked);
            }
        });

        mSpinnerSNS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String sns = (String)parent.getSelectedItem();
                String sns2 = (String)parent.getAdapter().getItem(position);
                LogUtils.d("sns = " + sns + " // sns2 = " + sns2);

                // Stores the selected item's label, not its index. onActivityCreated maps the
                // label back to a position by string comparison.
                PreferenceUtils.setUploadSNSType(getContext(), sns);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mEditSNS.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action saves the id, so text typed without pressing Done is not
                // stored. Returning false lets the default Done handling still run.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    PreferenceUtils.setUploadSNSId(getContext(), v.getText().toString());
                }
                return false;
            }
        });


        boolean isOpenSNS = PreferenceUtils.getUploadOpenSNS(getContext());
        mSwitchSNS.setChecked(isOpenSNS);
        setMySNS(isOpenSNS);

        // Defaults to the first array entry. If the stored label matches no entry, no selection is
        // made and the spinner keeps its current item. The loop does not break, so with duplicate
        // labels the last match wins.
        String sns = PreferenceUtils.getUploadSNSType(getContext(), mSNSArray[0]);
        for(int i = 0; i < mSNSArray.length; i++){
            if(mSNSArray[i].equals(sns)){
                mSpinnerSNS.setSelection(i);
            }
        }

        String snsId = PreferenceUtils.getUploadSNSId(getContext());
        mEditSNS.setText(snsId);

        // 이미지 사이즈 세팅
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Reads only the header, so the dimensions are known without allocating the bitmap.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, opt);
        // For example, a 1200x800 image gives 1200/800 = 1.5. Unreadable files with non-positive
        // bounds and square images both end up with 1.0.
        if(opt.outWidth > 0 && opt.outHeight > 0 && opt.outWidth != opt.outHeight){
            mImageView.setAspectRatio((float) opt.outWidth / (float) opt.outHeight);
        } else {
            mImageView.setAspectRatio(1.0f);
        }

        // 이미지 로드
        mGlideRequestManager.load(mImagePath).into(mImageView);

    }

    /**
     * The SNS fields are visible only while the switch is on.
     */
    private void setMySNS(boolean isOpen){
        if(isOpen){
            mSNSContainer.setVisibility(View.VISIBLE);
        } else {
            mSNSContainer.setVisibility(View.GONE);
        }
    }




    @LayoutRes
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_upload;
    }
}
