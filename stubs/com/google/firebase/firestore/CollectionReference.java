// Stand-in for Firebase Firestore (not served here): a collection path in the in-memory store.
package com.google.firebase.firestore;

import java.util.Objects;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path + "/" + Objects.requireNonNull(id, "Provided document path must not be null."));
    }

    /** A new document with a random 20-character id. */
    public DocumentReference document() {
        return document(FirebaseFirestore.autoId());
    }
}
