// Stand-in for Firebase Remote Config (not served here): values come from the in-app defaults XML
// (<defaultsMap><entry><key/><value/></entry>); there is no server, so a fetch activates nothing new.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves string and boolean values read from the defaults XML through one shared instance. That
 * instance exists even when FirebaseApp was never initialized, whereas Remote Config's
 * getInstance() then throws IllegalStateException.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setDefaultsAsync(int xmlResId) {
        try {
            XmlResourceParser parser = context().getResources().getXml(xmlResId);
            String tag = null, key = null, value = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (e == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText(); else if ("value".equals(tag)) value = parser.getText();
                } else if (e == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) values.put(key, value);
                        key = value = null;
                    }
                    tag = null;
                }
            }
            parser.close();
            return post(null, null);
        } catch (Exception e) {
            return post(null, e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        return post(false, null);
    }

    /** An unknown key reads as "". */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }

    private static Context context() throws Exception {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        }
    }

    private static <T> Task<T> post(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) source.setException(error); else source.setResult(result);
        });
        return source.getTask();
    }
}
