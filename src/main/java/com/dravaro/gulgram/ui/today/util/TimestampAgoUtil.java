/*
 * Turns a Firestore Timestamp or epoch milliseconds into a relative-time string: a count followed
 * by a localized suffix for seconds, minutes, hours or days, or one fixed string from seven days
 * on. Strings are read through the application context.
 */
package com.dravaro.gulgram.ui.today.util;

import androidx.core.content.ContextCompat;

import com.google.firebase.Timestamp;
import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.R;

import java.util.concurrent.TimeUnit;

public class TimestampAgoUtil {
    public static String getTimeAgo(Timestamp time) {
        // A null timestamp gives an empty string rather than a suffix.
        if (time == null) {
            return "";
        }

        long milliSec = time.toDate().getTime();
        return getTimeAgo(milliSec);
    }

    public static String getTimeAgo(long time) {
        // Each unit below truncates toward zero: a difference of 90,000 ms gives 90 seconds and 1
        // minute, so the result is "1" plus the minutes suffix. A future time makes the difference
        // negative, which falls into the seconds branch with a negative count.
        long diff = System.currentTimeMillis() - time;

        long sec = TimeUnit.MILLISECONDS.toSeconds(diff);
        long min = TimeUnit.MILLISECONDS.toMinutes(diff);
        long hour = TimeUnit.MILLISECONDS.toHours(diff);
        long day = TimeUnit.MILLISECONDS.toDays(diff);

        // Month과 Year는 단순 환산
        long month = day / Month;
        long year = day / Year;

        if (sec < 60) {
            return sec + ContextCompat.getString(GulgramApplication.getAppContext(), R.string.ago_seconds);
        }
        else if (min < 60) {
            return min + ContextCompat.getString(GulgramApplication.getAppContext(), R.string.ago_minutes);
        }
        else if (hour < 24) {
            return hour + ContextCompat.getString(GulgramApplication.getAppContext(), R.string.ago_hours);
        }
        else if (day < 7) {
            return day + ContextCompat.getString(GulgramApplication.getAppContext(), R.string.ago_days);
        }
        else {
            return ContextCompat.getString(GulgramApplication.getAppContext(), R.string.ago_longtime);
        }
    }

    final private static long Month = 30L;
    final private static long Year = 365L;
}
