// Stand-in for Firebase Storage (not served here): an in-memory bucket per URL keeping bytes and
// metadata per path within one run; task results are posted to the main looper. bytes() lets the local
// download server (com.dravaro.stubs.server.StubServers) read an object.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();
    final String bucket;
    /** path (no leading "/") -> {byte[] bytes, StorageMetadata metadata} */
    final Map<String, Object[]> objects = new TreeMap<>();

    private FirebaseStorage(String bucket) { this.bucket = bucket; }

    public static FirebaseStorage getInstance() { return getInstance("gs://default"); }

    public static synchronized FirebaseStorage getInstance(String url) {
        FirebaseStorage s = INSTANCES.get(url);
        if (s == null) INSTANCES.put(url, s = new FirebaseStorage(url.replaceFirst("^gs://", "").replaceAll("/+$", "")));
        return s;
    }

    /** The bytes stored at path in bucket (a bucket name without gs://), or null: read by the local download server. */
    public static synchronized byte[] bytes(String bucket, String path) {
        for (FirebaseStorage s : INSTANCES.values()) {
            if (!s.bucket.equals(bucket)) continue;
            synchronized (s) {
                Object[] o = s.objects.get(path);
                if (o != null) return ((byte[]) o[0]).clone();
            }
        }
        return null;
    }

    /** Test hook: forgets every bucket. */
    public static synchronized void resetForTests() { INSTANCES.clear(); }

    public StorageReference getReference() { return new StorageReference(this, ""); }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
