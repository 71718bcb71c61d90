/*
 * Checks SettingActivity's version label, font licence section and privacy link, switching the
 * default locale to decide whether the licence list opens. The first test runs with a Korean
 * locale and follows the privacy click into WebActivity, checking its title and the page it loads.
 * The second leaves the locale unchanged and expects the licence list to stay hidden and the
 * Google font row to show.
 */
package com.dravaro.gulgram.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.SettingActivity;
import com.dravaro.gulgram.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void resetLocale() {
        // Locale.setDefault is process-wide, so without this reset the Korean locale would carry
        // into later tests and change what the settings screen shows.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void settingsShowVersionFontLicencesAndPages() {
        Locale.setDefault(Locale.KOREA); // the licence list opens on a Korean device only
        Intent info = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class); // the home's info button
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, info).setup().get();

        // The label shows the version name and code in the form "name ( code )".
        assertEquals("1.0 ( 1 )", settings.<TextView>findViewById(R.id.setting_version).getText().toString());
        settings.findViewById(R.id.setting_font).performClick();
        LinearLayout licences = settings.findViewById(R.id.setting_font_detail);
        assertEquals(View.VISIBLE, licences.getVisibility());
        // DejaVu Fonts must be the only licence entry in the list.
        assertEquals(1, licences.getChildCount());
        assertEquals("DejaVu Fonts", licences.<TextView>findViewById(R.id.font_item_title).getText().toString());

        settings.findViewById(R.id.setting_privacy).performClick();
        // The privacy click starts WebActivity; that intent is then used to create it, so its
        // title and loaded URL can be checked.
        Intent page = shadowOf(settings).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("Privacy policy", web.<TextView>findViewById(R.id.web_title).getText().toString());
        assertEquals("https://app.example/privacypolicy.html", shadowOf(web.<WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void outsideKoreaTheLicenceListStaysClosed() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_font).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.setting_font_detail).getVisibility());
        // Outside Korea the Google font row is shown in place of the licence list.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_font_google).getVisibility());
    }
}
