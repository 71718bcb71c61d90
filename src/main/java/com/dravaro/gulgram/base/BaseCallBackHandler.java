/*
 * Main-thread Handler that can be closed: closeHandle sets a flag and drops queued messages, and
 * the static SafeSendMessage overloads send nothing when the handler is null or closed. A
 * handleMessage override can check isClose to ignore a message delivered after closing.
 */
package com.dravaro.gulgram.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

public class BaseCallBackHandler extends Handler {
    private boolean _close = false;

    public BaseCallBackHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
        // creates the handler.
        super(Looper.getMainLooper());
    }

    public void closeHandle() {
        _close = true;
        this.removeCallbacksAndMessages(null);
    }

    public static void SafeSendMessage(@Nullable BaseCallBackHandler handler, int what, long delay) {
        if(handler == null || handler.isClose())
            return;

        handler.sendEmptyMessageDelayed(what, delay);
    }

    public static void SafeSendMessage(@Nullable BaseCallBackHandler handler, int what, @Nullable Object obj) {
        if(handler == null || handler.isClose())
            return;

        handler.obtainMessage(what, obj).sendToTarget();
    }

    public static void SafeSendMessage(@Nullable BaseCallBackHandler handler, int what, @Nullable Object obj, long delay) {
        if(handler == null || handler.isClose())
            return;

        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;

        handler.sendMessageDelayed(msg, delay);
    }

    public boolean isClose() {
        return _close;
    }
}
