// Stand-in for Firebase Realtime Database (com.google.firebase.database.Query): a read of one
// path, optionally its children ordered by value, from a start value, the last n of them.
package com.google.firebase.database;

import com.google.firebase.StandInData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final String path;
    final boolean byValue;
    final Double start;
    // 0 means no limit
    final int last;

    Query(String path, boolean byValue, Double start, int last) {
        this.path = path;
        this.byValue = byValue;
        this.start = start;
        this.last = last;
    }

    public Query startAt(double value) {
        return new Query(path, byValue, value, last);
    }

    public Query limitToLast(int limit) {
        return new Query(path, byValue, start, limit);
    }

    // Reads the value once; the listener is told on the main looper
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(select(FirebaseDatabase.read(path)));
        StandInData.post(() -> listener.onDataChange(snapshot));
    }

    // The children the query keeps, in its order; null when none is left
    @SuppressWarnings("unchecked")
    Object select(Object value) {
        if (!(value instanceof Map) || (!byValue && start == null && last == 0)) return value;
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
        // By value, equal values by key; otherwise the tree's key order
        if (byValue) children.sort((a, b) -> {
            int c = StandInData.compare(a.getValue(), b.getValue());
            return c != 0 ? c : a.getKey().compareTo(b.getKey());
        });
        if (start != null) children.removeIf(c -> StandInData.compare(c.getValue(), start) < 0);
        if (last > 0 && children.size() > last) children = children.subList(children.size() - last, children.size());
        Map<String, Object> kept = new LinkedHashMap<>();
        for (Map.Entry<String, Object> c : children) kept.put(c.getKey(), c.getValue());
        return kept.isEmpty() ? null : kept;
    }
}
