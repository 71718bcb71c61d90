/*
 * Activity screen that shows a running text log. One button runs FontDataMakeThread and appends
 * its progress and completion messages; another downloads a typeface through the Google Play
 * services font provider and applies it to the log view. Every change to mLog and to the text view
 * goes through main-looper handlers.
 */
package com.dravaro.gulgram.font.make;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.font.make.task.FontDataMakeThread;
import com.dravaro.gulgram.utils.LogUtils;

public class FontMaker extends RootActivity {

    Handler mHandler;
    Runnable mUpdateLog;
    TextView mTitleView;
    /**
     * Holds the accumulated log text, one message per line; each redraw replaces the view's text
     * with the whole string.
     */
    String mLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_fontmaker);

        mHandler = new Handler(Looper.getMainLooper());
        // The lambda reads mTitleView when it runs, not when it is created, so it uses the view
        // assigned below.
        mUpdateLog = () -> mTitleView.setText(mLog);

        findViewById(R.id.actionbar_back).setOnClickListener((view) -> {
            onBack();
        });

        mTitleView = findViewById(R.id.debug_textview);
        mLog = "";

        findViewById(R.id.actionbar_load).setOnClickListener((view -> {
            new FontDataMakeThread(new FontDataMakeThread.OnFontDataMakeListener() {
                @Override
                public void onProgress(String log) {
                    // Both steps are posted to the main looper in this order, so addLog runs
                    // before mUpdateLog and the shown text already includes the new message.
                    mHandler.post(() -> addLog(log));
                    mHandler.post(mUpdateLog);
                }

                @Override
                public void onComplete(String log) {
                    mHandler.post(() -> addLog(log));
                    mHandler.post(mUpdateLog);
                }
            }).start();
        }));

        findViewById(R.id.actionbar_check).setOnClickListener((view -> {

        }));

        findViewById(R.id.actionbar_execute).setOnClickListener((view -> {
            // Asks for Open Sans at weight 800, upright, with the certificate array resource used
            // to verify the provider package.
            FontRequest request = new FontRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    "name=Open Sans&weight=800&italic=0",
                    R.array.com_google_android_gms_fonts_certs);

            // The callback is delivered on a main-looper handler, which is what allows it to touch
            // mTitleView directly.
            FontsContractCompat.requestFont(FontMaker.this, request, new FontsContractCompat.FontRequestCallback() {
                @Override
                public void onTypefaceRetrieved(Typeface typeface) {
                    LogUtils.d("Download Typeface : " + typeface.toString());
                    addLog("Download Typeface Success");
                    mTitleView.setTypeface(typeface);
                    mTitleView.setText(mLog);
                }

                @Override
                public void onTypefaceRequestFailed(int reason) {
                    LogUtils.d("Download Typeface fail : " + reason);
                    addLog("Download Typeface fail : " + reason);
                    mTitleView.setText(mLog);
                }
            }, new Handler(Looper.getMainLooper()));
        }));
    }

    private void addLog(String log) {
        mLog += log;
        mLog += "\n";
    }

}
