// Stand-in for Firebase Firestore (not served here): a document path in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + name);
    }

    /** A missing document gives a successful task whose snapshot does not exist. */
    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.post(db.snapshot(path), null);
    }

    public Task<Void> set(Map<String, Object> data) {
        return db.batch().set(this, data).commit();
    }

    public Task<Void> delete() {
        return db.batch().delete(this).commit();
    }
}
