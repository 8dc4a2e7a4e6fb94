/*
 * Keeps the current user's collection of searched words in Firestore: one method adds an item and
 * the other deletes one by its id. Both calls return before the write finishes, and the outcome is
 * only logged, so callers get no result or error back. The add path builds users/current user
 * id/wordsSearched directly, while the delete path goes through FirestoreUtils.userCollection. For
 * removal to reach documents saved here, those two must name the same collection.
 */
package notes.firestore;

import app.note2.BaseItem;
import app.note2.SearchedWord;
import app.preference.ui.VocaUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import app.note.callback.ErrorLogger;
import app.study.FirestoreUtils;
import logging.Logger;

public class SearchedWordRepository {
    public static void removeSearchedWord(final SearchedWord searchedWord) {
        Logger.log("removeSearchedWord");
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The searched word must carry the document id Firestore assigned when it was added.
        // Deleting an id that does not exist still counts as success in Firestore.
        FirestoreUtils.userCollection(firestore.collection("users"), "wordsSearched").document(searchedWord.getId()).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.log("DocumentSnapshot successfully deleted!");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ErrorLogger.logError("Error deleting document", e);
            }
        });
    }

    public static void saveSearchedWordOnUsers(final BaseItem searchedWord) {
        Logger.log("saveSearchedWordOnUsers");
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // add lets Firestore generate the document id, so saving the same word twice creates two
        // documents.
        firestore.collection("users").document(VocaUtils.getCurrentUserId()).collection("wordsSearched").add(searchedWord).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                Logger.log("DocumentSnapshot written with ID: " + documentReference.getId());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.logError("Error adding document", e);
            }
        });
    }
}
