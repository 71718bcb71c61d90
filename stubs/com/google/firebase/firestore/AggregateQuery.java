// Stand-in for Firebase Firestore (not served here): count() of a query over the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class AggregateQuery {
    private final Query query;

    AggregateQuery(Query query) {
        this.query = query;
    }

    public Task<AggregateQuerySnapshot> get(AggregateSource source) {
        return FirebaseFirestore.post(new AggregateQuerySnapshot(query.run().size()), null);
    }
}
