// Stand-in for Firebase Cloud Firestore (com.google.firebase.firestore.WriteBatch): queued writes
// that commit() applies all together, or none of them if one fails.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Queues each write as a function from a document's old fields to its new ones, which commit()
 * applies to the in-memory store; unlike Firestore, which throws IllegalStateException for any use
 * of a batch after commit(), this stub keeps accepting writes, and a second commit() applies every
 * queued write again.
 */
public class WriteBatch {
    // One queued write: a document's fields before (null when absent) give its fields after
    interface Write {
        Map<String, Object> apply(Map<String, Object> old) throws FirebaseFirestoreException;
    }

    final List<DocumentReference> targets = new ArrayList<>();
    final List<Write> writes = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public WriteBatch set(DocumentReference ref, Object data) {
        Map<String, Object> fields = (Map<String, Object>) StandInData.toPlain(data);
        return queue(ref, old -> fields);
    }

    // Sets one field (a dotted path reaches into maps); the document must exist
    @SuppressWarnings("unchecked")
    public WriteBatch update(DocumentReference ref, String field, Object value) {
        Object v = StandInData.toPlain(value);
        return queue(ref, old -> {
            if (old == null) throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + ref.collectionPath + "/" + ref.id);
            Map<String, Object> fields = (Map<String, Object>) StandInData.toPlain(old);
            Map<String, Object> m = fields;
            String[] names = field.split("\\.");
            for (int i = 0; i < names.length - 1; i++) {
                if (!(m.get(names[i]) instanceof Map)) m.put(names[i], new TreeMap<String, Object>());
                m = (Map<String, Object>) m.get(names[i]);
            }
            m.put(names[names.length - 1], v);
            return fields;
        });
    }

    public WriteBatch delete(DocumentReference ref) {
        return queue(ref, old -> null);
    }

    WriteBatch queue(DocumentReference ref, Write write) {
        targets.add(ref);
        writes.add(write);
        return this;
    }

    public Task<Void> commit() {
        try {
            apply();
            return StandInData.done(null);
        } catch (FirebaseFirestoreException e) {
            return StandInData.failed(e);
        }
    }

    // Works out every write first, then stores the results, so a failure stores nothing
    void apply() throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> after = new LinkedHashMap<>();
        Map<String, DocumentReference> refs = new LinkedHashMap<>();
        for (int i = 0; i < writes.size(); i++) {
            DocumentReference ref = targets.get(i);
            String path = ref.collectionPath + "/" + ref.id;
            Map<String, Object> old = after.containsKey(path) ? after.get(path) : FirebaseFirestore.docs(ref.collectionPath).get(ref.id);
            after.put(path, writes.get(i).apply(old));
            refs.put(path, ref);
        }
        for (Map.Entry<String, DocumentReference> e : refs.entrySet()) {
            Map<String, Object> fields = after.get(e.getKey());
            if (fields == null) FirebaseFirestore.docs(e.getValue().collectionPath).remove(e.getValue().id);
            else FirebaseFirestore.docs(e.getValue().collectionPath).put(e.getValue().id, fields);
        }
    }
}
