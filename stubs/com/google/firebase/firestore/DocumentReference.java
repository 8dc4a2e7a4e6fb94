// Stand-in for Firebase Cloud Firestore (com.google.firebase.firestore.DocumentReference): a
// document path; reads and writes go to the in-memory database at once, their Tasks complete on
// the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInData;

public class DocumentReference {
    final String collectionPath;
    final String id;

    DocumentReference(String collectionPath, String id) {
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(collectionPath + "/" + id + "/" + path);
    }

    // A missing document gives a snapshot with exists() == false
    public Task<DocumentSnapshot> get() {
        return StandInData.done(new DocumentSnapshot(this, FirebaseFirestore.docs(collectionPath).get(id)));
    }

    public Task<Void> set(Object data) {
        return new WriteBatch().set(this, data).commit();
    }

    // Fails (NOT_FOUND) when the document does not exist
    public Task<Void> update(String field, Object value) {
        return new WriteBatch().update(this, field, value).commit();
    }

    public Task<Void> delete() {
        return new WriteBatch().delete(this).commit();
    }
}
