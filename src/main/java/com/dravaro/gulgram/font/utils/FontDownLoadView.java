/*
 * Base layout for views that show a font variant and must react when its download finishes.
 * Subclasses resolve a FontInfo with setFontData, then call getStatus or doDownload; when a
 * download is running or has just been started, a listener is registered with FontDownLoadManager
 * under a task key. That listener posts a message to a main-looper DownloadHandler, which calls
 * onDownloaded. The view holds at most one key and listener pair at a time, and detaching from the
 * window unregisters it and shuts the handler down.
 */
package com.dravaro.gulgram.font.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontProvider;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public abstract class FontDownLoadView extends LinearLayout {

    /**
     * Set together and cleared together; clear() unregisters only when both are non-null.
     */
    private String mTaskKey;
    private DownloadHandler mDownloadHandler;
    private FontDownLoadTask.OnFontDownloadListener mDownloadListener;

    public FontDownLoadView(Context context) {
        this(context, null);
    }

    public FontDownLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontDownLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregister first, then mark the handler closed, drop queued messages and null it. A
        // message already queued is skipped, and the listener lambda stops sending once the field
        // is null.
        clear();
        if (mDownloadHandler != null) {
            mDownloadHandler.close();
            mDownloadHandler.removeCallbacksAndMessages(null);
            mDownloadHandler = null;
        }
    }

    protected FontInfo setFontData(FontData fontData) {
        clear();
        return FontProvider.getInstance().getFontInfo(fontData.getFontIndex());
    }

    /**
     * Only when the task is IN_PROGRESS does this attach to the running task. A null key leaves
     * the view with no registration, so onDownloaded will not fire for that task.
     */
    protected FontDownLoadManager.DownloadStatus getStatus(FontInfo fontInfo, byte variant) {
        FontDownLoadManager fontDownLoadManager = FontDownLoadManager.getInstance();
        FontDownLoadManager.DownloadStatus status = fontDownLoadManager.getStatus(fontInfo, variant);
        if (status == FontDownLoadManager.DownloadStatus.IN_PROGRESS) {
            clear();
            FontDownLoadTask.OnFontDownloadListener fontDownloadListener = createFontDownloadListener();
            String key = fontDownLoadManager.addDownloadListener(fontInfo, variant, fontDownloadListener);
            if (key != null) {
                mTaskKey = key;
                mDownloadListener = fontDownloadListener;
            }
        }
        return status;
    }

    protected ByteBuffer getThumbnailBuffer(FontInfo fontInfo, byte variant) {
        return FontProvider.getInstance().getThumbnailBuffer(fontInfo, variant);
    }

    /**
     * Returns true whenever the manager hands back a task key, even if adding the listener failed;
     * in that case no onDownloaded callback follows.
     */
    protected boolean doDownload(FontInfo fontInfo, byte variant) {
        clear();
        FontDownLoadManager fontDownLoadManager = FontDownLoadManager.getInstance();
        String key = fontDownLoadManager.download(fontInfo, variant);
        if (key != null) {
            FontDownLoadTask.OnFontDownloadListener fontDownloadListener = createFontDownloadListener();
            if (fontDownLoadManager.addDownloadListener(key, fontDownloadListener) != null) {
                mTaskKey = key;
                mDownloadListener = fontDownloadListener;
            }
            return true;
        }
        return false;
    }

    private void clear() {
        if (mTaskKey != null && mDownloadListener != null) {
            FontDownLoadManager.getInstance().removeDownloadListener(mTaskKey, mDownloadListener);
            mTaskKey = null;
            mDownloadListener = null;
        }
    }

    /**
     * The handler is created once and shared by every listener this view creates. The lambda
     * ignores key and success, so onDownloaded runs on the main thread after both successful and
     * failed downloads.
     */
    private FontDownLoadTask.OnFontDownloadListener createFontDownloadListener() {
        if (mDownloadHandler == null) {
            mDownloadHandler = new DownloadHandler(this);
        }
        return (key, success) -> {
            if (mDownloadHandler != null) {
                mDownloadHandler.sendEmptyMessage(0);
            }
        };
    }

    protected abstract void onDownloaded();

    /**
     * Holds the view weakly so a pending message does not keep a detached view alive; close()
     * makes later messages no-ops.
     */
    static class DownloadHandler extends Handler {

        private boolean close = false;
        WeakReference<FontDownLoadView> mRef;

        public DownloadHandler(FontDownLoadView downloadView) {
            super(Looper.getMainLooper());
            mRef = new WeakReference<>(downloadView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FontDownLoadView fontDownLoadView = mRef.get();
            if (fontDownLoadView != null && !close) {
                fontDownLoadView.onDownloaded();
            }
        }

        public void close() {
            close = true;
        }
    }
}
