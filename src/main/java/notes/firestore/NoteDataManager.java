/*
 * Two independent helpers for notes. deleteNoteWords lists the subcollection named by the note id
 * under notes/<current user id> and deletes every document in it with one write batch.
 * updatePublicNote first checks whether data/blocked/notes/<noteId> exists; only when that read
 * succeeds and finds no such document does it record a view through ViewCountListener in the
 * Realtime Database and start the trending update through TrendsUpdateListener.
 */
package notes.firestore;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import logging.Logger;
import note.NoteData;
import app.note.NoteEntry;
import app.preference.ui.VocaUtils;
import app.note2.NoteWord;

public class NoteDataManager {

    public static void deleteNoteWords(NoteData noteData) {
        FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();
        // The batch is built outside the callback and filled inside it; it is committed at most
        // once, after every delete is queued.
        WriteBatch writeBatch = firestoreDb.batch();
        firestoreDb.collection("notes").document(VocaUtils.getCurrentUserId()).collection(noteData.getId())
                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                Logger.log("documentSnapshots.size(): " + documentSnapshots.size());
                // An empty subcollection leaves the batch uncommitted, so nothing is written.
                if (documentSnapshots.size() != 0) {
                    for (QueryDocumentSnapshot document: documentSnapshots) {
                        NoteWord noteWord = document.toObject(NoteWord.class);
                        noteWord.setId(document.getId());
                        // The reference is rebuilt from the query's path plus the document id, so
                        // it names the document just read.
                        DocumentReference docRef = firestoreDb.collection("notes").document(VocaUtils.getCurrentUserId()).collection(noteData.getId()).document(noteWord.getId());
                        writeBatch.delete(docRef);
                    }
                    // One commit applies all queued deletes atomically: the whole subcollection is
                    // cleared or none of it.
                    writeBatch.commit().addOnCompleteListener(new LogVoidCompleteListener(this));
                }
            }
        });
    }

    /**
     * Each step is asynchronous: the blocked check gates both updates, and the view and trending
     * updates then run side by side without waiting for each other.
     */
    public static void updatePublicNote(final Context context, final NoteEntry note) {
        Logger.log("updatePublicNote");
        // check blocked notes
        FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();
        DocumentReference docRef =
                firestoreDb.collection("data")
                        .document("blocked")
                        .collection("notes").document(note.getNoteId());
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    // A missing blocked entry lets the note be counted; an existing one ends the
                    // call with no update.
                    if (document == null || !document.exists()) {
                        // count a view of this note by the current user
                        Logger.log("updatePublicNoteViewCount");
                        // With an empty current user id the view step is skipped, but the trending
                        // step below still runs.
                        if (!"".equals(VocaUtils.getCurrentUserId())) {
                            FirebaseDatabase.getInstance().getReference().child("data").child("notes")
                                    .child(note.getNoteId()).child("trends").child(VocaUtils.getCurrentUserId())
                                    .addListenerForSingleValueEvent(new ViewCountListener(note, context));
                        }
                        // update the trending entry of the note
                        Logger.log("updatePublicNoteTrending");
                        DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference();
                        // The trending settings document is read on every call and handed to
                        // TrendsUpdateListener together with the note.
                        FirebaseFirestore.getInstance().collection("settings").document("trending").get()
                                .addOnCompleteListener(new TrendsUpdateListener(databaseRef, note, context));
                    }
                } else {
                    // A failed blocked check only logs, so neither views nor trends are touched.
                    Logger.log("get failed with " + task.getException());
                }
            }
        });
    }

}
