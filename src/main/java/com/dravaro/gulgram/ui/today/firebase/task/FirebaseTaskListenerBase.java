/*
 * Adds a listener that is called on the main thread. start creates a fresh main-looper handler
 * before running the task. postResult stores the result and posts delivery through that handler.
 * The listener is skipped if stop has already run, and in every case the task then stops, which
 * drops any other pending posts.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import android.os.Handler;
import android.os.Looper;

public abstract class FirebaseTaskListenerBase<T> extends FirebaseTaskNoListenerBase<T> {
    public interface OnTaskCompleteListener<T> {
        void onComplete(T result);
    }

    protected final OnTaskCompleteListener<T> mListener;
    protected Handler mHandler;//ui thread handler
    public FirebaseTaskListenerBase(OnTaskCompleteListener<T> listener) {
        this.mListener = listener;
    }

    @Override
    public void start() {
        removeHandler();
        mHandler = new Handler(Looper.getMainLooper());
        super.start();
    }

    @Override
    public void stop() {
        removeHandler();
        super.stop();
    }

    private void removeHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    //ui thread post
    protected void postResult(T result) {
        this.mResult = result;
        if (mAlive) {
            // With no handler, the result is stored and the task stops, but no listener is called.
            if (mHandler != null) {
                mHandler.post(() -> {
                    if (mAlive) {
                        mListener.onComplete(mResult);
                    }
                    stop();
                });
            }
            else {
                stop();
            }
        }
    }
}
