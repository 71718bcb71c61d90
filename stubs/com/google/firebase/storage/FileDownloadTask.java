// Stand-in for Firebase Storage (not served here): a download-to-file task.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    final String path;

    FileDownloadTask(String path) { this.path = path; }

    public static class TaskSnapshot {
        private final long transferred, total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }
    }
}
