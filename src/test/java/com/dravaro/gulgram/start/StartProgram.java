package com.dravaro.gulgram.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.dravaro.gulgram.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The README's start command, not a test: {@code mvn -B -q test -Dtest=StartProgram
 * [-Dstart.intent=share|today|today_public]}. Starts the program from the launcher (or the picked
 * intent), lets the start-up finish, prints the visible texts of the screen shown and writes a PNG
 * of it to target/start-<intent>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        String pick = System.getProperty("start.intent", "launcher");
        Intent intent = StartHost.launcher();
        if (pick.equals("share")) {
            intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedImage()));
        } else if (pick.startsWith("today")) {
            // Push payloads are routed on a Korean device only.
            Locale.setDefault(Locale.KOREA);
            intent.putExtra(pick, "1");
        }
        Activity shown = StartHost.start(intent).get();
        Activity next = StartHost.startNext(shown);
        if (next != null) shown = next;
        // background work (image loads, the IP lookup) gets real time to finish
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            StartHost.idle(50);
        }

        List<String> texts = new ArrayList<>();
        View root = shown.getWindow().getDecorView();
        StartHost.visibleTexts(root, texts);
        System.out.println("Screen: " + shown.getClass().getName());
        for (String text : texts) System.out.println("  " + text);
        System.out.println("IP address from the IP-echo replacement: " + PreferenceUtils.getIPAddress());

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + pick + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** A photo another app shares: a plain picture in this app's cache. */
    static File sharedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x4F, 0x8A, 0xC9));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
