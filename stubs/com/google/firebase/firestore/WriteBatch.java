// Stand-in for Firebase Firestore (not served here): writes collected and applied to the in-memory
// store together on commit (an update of a missing document fails the whole batch).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore db;
    private final List<Object[]> ops = new ArrayList<>(); // {"set"|"update"|"delete", DocumentReference, fields}

    WriteBatch(FirebaseFirestore db) {
        this.db = db;
    }

    public WriteBatch set(DocumentReference ref, Map<String, Object> data) {
        ops.add(new Object[]{"set", ref, FirebaseFirestore.copyMap(data)});
        return this;
    }

    /** Keys may be dotted paths into nested maps; null values are stored as null fields. */
    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        ops.add(new Object[]{"update", ref, FirebaseFirestore.copyMap(data)});
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        ops.add(new Object[]{"delete", ref, null});
        return this;
    }

    public Task<Void> commit() {
        return FirebaseFirestore.post(null, db.apply(ops));
    }
}
