// Stand-in for Firebase Cloud Firestore (com.google.firebase.firestore.CollectionReference): a
// collection path; add() stores a document under a new random id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInData;
import java.util.ArrayList;
import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path, new ArrayList<>(), new ArrayList<>());
    }

    public DocumentReference document(String id) {
        if (id == null) throw new NullPointerException("Provided document path must not be null.");
        return new DocumentReference(path, id);
    }

    @SuppressWarnings("unchecked")
    public Task<DocumentReference> add(Object data) {
        // A new 20-character id, as Firestore makes
        String id = StandInData.newId(20);
        FirebaseFirestore.docs(path).put(id, (Map<String, Object>) StandInData.toPlain(data));
        return StandInData.done(document(id));
    }
}
