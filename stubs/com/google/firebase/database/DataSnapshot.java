// Stand-in for Firebase Realtime Database (not served here): an immutable copy of a location's value,
// children iterated in query order (key order when unordered).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pairs a reference with a plain value read from the in-memory tree; child() walks nested maps by
 * path segment, and getChildren() sorts keys unless the snapshot was built as ordered.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    final Object value;
    private final boolean ordered;

    DataSnapshot(DatabaseReference ref, Object value, boolean ordered) {
        this.ref = ref;
        this.value = value;
        this.ordered = ordered;
    }

    public String getKey() { return ref.getKey(); }
    public DatabaseReference getRef() { return ref; }
    public boolean exists() { return value != null; }
    public Object getValue() { return Values.out(value); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) { return (T) Values.convert(value, valueType); }

    public DataSnapshot child(String path) {
        Object v = value;
        for (String s : path.split("/")) if (!s.isEmpty()) v = v instanceof Map ? ((Map<?, ?>) v).get(s) : null;
        return new DataSnapshot(ref.child(path), v, false);
    }

    public long getChildrenCount() { return value instanceof Map ? ((Map<?, ?>) value).size() : 0; }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (!(value instanceof Map)) return list;
        List<String> keys = new ArrayList<>();
        for (Object k : ((Map<?, ?>) value).keySet()) keys.add((String) k);
        if (!ordered) keys.sort(Values::cmpKey);
        for (String k : keys) list.add(new DataSnapshot(ref.child(k), ((Map<?, ?>) value).get(k), false));
        return list;
    }

    @Override
    public String toString() { return "DataSnapshot { key = " + getKey() + ", value = " + value + " }"; }
}
