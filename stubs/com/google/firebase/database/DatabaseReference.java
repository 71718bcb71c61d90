// Stand-in for Firebase Realtime Database (not served here): a location in the in-memory tree; writes
// apply at once, listeners hear of them and the returned Task completes, both posted to the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime = -1;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) { super(db, path); }

    private static List<String> join(List<String> base, String rel) {
        List<String> p = new ArrayList<>(base);
        for (String s : rel.split("/")) if (!s.isEmpty()) p.add(s);
        return p;
    }

    public DatabaseReference child(String path) { return new DatabaseReference(db, join(this.path, path)); }

    public String getKey() { return path.isEmpty() ? null : path.get(path.size() - 1); }

    /** Child with a new key: 8 chars of creation time, then 12 random chars bumped within one millisecond. */
    public DatabaseReference push() {
        char[] id = new char[20];
        synchronized (lastRandom) {
            long now = Math.max(System.currentTimeMillis(), lastPushTime);
            boolean same = now == lastPushTime;
            lastPushTime = now;
            for (int i = 7; i >= 0; i--, now /= 64) id[i] = PUSH_CHARS.charAt((int) (now % 64));
            if (!same) for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
            else for (int i = 11; i >= 0 && (lastRandom[i] = (lastRandom[i] + 1) % 64) == 0; i--) { }
            for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        }
        return child(new String(id));
    }

    public Task<Void> setValue(Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("", value);
        return updateChildren(m);
    }

    public Task<Void> removeValue() { return setValue(null); }

    /** Multi-path write: each key is a path relative to here; a null value deletes. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (db) {
            for (Map.Entry<String, Object> e : update.entrySet()) db.write(join(path, e.getKey()), Values.toPlain(e.getValue()));
            db.changed();
        }
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        FirebaseDatabase.post(() -> tcs.setResult(null));
        return tcs.getTask();
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        updateChildren(update);
        FirebaseDatabase.post(() -> listener.onComplete(null, this));
    }

    /** Runs the handler on the main looper against the current value and commits what it returns. */
    public void runTransaction(Transaction.Handler handler) {
        FirebaseDatabase.post(() -> {
            boolean committed;
            DataSnapshot after;
            synchronized (db) {
                MutableData data = new MutableData(Values.copy(db.read(path)));
                Transaction.Result result = handler.doTransaction(data);
                committed = result.success;
                if (committed) {
                    db.write(path, result.data.value);
                    db.changed();
                }
                after = new DataSnapshot(this, Values.copy(db.read(path)), false);
            }
            handler.onComplete(null, committed, after);
        });
    }
}
