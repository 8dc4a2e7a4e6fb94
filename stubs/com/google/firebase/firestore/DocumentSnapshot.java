// Stand-in for Firebase Cloud Firestore (com.google.firebase.firestore.DocumentSnapshot): a copy of
// one document as read, or of its absence (exists() == false).
package com.google.firebase.firestore;

import com.google.firebase.StandInData;
import java.util.Map;

public class DocumentSnapshot {
    static final Object MISSING = new Object();
    final DocumentReference reference;
    // The document's fields, null when it does not exist
    final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data == null ? null : (Map<String, Object>) StandInData.toPlain(data);
    }

    public String getId() {
        return reference.id;
    }

    public boolean exists() {
        return data != null;
    }

    // The document as an object of the app's class, null when it does not exist
    public <T> T toObject(Class<T> type) {
        return data == null ? null : StandInData.toObject(data, type);
    }

    public Object get(String field) {
        Object v = data == null ? MISSING : field(data, field);
        return v == MISSING ? null : v;
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    // The value at a dotted field path ("a.b"), MISSING when absent
    @SuppressWarnings("unchecked")
    static Object field(Map<String, Object> data, String path) {
        Object v = data;
        for (String name : path.split("\\.")) {
            if (!(v instanceof Map) || !((Map<String, Object>) v).containsKey(name)) return MISSING;
            v = ((Map<String, Object>) v).get(name);
        }
        return v;
    }
}
