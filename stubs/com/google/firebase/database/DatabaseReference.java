// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseReference): a path
// in the in-memory tree; writes apply at once, their Tasks complete on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInData;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, false, null, 0);
    }

    public DatabaseReference child(String name) {
        if (name == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    // Replaces the value here (an object is stored by its fields); null removes it
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, StandInData.toPlain(value));
        return StandInData.done(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Query orderByValue() {
        return new Query(path, true, null, 0);
    }

    // The handler turns the current value into the new one; then it is told the stored result
    public void runTransaction(Transaction.Handler handler) {
        StandInData.post(() -> {
            Transaction.Result result = handler.doTransaction(new MutableData(FirebaseDatabase.read(path)));
            FirebaseDatabase.write(path, result.data.value);
            handler.onComplete(null, true, new DataSnapshot(FirebaseDatabase.read(path)));
        });
    }
}
