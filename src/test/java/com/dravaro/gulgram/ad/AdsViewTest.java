/*
 * Checks that a native ad view for the SHARE_NATIVE placement reports a failed request to its
 * listener exactly once and adds no child views.
 */
package com.dravaro.gulgram.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsViewTest {

    @Test
    public void nativeAdRequestReportsNoAdToTheListener() {
        AdsViewNative view = new AdsViewNative(RuntimeEnvironment.getApplication());
        List<AdsStatus> reported = new ArrayList<>();
        view.setListener(new AdsViewListener() {
            @Override public void onLoad(AdsStatus status) { reported.add(status); }
            @Override public void onClosed() { }
        });
        view.setPlacement(AdsPlacement.SHARE_NATIVE);
        view.request();
        // Running the main looper delivers the posted callbacks before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // No ad is served here: the request ends in FAIL (no fill), reported once.
        assertEquals(List.of(AdsStatus.FAIL), reported);
        // A failed request leaves the view empty.
        assertEquals(0, view.getChildCount());
    }
}
