/*
 * Receives the searchNotes response for liked note ids. It appends the returned notes to the
 * screen's list and refreshes its adapter. It then deletes, from the current user's notesLiked
 * Firestore collection, each liked id whose note did not come back. Nothing happens unless the
 * body is non-null, reports code 200 and holds at least one item, so an empty result deletes
 * nothing. Network failures are only logged.
 */
package app.note.callback;

import com.mirefen.voca.kor.test.start.act.note.WordNotesLiked;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import app.note.NoteEntry;
import app.note.NoteList;
import app.preference.ui.VocaUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import notes.firestore.DocumentDeleteFailureListener;
import notes.firestore.DocumentDeleteSuccessListener;
import strings.StringBuilderFactory;

public class LikedPublicNotesCallback implements Callback<NoteList> {
    public final WordNotesLiked likedNotes;

    @Override
    public void onResponse(Call<NoteList> call, Response<NoteList> response) {
        NoteList dJSON = response.body();
        if (dJSON != null && dJSON.getCode() == 200) {
            if (dJSON.getItems().size() > 0) {
                Logger.log(StringBuilderFactory.create("dJSON.getItems().size():").append(dJSON.getItems().size()).toString());

                // Items are appended, not replaced, so repeated responses add to the same list.
                likedNotes.items.addAll(dJSON.getItems());
                likedNotes.adapter.notifyDataSetChanged();

                ArrayList<String> likedIds = likedNotes.likedIds;
                ArrayList<NoteEntry> items = dJSON.getItems();

                // A copy is used so that likedIds itself keeps every id.
                ArrayList<String> resultList = new ArrayList<>();
                resultList.addAll(likedIds);

                // Remove entries from resultList that are present in items
                for (int i = 0; i < items.size(); i++) {
                    String item = items.get(i).getNoteId();
                    // remove(Object) drops only the first match. With likedIds a, b, c and
                    // returned notes a and c, resultList ends as b, so only b is deleted. An id
                    // listed twice keeps one copy and is deleted.
                    resultList.remove(item);
                }

                // Delete the liked entries whose notes were not returned
                for (int i = 0; i < resultList.size(); i++) {
                    final String id = resultList.get(i);
                    Logger.log("removeDeletedLikedPublicNote");
                    // Each delete is issued independently and asynchronously, and its outcome goes
                    // only to the listeners. The id also stays in likedIds.
                    FirebaseFirestore.getInstance().collection("users").document(VocaUtils.getCurrentUserId()).
                            collection("notesLiked").
                            document(id).
                            delete().
                            addOnSuccessListener(new DocumentDeleteSuccessListener()).
                            addOnFailureListener(new DocumentDeleteFailureListener());
                }
            }
        }
    }

    public LikedPublicNotesCallback(WordNotesLiked notes) {
        this.likedNotes = notes;
    }

    @Override
    public void onFailure(Call<NoteList> call, Throwable exception) {
        Logger.log(exception.getMessage());
    }
}
