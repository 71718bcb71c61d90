// Stand-in for Firebase Firestore (not served here): a query over one collection of the in-memory store
// (>= filter, orderBy with direction, startAfter cursor, limit, count), evaluated when it is run.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Evaluates filters, order, cursor and limit in memory on run() and accepts any limit: a negative
 * one means no limit and zero gives no documents, whereas Firestore throws
 * IllegalArgumentException for a limit that is not positive.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters; // {field, lower bound (inclusive)}
    private final List<Object[]> orders;  // {field, Direction}
    private final long limit;
    private final DocumentSnapshot after;

    Query(FirebaseFirestore db, String path) {
        this(db, path, new ArrayList<>(), new ArrayList<>(), -1, null);
    }

    private Query(FirebaseFirestore db, String path, List<Object[]> filters, List<Object[]> orders, long limit, DocumentSnapshot after) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.after = after;
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, FirebaseFirestore.copy(value)});
        return new Query(db, path, f, orders, limit, after);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(db, path, filters, o, limit, after);
    }

    public Query limit(long limit) {
        return new Query(db, path, filters, orders, limit, after);
    }

    /** Starts after the given document's position in this query's order. */
    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(db, path, filters, orders, limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.post(new QuerySnapshot(run()), null);
    }

    public AggregateQuery count() {
        return new AggregateQuery(this);
    }

    List<QueryDocumentSnapshot> run() {
        List<Object[]> order = new ArrayList<>(orders);
        // As in Firestore, a range filter without orderBy orders by the filtered field; ties go by document id.
        if (order.isEmpty() && !filters.isEmpty()) order.add(new Object[]{filters.get(0)[0], Direction.ASCENDING});
        boolean idDescending = !order.isEmpty() && order.get(order.size() - 1)[1] == Direction.DESCENDING;
        Comparator<DocumentSnapshot> comparator = (a, b) -> {
            for (Object[] o : order) {
                int c = compare(value(a, o[0]), value(b, o[0]));
                if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
            }
            int c = a.id.compareTo(b.id);
            return idDescending ? -c : c;
        };
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (QueryDocumentSnapshot doc : db.children(path)) {
            boolean match = true;
            for (Object[] o : order) match &= value(doc, o[0]) != FirebaseFirestore.MISSING; // no field: not in an ordered query
            for (Object[] f : filters) {
                Object v = value(doc, f[0]);
                match &= rank(v) == rank(f[1]) && compare(v, f[1]) >= 0;
            }
            if (match && (after == null || comparator.compare(doc, after) > 0)) out.add(doc);
        }
        out.sort(comparator);
        return limit >= 0 && out.size() > limit ? new ArrayList<>(out.subList(0, (int) limit)) : out;
    }

    private static Object value(DocumentSnapshot doc, Object field) {
        return doc.data == null ? FirebaseFirestore.MISSING : FirebaseFirestore.field(doc.data, (String) field);
    }

    /** Firestore's value order: null, booleans, numbers, timestamps, strings, others. */
    private static int rank(Object v) {
        if (v == FirebaseFirestore.MISSING) return -1;
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        // Bytes, references, geopoints, arrays and maps all share this rank and compare equal, so
        // they fall back to id order, while Firestore orders them by type and value.
        return 5;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        // NaN sorts above every number here, through Double.compare, while Firestore sorts it
        // below all numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra > 0 && ra < 5) return ((Comparable) a).compareTo(b);
        return 0;
    }
}
