// Stand-in for Firebase Storage (not served here): a path in the in-memory bucket. The work is done at
// call time; the returned task completes on the main looper. Download URLs are https ones that the
// local server (com.dravaro.stubs.server.StubServers) answers from the same store.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String child) {
        StringBuilder p = new StringBuilder(path);
        for (String s : child.split("/")) if (!s.isEmpty()) p.append(p.length() > 0 ? "/" : "").append(s);
        return new StorageReference(storage, p.toString());
    }

    public String getPath() { return "/" + path; }
    public String getName() { return path.substring(path.lastIndexOf('/') + 1); }

    @Override
    public String toString() { return "gs://" + storage.bucket + "/" + path; }

    private Object[] object() throws FileNotFoundException {
        synchronized (storage) {
            Object[] o = storage.objects.get(path);
            // A missing object fails with a plain FileNotFoundException here. Firebase reports a
            // StorageException with an object-not-found code, so a caller that tests for
            // StorageException finds no match.
            if (o == null) throw new FileNotFoundException("Object does not exist at location: " + this);
            return o;
        }
    }

    private static <R> Task<R> done(R result, Exception error) {
        TaskCompletionSource<R> tcs = new TaskCompletionSource<>();
        FirebaseStorage.post(() -> { if (error == null) tcs.setResult(result); else tcs.setException(error); });
        return tcs.getTask();
    }

    public UploadTask putBytes(byte[] bytes) { return putBytes(bytes, null); }
    public UploadTask putFile(Uri uri) { return putFile(uri, null); }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return upload(out.toByteArray(), metadata, null);
        } catch (Exception e) {
            return upload(null, metadata, e);
        }
    }

    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) { return upload(bytes.clone(), metadata, null); }

    private UploadTask upload(byte[] bytes, StorageMetadata metadata, Exception error) {
        UploadTask task = new UploadTask();
        StorageMetadata stored = null;
        if (error == null) synchronized (storage) {
            stored = new StorageMetadata(metadata != null ? new HashMap<>(metadata.custom) : new HashMap<>(), System.currentTimeMillis());
            storage.objects.put(path, new Object[]{bytes, stored});
        }
        UploadTask.TaskSnapshot snapshot = new UploadTask.TaskSnapshot(stored);
        FirebaseStorage.post(() -> task.finish(snapshot, error));
        return task;
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            byte[] b = (byte[]) object()[0];
            // A too-large object fails with a plain IOException here, where Firebase fails with a
            // StorageException.
            if (b.length > maxDownloadSizeBytes) throw new IOException("Object is larger than " + maxDownloadSizeBytes + " bytes");
            return done(b.clone(), null);
        } catch (IOException e) {
            return done(null, e);
        }
    }

    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        Exception error = null;
        try {
            byte[] b = (byte[]) object()[0];
            try (FileOutputStream out = new FileOutputStream(destination)) { out.write(b); }
        } catch (IOException e) {
            error = e;
        }
        FileDownloadTask.TaskSnapshot snapshot = new FileDownloadTask.TaskSnapshot();
        Exception failure = error;
        FirebaseStorage.post(() -> task.finish(snapshot, failure));
        return task;
    }

    public Task<StorageMetadata> getMetadata() {
        try {
            return done((StorageMetadata) object()[1], null);
        } catch (IOException e) {
            return done(null, e);
        }
    }

    /** The object's https download Uri, answered by the local server (StubServers) from this store. */
    public Task<Uri> getDownloadUrl() {
        try {
            object();
            // The URL carries no download token, unlike the URLs Firebase hands out.
            return done(Uri.parse("https://firebasestorage.googleapis.com/v0/b/" + storage.bucket + "/o/" + Uri.encode(path) + "?alt=media"), null);
        } catch (IOException e) {
            return done(null, e);
        }
    }

    /** Objects directly under this path, in name order, at most maxResults. */
    public Task<ListResult> list(int maxResults) {
        // maxResults is not range-checked here, whereas Firebase rejects values outside 1 to 1000.
        // The result also has no prefixes or page token.
        List<StorageReference> items = new ArrayList<>();
        String prefix = path.isEmpty() ? "" : path + "/";
        synchronized (storage) {
            for (Map.Entry<String, Object[]> e : storage.objects.entrySet()) {
                String k = e.getKey();
                if (items.size() < maxResults && k.startsWith(prefix) && k.indexOf('/', prefix.length()) < 0) items.add(new StorageReference(storage, k));
            }
        }
        return done(new ListResult(items), null);
    }

    public Task<Void> delete() {
        synchronized (storage) {
            if (storage.objects.remove(path) != null) return done(null, null);
        }
        return done(null, new FileNotFoundException("Object does not exist at location: " + this));
    }
}
