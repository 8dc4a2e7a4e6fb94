// Stand-in for Firebase Cloud Firestore (com.google.firebase.firestore.Query): equality filters
// and orderings over one collection of the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    // {field path, stored value} pairs the documents must equal
    final List<Object[]> filters;
    // {field path, Direction} in order of precedence
    final List<Object[]> orders;

    Query(String path, List<Object[]> filters, List<Object[]> orders) {
        this.path = path;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, StandInData.toPlain(value)});
        return new Query(path, more, orders);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[]{field, direction});
        return new Query(path, filters, more);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        // Documents come in id order, then sorted by the orderings
        for (Map.Entry<String, Map<String, Object>> doc : FirebaseFirestore.docs(path).entrySet()) {
            boolean match = true;
            for (Object[] f : filters) {
                Object v = DocumentSnapshot.field(doc.getValue(), (String) f[0]);
                match &= v instanceof Number && f[1] instanceof Number ? StandInData.compare(v, f[1]) == 0 : v != DocumentSnapshot.MISSING && Objects.equals(v, f[1]);
            }
            // orderBy leaves out the documents that lack the field
            for (Object[] o : orders) match &= DocumentSnapshot.field(doc.getValue(), (String) o[0]) != DocumentSnapshot.MISSING;
            if (match) found.add(new QueryDocumentSnapshot(new DocumentReference(path, doc.getKey()), doc.getValue()));
        }
        found.sort((a, b) -> {
            for (Object[] o : orders) {
                int c = StandInData.compare(a.get((String) o[0]), b.get((String) o[0]));
                if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
            }
            return 0;
        });
        return StandInData.done(new QuerySnapshot(found));
    }
}
