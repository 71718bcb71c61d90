/*
 * Builds the settings screen: it shows the app version, two expandable sections (font licenses and
 * libraries), links to the privacy and terms web pages, and a row showing whether notifications
 * are on. onCreate binds views through setupView, fills in the version, sets region-specific
 * visibility, adds the font license rows, then collapses both sections. The isShowFontDetail and
 * isShowLibraryDetail flags are changed only by setFontUI and setLibraryUI, and the row click
 * handlers invert them. onResume re-reads the system notification state so the switch matches any
 * change made in system settings.
 */
package com.dravaro.gulgram;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.font.FontLicenseDto;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.pixabay.service.PixabayService;
import com.dravaro.gulgram.ui.setting.FontDetailItem;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;

import java.util.List;

public class SettingActivity extends RootActivity {

    TextView   mVersion;
    ViewGroup  mPrivacyBtn;
    ViewGroup  mTermsBtn;
    LinearLayout mFontDetailView;
    ImageView    mFontDropDownView;
    LinearLayout mLibraryDetailView;
    ImageView    mLibraryDropDownView;
    TextView mGoogleText;
    SwitchCompat mPushSwitch;
    ImageView    mPushChevron;

    /**
     * Each flag mirrors whether its detail section is currently visible, so a click on the header
     * can flip it by passing the negated flag.
     */
    private boolean isShowFontDetail;
    private boolean isShowLibraryDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Must run before anything below, because it assigns every view field used later in
        // onCreate.
        setupView();

        try {
            // For example, versionName "1.2.0" with versionCode 12 displays as "1.2.0 ( 12 )". If
            // the lookup fails, the error is logged and the text keeps its layout value.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;
            mVersion.setText(version + " ( " + verCode + " )");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }


        // When isKorea is true, the Google font text is hidden and the font dropdown arrow and
        // terms row are shown; otherwise the reverse. The font row click in setupView repeats this
        // check, so outside Korea the section cannot be expanded.
        if(AndroidUtils.isKorea()){
            mGoogleText.setVisibility(View.GONE);
            mFontDropDownView.setVisibility(View.VISIBLE);
            mTermsBtn.setVisibility(View.VISIBLE);
        }else{
            mGoogleText.setVisibility(View.VISIBLE);
            mFontDropDownView.setVisibility(View.GONE);
            mTermsBtn.setVisibility(View.GONE);
        }

        // Rows are added before setFontUI(false), so the section starts collapsed but already
        // filled.
        initFontDetail();
        setFontUI(false);
        setLibraryUI(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume rather than once, so that coming back from the system
        // notification settings shows the new state.
        updatePushUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the license rows that initFontDetail added to the container.
        mFontDetailView.removeAllViews();
    }

    private void setupView() {
        mVersion         = (TextView)findViewById(R.id.setting_version);
        mPrivacyBtn      = (ViewGroup)findViewById(R.id.setting_privacy);
        mTermsBtn        = (ViewGroup)findViewById(R.id.setting_terms);
        mFontDetailView  = (LinearLayout)findViewById(R.id.setting_font_detail);
        mFontDropDownView= (ImageView)findViewById(R.id.setting_font_dropdown);
        mLibraryDetailView = (LinearLayout)findViewById(R.id.setting_library_detail);
        mLibraryDropDownView= (ImageView)findViewById(R.id.setting_library_dropdown);
        mGoogleText = (TextView)findViewById(R.id.setting_font_google);
        mPushSwitch = (SwitchCompat) findViewById(R.id.today_push_switch);
        mPushChevron = (ImageView) findViewById(R.id.today_push_chevron);

        findViewById(R.id.back_btn).setOnClickListener(v->finish());
        findViewById(R.id.setting_photo).setOnClickListener(v->{
            PixabayService.link(SettingActivity.this, "https://pixabay.com");
        });
        // Passing the negated flag makes each tap alternate between expanded and collapsed.
        findViewById(R.id.setting_library).setOnClickListener(v->setLibraryUI(!isShowLibraryDetail));
        findViewById(R.id.setting_font).setOnClickListener(v->{
            if(AndroidUtils.isKorea()){
                setFontUI(!isShowFontDetail);
            }
        });

        findViewById(R.id.setting_privacy).setOnClickListener(v->{
            Intent intent = new Intent(SettingActivity.this, WebActivity.class);
            intent.putExtra("title", getString(R.string.setting_privacy));
            intent.putExtra("url", "https://app.example/privacypolicy.html");
            startActivity(intent);
        });

        findViewById(R.id.setting_terms).setOnClickListener(v->{
            Intent intent = new Intent(SettingActivity.this, WebActivity.class);
            intent.putExtra("title", getString(R.string.setting_terms));
            intent.putExtra("url", "https://app.example/terms_conditions.html");
            startActivity(intent);
        });

        // The whole row handles taps. The switch inside it is made non-clickable in updatePushUI,
        // so it only displays the state.
        findViewById(R.id.today_setting_push).setOnClickListener(v -> openNotificationSettings());
    }

    private void initFontDetail() {
        List<FontLicenseDto> fontLicenses = FontProvider.getInstance().getFontLicenseList(this);
        // With a null or empty list, the font section stays empty but can still be expanded.
        if (fontLicenses == null || fontLicenses.isEmpty()) return;
        for (FontLicenseDto fontLicenseDto : fontLicenses) {
            FontDetailItem item = new FontDetailItem(this);
            item.setData(fontLicenseDto);
            mFontDetailView.addView(item);
        }
    }

    /**
     * true shows the less arrow and makes the list visible; false shows the more arrow and removes
     * the list from layout with GONE.
     */
    private void setFontUI(boolean showed){
        isShowFontDetail = showed;
        if(showed){
            mFontDropDownView.setImageResource(R.drawable.ic_expand_less_black_24dp);
            mFontDetailView.setVisibility(View.VISIBLE);
        }else{
            mFontDropDownView.setImageResource(R.drawable.ic_expand_more_black_24dp);
            mFontDetailView.setVisibility(View.GONE);
        }
    }
    private void setLibraryUI(boolean showed){
        isShowLibraryDetail = showed;
        if(showed){
            mLibraryDropDownView.setImageResource(R.drawable.ic_expand_less_black_24dp);
            mLibraryDetailView.setVisibility(View.VISIBLE);
        }else{
            mLibraryDropDownView.setImageResource(R.drawable.ic_expand_more_black_24dp);
            mLibraryDetailView.setVisibility(View.GONE);
        }
    }

    private void openNotificationSettings() {
        Intent intent;
        // On API 26 and above, this opens the app's own notification page, chosen by the package
        // extra. Older versions open the app details page, addressed by a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + getPackageName()));
        }
        startActivity(intent);
    }

    private void updatePushUI() {
         // NotificationManager.areNotificationsEnabled exists from API 24. Below that, the switch
         // is hidden and only the chevron is shown, since the state cannot be read.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
             mPushChevron.setVisibility(View.GONE);
             mPushSwitch.setVisibility(View.VISIBLE);

             boolean enabled = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
             mPushSwitch.setChecked(enabled);
             // Keeps a tap on the switch from toggling it locally. Its checked state only ever
             // comes from the system value read above.
             mPushSwitch.setClickable(false);  // no action on switch, just view
         } else {
             mPushChevron.setVisibility(View.VISIBLE);
             mPushSwitch.setVisibility(View.GONE);
         }
    }

}
