package com.dravaro.gulgram.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravaro.gulgram.MainActivity;
import com.dravaro.gulgram.ad.AdsHelper;
import com.dravaro.stubs.server.StubServers;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/**
 * Plays the host's part at the program's start: the replacement servers answer, MainActivity is
 * created from an intent as Android does, its permission request is answered as a person would
 * answer it, the main looper runs until the intro has ended, and the token event is delivered.
 */
public final class StartHost {
    private StartHost() {
    }

    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    public static ActivityController<MainActivity> start(Intent intent) {
        StubServers.start();
        AdsHelper.REQUEST_TIME.clear(); // a new process: no ad has been requested yet
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        answerPermissions(controller.get(), true);
        idle(2000);
        deliverTokenEvent(controller.get());
        return controller;
    }

    /** The token event, as the host delivers it: the service declared for it is created and told. */
    static void deliverTokenEvent(Context context) {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        ResolveInfo declared = context.getPackageManager().resolveService(event, 0);
        try {
            Class<? extends FirebaseInstanceIdService> type =
                    Class.forName(declared.serviceInfo.name).asSubclass(FirebaseInstanceIdService.class);
            Robolectric.buildService(type, event).create().get().onTokenRefresh();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the screen the activity asked Android to start next (null if none). */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        idle(2000);
        return activity;
    }

    /** Grants or denies every permission of the last request, as the system dialog reports it. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog, answered here
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the views a person sees, top to bottom. */
    public static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), out);
        }
    }
}
