/*
 * Asks the user to accept three terms (service, privacy and age), each with its own checkbox plus
 * a check-all box, and records consent only when all three are ticked. Two view buttons open
 * WebActivity with a title and a page address as extras. OK either stores agreement through
 * PreferenceUtils, notifies the optional listener and dismisses, or leaves the dialog open and
 * shows a toast. The close button cancels, which goes through the cancel listener given to the
 * constructor.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.WebActivity;
import com.dravaro.gulgram.utils.PreferenceUtils;

public class DialogPerms extends AppCompatDialog
{
    private OnTermsListener mListener;
    private CheckBox mCheckService;
    private CheckBox mCheckPrivacy;
    private CheckBox mCheckAge;

    public DialogPerms( @NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener )
    {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){

        Window window = getWindow();
        if( window != null ) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_perms);

        mCheckAge     = findViewById(R.id.dialog_terms_check_age);
        mCheckPrivacy = findViewById(R.id.dialog_terms_check_privacy);
        mCheckService = findViewById(R.id.dialog_terms_check_service);

        // cancel rather than dismiss, so the OnCancelListener passed to the constructor runs and
        // the caller can tell a refusal from a grant.
        findViewById(R.id.dialog_terms_close).setOnClickListener(v -> cancel());
        findViewById(R.id.dialog_terms_view_privacy).setOnClickListener(v -> {

            Intent intent = new Intent( getContext(), WebActivity.class );

            intent.putExtra("title", getContext().getString(R.string.setting_privacy)                        );
            intent.putExtra("url"  , "https://app.example/privacypolicy.html"        );

            getContext().startActivity(intent);
        });
        findViewById(R.id.dialog_terms_view_service).setOnClickListener(v -> {

            Intent intent = new Intent( getContext(), WebActivity.class );

            intent.putExtra("title", getContext().getString(R.string.setting_terms)                          );
            intent.putExtra("url"  , "https://app.example/terms_conditions.html"      );

            getContext().startActivity(intent);
        });
        ((AppCompatCheckBox)findViewById(R.id.dialog_terms_check_all)).setOnCheckedChangeListener((buttonView, isChecked) -> {

            // The check-all box only pushes its state down: ticking it sets all three and
            // unticking clears all three, but changing a single box never updates check-all.
            if( isChecked ){

                mCheckPrivacy.setChecked(true);
                mCheckService.setChecked(true);
                mCheckAge    .setChecked(true);
            }else{

                mCheckPrivacy.setChecked(false);
                mCheckService.setChecked(false);
                mCheckAge    .setChecked(false);
            }
        });
        findViewById(R.id.dialog_terms_ok).setOnClickListener(v -> {

            // The three boxes are tested directly, so check-all counts only through them; with any
            // box unchecked nothing is stored and the dialog stays open.
            if( mCheckPrivacy.isChecked() && mCheckService.isChecked() && mCheckAge.isChecked() ) {

                // Agreement is saved before the listener runs, so the listener already sees the
                // stored consent.
                PreferenceUtils.setPermsAgree(true);
                if (mListener != null) mListener.onGrant();
                dismiss();
            }
            else Toast.makeText(getContext(), "약관에 동의해 주세요", Toast.LENGTH_SHORT ).show();
        });
    }

    public DialogPerms setListener( OnTermsListener listener )
    {
        mListener = listener;
        return this;
    }

    public interface OnTermsListener
    {
        void onGrant();
    }
}
