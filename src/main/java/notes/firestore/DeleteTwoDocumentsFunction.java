/*
 * Transaction body that queues deletion of the two documents given at construction, so Firestore
 * commits both deletions together or neither; its Void result is always null.
 */
package notes.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;

public class DeleteTwoDocumentsFunction implements Transaction.Function<Void> {
    public final DocumentReference firstRef;
    public final DocumentReference secondRef;

    public DeleteTwoDocumentsFunction(DocumentReference firstRef, DocumentReference secondRef) {
        this.firstRef = firstRef;
        this.secondRef = secondRef;
    }

    @Nullable
    @Override
    public Void apply(@NonNull Transaction transaction) throws FirebaseFirestoreException {
        // No reads come before the deletes, so a rerun of the transaction repeats the same two
        // writes.
        transaction.delete(this.firstRef);
        transaction.delete(this.secondRef);
        return null;
    }
}
