// Stand-in for Firebase Realtime Database (not served here): ordered, filtered and limited views of
// the in-memory tree, with value/child listeners that fire (posted to the main looper) on later changes.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    private static final int KEY = 0, CHILD = 1, VALUE = 2;
    final FirebaseDatabase db;
    final List<String> path;
    private int order = KEY;
    private String orderChild;
    private boolean filtered, hasStart, hasEnd, endExcl, limitLast;
    private Object startVal, endVal;
    private String startKey, endKey;
    private int limit = -1;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.order = order; q.orderChild = orderChild; q.filtered = true;
        q.hasStart = hasStart; q.startVal = startVal; q.startKey = startKey;
        q.hasEnd = hasEnd; q.endVal = endVal; q.endKey = endKey; q.endExcl = endExcl;
        q.limit = limit; q.limitLast = limitLast;
        return q;
    }

    /**
     * Firebase throws when a second orderBy call is made on one query; this stub has no such
     * check, so the later ordering silently replaces the earlier one.
     */
    public Query orderByKey() { Query q = copy(); q.order = KEY; return q; }
    public Query orderByValue() { Query q = copy(); q.order = VALUE; return q; }
    public Query orderByChild(String child) { Query q = copy(); q.order = CHILD; q.orderChild = child; return q; }
    public Query startAt(double value) { return start(value, null); }
    public Query endAt(String value) { return end(value, null, false); }
    public Query endAt(double value, String key) { return end(value, key, false); }
    public Query endAt(String value, String key) { return end(value, key, false); }
    public Query endBefore(String value) { return end(value, null, true); }
    public Query equalTo(String value) { return start(value, null).end(value, null, false); }
    /**
     * Firebase rejects a limit that is not positive, and a second limit call; neither is checked
     * here, so a limit of 0 yields no children and a negative limit means no limit at all.
     */
    public Query limitToFirst(int n) { Query q = copy(); q.limit = n; q.limitLast = false; return q; }
    public Query limitToLast(int n) { Query q = copy(); q.limit = n; q.limitLast = true; return q; }

    /**
     * Firebase throws when startAt or equalTo sets the start bound twice, and likewise for the end
     * bound; here the later bound simply overwrites the earlier one.
     */
    private Query start(Object v, String k) { Query q = copy(); q.hasStart = true; q.startVal = v; q.startKey = k; return q; }
    private Query end(Object v, String k, boolean excl) { Query q = copy(); q.hasEnd = true; q.endVal = v; q.endKey = k; q.endExcl = excl; return q; }

    DatabaseReference ref() { return new DatabaseReference(db, path); }

    private Object index(String key, Object node) {
        if (order == KEY) return key;
        if (order == CHILD) for (String s : orderChild.split("/")) if (!s.isEmpty()) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        return node;
    }

    private int cmpIndex(Object a, Object b) {
        return order == KEY ? Values.cmpKey((String) a, String.valueOf(b)) : Values.cmpValue(a, b);
    }

    private boolean inRange(String k, Object node) {
        Object v = index(k, node);
        if (hasStart) {
            int c = cmpIndex(v, startVal);
            if (c < 0 || (c == 0 && startKey != null && Values.cmpKey(k, startKey) < 0)) return false;
        }
        if (hasEnd) {
            int c = cmpIndex(v, endVal);
            if (c > 0 || (c == 0 && (endExcl || (endKey != null && Values.cmpKey(k, endKey) > 0)))) return false;
        }
        return true;
    }

    /** Children of this location in query order, filtered and limited (deep copies). */
    LinkedHashMap<String, Object> children() {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        synchronized (db) {
            Object node = db.read(path);
            if (!(node instanceof Map)) return out;
            List<Map.Entry<String, Object>> list = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                String k = (String) e.getKey();
                if (inRange(k, e.getValue())) list.add(new java.util.AbstractMap.SimpleEntry<>(k, e.getValue()));
            }
            list.sort((a, b) -> {
                int c = order == KEY ? 0 : Values.cmpValue(index(a.getKey(), a.getValue()), index(b.getKey(), b.getValue()));
                return c != 0 ? c : Values.cmpKey(a.getKey(), b.getKey());
            });
            int from = 0, to = list.size();
            if (limit >= 0 && limit < to) { if (limitLast) from = to - limit; else to = limit; }
            for (Map.Entry<String, Object> e : list.subList(from, to)) out.put(e.getKey(), Values.copy(e.getValue()));
        }
        return out;
    }

    DataSnapshot snapshot() {
        if (!filtered) synchronized (db) { return new DataSnapshot(ref(), Values.copy(db.read(path)), false); }
        LinkedHashMap<String, Object> c = children();
        return new DataSnapshot(ref(), c.isEmpty() ? null : c, true);
    }

    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> tcs = new TaskCompletionSource<>();
        DataSnapshot s = snapshot();
        FirebaseDatabase.post(() -> tcs.setResult(s));
        return tcs.getTask();
    }

    public void addListenerForSingleValueEvent(ValueEventListener l) {
        DataSnapshot s = snapshot();
        FirebaseDatabase.post(() -> l.onDataChange(s));
    }

    /**
     * Firebase calls onCancelled when a listener is refused, for example by security rules;
     * nothing in this stub ever calls onCancelled, so listeners only receive data.
     */
    public ValueEventListener addValueEventListener(ValueEventListener l) {
        register(new Registration(l, null));
        return l;
    }

    public ChildEventListener addChildEventListener(ChildEventListener l) {
        register(new Registration(null, l));
        return l;
    }

    public void removeEventListener(ValueEventListener l) { unregister(l); }
    public void removeEventListener(ChildEventListener l) { unregister(l); }

    private void register(Registration r) {
        synchronized (db) {
            db.registrations.add(r);
            if (r.vl != null) r.deliver(snapshot());
            else r.update();
        }
    }

    private void unregister(Object l) {
        synchronized (db) {
            for (Registration r : new ArrayList<>(db.registrations)) {
                if (r.vl == l || r.cl == l) { r.active = false; db.registrations.remove(r); }
            }
        }
    }

    /** One attached listener with the last state it was told about. */
    final class Registration {
        final ValueEventListener vl;
        final ChildEventListener cl;
        volatile boolean active = true;
        private Object lastValue;
        private LinkedHashMap<String, Object> lastChildren = new LinkedHashMap<>();

        Registration(ValueEventListener vl, ChildEventListener cl) { this.vl = vl; this.cl = cl; }

        void deliver(DataSnapshot s) {
            lastValue = s.value;
            FirebaseDatabase.post(() -> { if (active) vl.onDataChange(s); });
        }

        void update() {
            if (vl != null) {
                DataSnapshot s = snapshot();
                if (!Objects.equals(s.value, lastValue)) deliver(s);
                return;
            }
            LinkedHashMap<String, Object> old = lastChildren, now = children();
            lastChildren = now;
            for (Map.Entry<String, Object> e : old.entrySet()) if (!now.containsKey(e.getKey())) child(3, e.getKey(), e.getValue(), null);
            List<String> oldCommon = new ArrayList<>(), nowCommon = new ArrayList<>();
            for (String k : old.keySet()) if (now.containsKey(k)) oldCommon.add(k);
            String prev = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                String k = e.getKey();
                if (!old.containsKey(k)) child(0, k, e.getValue(), prev);
                else {
                    nowCommon.add(k);
                    if (!Objects.equals(old.get(k), e.getValue())) child(1, k, e.getValue(), prev);
                    if (oldCommon.indexOf(k) != nowCommon.size() - 1) child(2, k, e.getValue(), prev);
                }
                prev = k;
            }
        }

        private void child(int kind, String key, Object value, String prev) {
            DataSnapshot s = new DataSnapshot(ref().child(key), value, false);
            FirebaseDatabase.post(() -> {
                if (!active) return;
                if (kind == 0) cl.onChildAdded(s, prev);
                else if (kind == 1) cl.onChildChanged(s, prev);
                else if (kind == 2) cl.onChildMoved(s, prev);
                else cl.onChildRemoved(s);
            });
        }
    }
}
