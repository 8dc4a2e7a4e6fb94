/*
 * Adds a word to a note with the next free order and keeps the note's word count in step.
 * saveWordToNote reads every wordsInNote document whose noteId matches, writes the new count to
 * the note's words field when the note has room, then either stores the word through
 * saveWordToNoteWithOrder or shows a full-note message. The count update and the word save are
 * separate asynchronous writes, and neither waits for the other.
 */
package notes.firestore;

import android.app.Activity;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import logging.Logger;
import note.NoteData;
import app.study.FirestoreUtils;
import app.preference.ui.VocaUtils;
import app.note2.BaseItem;
import app.note2.Note;

public class NoteWordSaver {

    /**
     * A note already holding this many words takes no new one, and the full-note message is
     * formatted with this value.
     */
    private static final int MAX_WORD_COUNT_PER_NOTE = 100;

    public static void saveWordToNote(Activity activity, NoteData note, BaseItem word) {
        // find maximum word order
        Logger.log("saveWordToNote");
        Logger.log("fsWordData getWordId" + word.getWordId());
        FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();
        CollectionReference wordsRef = FirestoreUtils.userCollection(firestoreDb.collection("users"), "wordsInNote");

        wordsRef.whereEqualTo("noteId", note.getId()).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                Logger.log("documentSnapshots.size():" + documentSnapshots.size());
                // The count includes the word being added: 99 existing words give 100, which is
                // still written, while 100 give 101 and skip the update.
                int count = documentSnapshots.size() + 1;
                // update word count for note, only when the word is taken (a full note keeps its count)
                if (count <= MAX_WORD_COUNT_PER_NOTE) updateNoteWordCount(activity, note, count);
                if (documentSnapshots.size() == 0) {
                    saveWordToNoteWithOrder(activity, note, word, 1);
                } else {
                    if (documentSnapshots.size() < MAX_WORD_COUNT_PER_NOTE) {
                        // Starting at 1 keeps the new order at least 2 here; for existing orders
                        // 1, 2 and 5 the word gets order 6.
                        int maxOrder = 1;
                        for (QueryDocumentSnapshot document : documentSnapshots) {
                            Note noteWord = document.toObject(Note.class);
                            if (noteWord.getOrder() > maxOrder) {
                                maxOrder = noteWord.getOrder();
                            }
                        }
                        saveWordToNoteWithOrder(activity, note, word, maxOrder + 1);
                    } else {
                        // Only this branch handles a full note; the word is not saved and only the
                        // message is shown.
                        String message = activity.getString(R.string.word_note_full, MAX_WORD_COUNT_PER_NOTE);
                        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }
            }
        });
    }

    /**
     * Writes only the words field of the note document; WordCountUpdateListener runs on success
     * with the same count.
     */
    private static void updateNoteWordCount(Activity activity, NoteData note, int count) {
        FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();
        CollectionReference notesRef = FirestoreUtils.userCollection(firestoreDb.collection("users"), "notes");
        notesRef.document(note.getId()).update("words", count)
                .addOnSuccessListener(new WordCountUpdateListener(note, activity, count))
                .addOnFailureListener(new WordUpdateFailureListener());
    }

    // Save word in word note
    public static void saveWordToNoteWithOrder(Activity activity, NoteData note, BaseItem word, int order) {
        // save document
        Logger.log("saveWordToNoteWithOrder");
        FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();
        Note noteWord = new Note();
        noteWord.setWordId(word.getWordId());
        noteWord.setNoteId(note.getId());
        noteWord.setWord(word.getWord());
        noteWord.setJson(word.getJson());
        noteWord.setTimestamp(word.getTimestamp());
        noteWord.setOrder(order);

        // Both branches add the same document to wordsInNote under the current user id; only the
        // listeners differ, with CopyWordToNoteListener getting the database, note and word when
        // publication is not 0.
        if (note.getPublication() == 0) {
            firestoreDb.collection("users").document(VocaUtils.getCurrentUserId())
                    .collection("wordsInNote").add(noteWord)
                    .addOnSuccessListener(new WordAddedListener(activity, note)).addOnFailureListener(new AddDocumentFailureListener());
        } else {
            firestoreDb.collection("users").document(VocaUtils.getCurrentUserId())
                    .collection("wordsInNote").add(noteWord)
                    .addOnSuccessListener(new CopyWordToNoteListener(firestoreDb, note, noteWord)).addOnFailureListener(new AddDocumentLogListener());
        }
    }
}
