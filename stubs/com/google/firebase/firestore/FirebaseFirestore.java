// Stand-in for Firebase Firestore (not served here): an in-memory document store per named database,
// doing the real work within one run. Writes apply at once; every Task completes on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Holds each named database as a path-sorted map in memory and applies every commit at once under
 * the instance lock, so no other client ever sees these writes, unlike Firestore.
 */
public class FirebaseFirestore {
    static final Object MISSING = new Object();
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();
    private static final Random RANDOM = new Random();
    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>(); // document path -> fields (never changed in place)

    public static synchronized FirebaseFirestore getInstance(String database) {
        FirebaseFirestore db = INSTANCES.get(database);
        if (db == null) INSTANCES.put(database, db = new FirebaseFirestore());
        return db;
    }

    /** Clears every database's documents (for tests). */
    public static synchronized void resetForTests() {
        for (FirebaseFirestore db : INSTANCES.values()) synchronized (db) { db.docs.clear(); }
    }

    public CollectionReference collection(String path) {
        // There is no path check here: Firestore throws IllegalArgumentException for a collection
        // path with an even number of segments, while this stub builds the reference anyway.
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    static String autoId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return id.toString();
    }

    synchronized DocumentSnapshot snapshot(String path) {
        return new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), docs.get(path));
    }

    /** The documents directly inside a collection. */
    synchronized List<QueryDocumentSnapshot> children(String collection) {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.subMap(collection + "/", collection + "/\uffff").entrySet()) {
            String id = e.getKey().substring(collection.length() + 1);
            if (id.indexOf('/') < 0) out.add(new QueryDocumentSnapshot(id, e.getValue()));
        }
        return out;
    }

    /** Applies a batch's operations all together, or none when an update finds no document. */
    synchronized Exception apply(List<Object[]> ops) {
        Map<String, Map<String, Object>> staged = new LinkedHashMap<>(); // null = deleted
        for (Object[] op : ops) {
            String path = ((DocumentReference) op[1]).path;
            @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) op[2];
            if ("delete".equals(op[0])) {
                staged.put(path, null);
            } else if ("set".equals(op[0])) {
                staged.put(path, data);
            } else {
                Map<String, Object> current = staged.containsKey(path) ? staged.get(path) : docs.get(path);
                // This is a plain FirebaseException, whereas Firestore fails with a
                // FirebaseFirestoreException whose getCode() is NOT_FOUND, so callers that check
                // that code find no match here.
                if (current == null) return new FirebaseException("NOT_FOUND: No document to update: " + path);
                current = copyMap(current);
                for (Map.Entry<String, Object> e : data.entrySet()) {
                    String[] parts = e.getKey().split("\\.");
                    Map<String, Object> target = current;
                    for (int i = 0; i < parts.length - 1; i++) {
                        Object next = target.get(parts[i]);
                        if (!(next instanceof Map)) target.put(parts[i], next = new HashMap<String, Object>());
                        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) next;
                        target = m;
                    }
                    target.put(parts[parts.length - 1], e.getValue());
                }
                staged.put(path, current);
            }
        }
        for (Map.Entry<String, Map<String, Object>> e : staged.entrySet()) {
            if (e.getValue() == null) docs.remove(e.getKey()); else docs.put(e.getKey(), e.getValue());
        }
        return null;
    }

    /** Deep copy as Firestore stores values: whole numbers become Long, Float becomes Double. */
    static Object copy(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put(String.valueOf(e.getKey()), copy(e.getValue()));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) out.add(copy(o));
            return out;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Map<String, Object> map) {
        return (Map<String, Object>) copy(map);
    }

    /** A field by dotted path, or MISSING. */
    static Object field(Map<String, Object> data, String path) {
        Object value = data;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(part)) return MISSING;
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    /** Completes a Task later on the main looper, so listeners never run inside the calling method. */
    static <T> Task<T> post(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) source.setException(error); else source.setResult(result);
        });
        return source.getTask();
    }
}
