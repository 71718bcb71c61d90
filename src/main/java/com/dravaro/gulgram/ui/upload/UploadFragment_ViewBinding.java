/*
 * Binding class in ButterKnife's generated form for UploadFragment. After the base binding runs,
 * it looks up each required child of the fragment's root by id, assigns it to the matching field,
 * and loads the sns string array from resources. unbind clears the view fields before delegating
 * to the base unbind.
 */
package com.dravaro.gulgram.ui.upload;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseFragment_ViewBinding;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class UploadFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UploadFragment target;

  @UiThread
  public UploadFragment_ViewBinding(UploadFragment target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or of the wrong type, naming the field in
    // its message, so a layout change shows up here at bind time.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.dynamicImageview, "field 'mImageView'", DynamicHeightImageView.class);
    target.mSNSContainer = Utils.findRequiredViewAsType(source, R.id.sns_container, "field 'mSNSContainer'", LinearLayout.class);
    target.mSwitchSNS = Utils.findRequiredViewAsType(source, R.id.switch_sns, "field 'mSwitchSNS'", Switch.class);
    target.mSpinnerSNS = Utils.findRequiredViewAsType(source, R.id.spinner_sns, "field 'mSpinnerSNS'", Spinner.class);
    target.mEditSNS = Utils.findRequiredViewAsType(source, R.id.edit_sns, "field 'mEditSNS'", EditText.class);

    Context context = source.getContext();
    // The array comes from the root view's context and is not cleared in unbind, since it holds no
    // view reference.
    target.mSNSArray = context.getResources().getStringArray(R.array.sns);
  }

  @Override
  public void unbind() {
    UploadFragment target = this.target;
    // Clearing target first makes a second call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mSNSContainer = null;
    target.mSwitchSNS = null;
    target.mSpinnerSNS = null;
    target.mEditSNS = null;

    // Runs last, so the base class releases its own bindings after this subclass's fields are
    // gone.
    super.unbind();
  }
}
