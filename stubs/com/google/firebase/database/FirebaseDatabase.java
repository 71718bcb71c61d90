// Stand-in for Firebase Realtime Database (not served here): an in-memory tree per database URL that
// does the real work within one run; listener callbacks and task results are posted to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    private final Map<String, Object> root = new HashMap<>();
    final List<Query.Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() { return getInstance("default"); }

    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase db = INSTANCES.get(url);
        if (db == null) INSTANCES.put(url, db = new FirebaseDatabase());
        return db;
    }

    /** Test hook: forgets every database and listener. */
    public static synchronized void resetForTests() { INSTANCES.clear(); }

    public DatabaseReference getReference() { return new DatabaseReference(this, new ArrayList<>()); }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** Plain value at path (live object, copy before handing out). */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String s : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    /** Writes a plain value (null deletes) without notifying. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value == null) return;
                node.put(path.get(i), next = new HashMap<String, Object>());
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value != null) { node.put(last, value); return; }
        node.remove(last);
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    /** Re-evaluates every listener after a write and posts the resulting events. */
    synchronized void changed() {
        for (Query.Registration r : new ArrayList<>(registrations)) r.update();
    }
}
