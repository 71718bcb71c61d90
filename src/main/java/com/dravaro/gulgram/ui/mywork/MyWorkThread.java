/*
 * A one-shot thread that collects the paths of the .json files directly inside the project
 * directory, without recursing. It sorts them in descending order and passes them to the listener.
 * The callback runs on this worker thread, so the listener must move any UI work to the main
 * thread itself.
 */
package com.dravaro.gulgram.ui.mywork;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyWorkThread extends Thread {

    public interface OnMyWorkThreadListener {
        void onComplete(List<String> filePaths);
    }

    final File mProjectDir;
    final OnMyWorkThreadListener mListener;

    public MyWorkThread(File projectDir, OnMyWorkThreadListener listener) {
        mProjectDir = projectDir;
        mListener   = listener;
    }

    @Override
    public void run() {
        super.run();


        List<String> files = new ArrayList<>();
        try {
            // listFiles returns null when the path is not a directory or cannot be read; the
            // listener then receives an empty list.
            File[] subFiles = mProjectDir.listFiles();
            if (subFiles != null) {
                for (File file : subFiles) {
                    if (!file.isDirectory() && file.getName().endsWith(".json")) {
                        files.add(file.getPath());
                    }
                }
            }

            // Reverse lexical order of the full paths, so for example ".../b.json" comes before
            // ".../a.json".
            Collections.sort(files, Collections.reverseOrder());
        } catch(Exception ignore) {

        }

        // Reached even after an exception, in which case the list holds whatever was collected
        // before the failure, possibly unsorted.
        mListener.onComplete(files);
    }

}
