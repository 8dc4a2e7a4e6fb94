// Stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): one
// in-memory JSON tree for the process, empty at start.
package com.google.firebase.database;

import com.google.firebase.StandInData;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    // The tree: maps of children by key, leaves Long, Double, String or Boolean
    static Object root = null;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    // Empties the tree (for tests)
    public static void reset() {
        root = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    static String[] names(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    // A copy of the value at a path, null when absent
    @SuppressWarnings("unchecked")
    static Object read(String path) {
        Object node = root;
        for (String name : names(path)) node = node instanceof Map ? ((Map<String, Object>) node).get(name) : null;
        return StandInData.toPlain(node);
    }

    // Stores a stored-form value at a path; null removes it, and parents left empty go too
    static void write(String path, Object value) {
        root = put(root, names(path), 0, value);
    }

    @SuppressWarnings("unchecked")
    static Object put(Object node, String[] names, int i, Object value) {
        if (i == names.length) return value instanceof Map && ((Map<?, ?>) value).isEmpty() ? null : value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(names[i]), names, i + 1, value);
        if (child == null) map.remove(names[i]);
        else map.put(names[i], child);
        return map.isEmpty() ? null : map;
    }
}
