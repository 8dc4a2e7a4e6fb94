// Stand-in for Firebase Cloud Firestore (com.google.firebase.firestore.Transaction): the writes a
// transaction function queues, applied together when it returns.
package com.google.firebase.firestore;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    final WriteBatch batch = new WriteBatch();

    Transaction() {
    }

    public Transaction delete(DocumentReference ref) {
        batch.delete(ref);
        return this;
    }
}
