/*
 * Collects the user's age and three consents, then returns the age to the caller. An incoming
 * "age" extra preselects the spinner and pre-checks every consent, and spinner selections write
 * mAge back as position times ten. The OK button checks the age first and the consents second. It
 * then subscribes to the age topic and signs in anonymously when there is no Firebase user. Only
 * after that does it finish with RESULT_OK and the "age" extra.
 */
package com.dravaro.gulgram.ui.today;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.firebase.auth.FirebaseAuth;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.ui.today.util.TopicUtil;
import com.dravaro.gulgram.view.DialogBase;

public class TodayAgeActivity extends RootActivity {

    /**
     * Age in steps of ten, where 0 means nothing is chosen and blocks the OK button. It is first
     * filled from the launching intent, then overwritten by spinner selections.
     */
    int mAge = 0;

    Spinner mSpinner;

    AppCompatCheckBox mAgeConsentCheckBox;
    AppCompatCheckBox mPrivacyConsentCheckBox;
    AppCompatCheckBox mTermsConsentCheckBox;
    /**
     * Master box that mirrors the three individual consents; isCheckedAllConsent does not count
     * it.
     */
    AppCompatCheckBox mAllConsentCheckBox;

    /**
     * Sets every box, the master included, to one state. It is used by the master box's click and
     * to pre-check all consents when an age was passed in.
     */
    private void checkedAllConsent(boolean isChecked){
        mAgeConsentCheckBox.setChecked(isChecked);
        mPrivacyConsentCheckBox.setChecked(isChecked);
        mTermsConsentCheckBox.setChecked(isChecked);
        mAllConsentCheckBox.setChecked(isChecked);
    }

    /**
     * True only when the age, privacy and terms boxes are all checked; the master box is ignored
     * so it cannot satisfy itself.
     */
    private boolean isCheckedAllConsent(){
        return mAgeConsentCheckBox.isChecked() &&
               mPrivacyConsentCheckBox.isChecked() &&
               mTermsConsentCheckBox.isChecked();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_age);

        Intent intent = getIntent();
        if(intent != null){
            // A missing extra yields 0, the same as no age chosen.
            this.mAge = intent.getIntExtra("age", 0);
        }

        findViewById(R.id.today_close).setOnClickListener(view -> finish());


        mAgeConsentCheckBox = findViewById(R.id.age_consent_checkbox);
        mPrivacyConsentCheckBox = findViewById(R.id.privacy_consent_checkbox);
        mTermsConsentCheckBox = findViewById(R.id.terms_consent_checkbox);

        mAllConsentCheckBox = findViewById(R.id.all_consent_checkbox);

        findViewById(R.id.go_privacy_consent).setOnClickListener(view -> {
            Intent tabIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacypolicy.html"));
            view.getContext().startActivity(tabIntent);
        });

        findViewById(R.id.go_terms_consent).setOnClickListener(view -> {
            Intent tabIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms_conditions.html"));
            view.getContext().startActivity(tabIntent);
        });

        // These are click listeners, not change listeners, so the setChecked calls made here do
        // not loop back. The master pushes its state to all boxes, and each individual box
        // recomputes the master.
        mAllConsentCheckBox.setOnClickListener(view -> checkedAllConsent(mAllConsentCheckBox.isChecked()));
        mAgeConsentCheckBox.setOnClickListener(view -> mAllConsentCheckBox.setChecked(isCheckedAllConsent()));
        mPrivacyConsentCheckBox.setOnClickListener(view -> mAllConsentCheckBox.setChecked(isCheckedAllConsent()));
        mTermsConsentCheckBox.setOnClickListener(view -> mAllConsentCheckBox.setChecked(isCheckedAllConsent()));

        // A caller that passes a non-zero age starts with every consent checked; with age 0 every
        // box starts unchecked.
        checkedAllConsent(mAge > 0);

        findViewById(R.id.age_ok_btn).setOnClickListener(view -> {
            if(mAge == 0) {
                new DialogBase(view.getContext())
                        .setBaseTitle(R.string.today_select_Age)
                        .setColorBtn(R.string.common_ok, null)
                        .show();
            }else if(!isCheckedAllConsent()){
                // Reports the first missing consent in the order age, privacy, terms. Terms is the
                // default because it is the only unchecked box left once the first two are
                // checked.
                int t = R.string.today_consent_terms_not_check;
                if(!mAgeConsentCheckBox.isChecked()){
                    t = R.string.today_consent_age_not_check;
                }else if(!mPrivacyConsentCheckBox.isChecked()){
                    t = R.string.today_consent_privacy_not_check;
                }

                new DialogBase(view.getContext())
                        .setBaseTitle(t)
                        .setColorBtn(R.string.common_ok, null)
                        .show();
            } else {
                // Reached only when an age is chosen and all three consents are checked.
                TopicUtil.subscribeTopic(mAge);
                checkAuth();
            }
        });

        mSpinner = findViewById(R.id.age_spinner);

        String[] ages = getResources().getStringArray(R.array.today_age_spinner_items);
        // Open drop-down rows use the dark text colour, while the closed spinner shows the
        // selection in the primary colour. Each row view is cast to TextView, so the item layout's
        // root must be one.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_age_spinner, ages){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.primary_dark_text));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                return view;
            }
        };
        mSpinner.setAdapter(adapter);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Position maps to age by tens: position 0 gives 0, which counts as unselected,
                // and position 3 gives 30.
                mAge = position * 10;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The selection is restored after the first layout pass by turning the age back into a
        // position, so 30 becomes 3. The listener removes itself so later layouts do not reset the
        // user's choice.
        mSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSpinner.setSelection(mAge / 10);
                mSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * The result is sent only once a Firebase user exists or anonymous sign-in has completed. The
     * completion listener also runs when sign-in fails, so the activity finishes either way.
     */
    private void checkAuth(){
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if(firebaseAuth.getCurrentUser() == null) {
            showProgressDialog();
            firebaseAuth.signInAnonymously().addOnCompleteListener((task) -> finishResult());
        }else
            finishResult();
    }

    /**
     * Returns the chosen age under the same "age" key the activity reads on launch.
     */
    private void finishResult(){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("age", mAge);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
