// Stand-in for Firebase Realtime Database (com.google.firebase.database.DataSnapshot): a copy of
// the value read at a path (null when absent).
package com.google.firebase.database;

import com.google.firebase.StandInData;
import java.util.Map;

public class DataSnapshot {
    final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    // Maps for nodes with children, Long, Double, String or Boolean for leaves
    public Object getValue() {
        return value;
    }

    // The value as the given class (Integer, or an object filled by its fields)
    public <T> T getValue(Class<T> type) {
        return value == null ? null : StandInData.toObject(value, type);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
