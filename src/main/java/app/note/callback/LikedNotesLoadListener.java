/*
 * Handles a successful Firestore query of liked-note records. Each returned document's id is
 * appended to the screen's likedIds list, and the whole list is joined into one comma-separated
 * string. When the list holds at least one id and a non-empty API_KEY preference is stored, a
 * searchNotes request is enqueued with that string and the LANGUAGE_TO_TRANSLATE preference, which
 * defaults to "en". The response goes to LikedPublicNotesCallback, which shares the same
 * WordNotesLiked instance.
 */
package app.note.callback;

import com.mirefen.voca.kor.test.start.act.note.WordNotesLiked;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import api.ApiService;
import app.note.NoteList;
import retrofit2.Call;
import logging.Logger;
import notes.model.LikeRecord;
import prefs.PrefsHelper;
import strings.StringBuilderFactory;
import text.StringUtils;

public class LikedNotesLoadListener implements OnSuccessListener<QuerySnapshot> {
    public final WordNotesLiked likedNotes;

    @Override
    public void onSuccess(QuerySnapshot querySnapshot) {
        if (querySnapshot != null) {
            for (DocumentSnapshot document : querySnapshot) {
                LikeRecord like = document.toObject(LikeRecord.class);
                // The record's id comes from the Firestore document id, not from its stored
                // fields.
                like.setId(document.getId());
                likedNotes.likedIds.add(like.getId());
            }
        }

        WordNotesLiked notes = likedNotes;
        ArrayList<String> likedIds = notes.likedIds;

        String id = "";
        // A separator is added after every id except the last, so ids a, b and c give one joined
        // string of three ids with two separators between them.
        for (int i = 0; i < likedIds.size(); i++) {
            id = StringBuilderFactory.create(id).append(likedIds.get(i)).toString();
            if (i != likedIds.size() - 1) {
                id = StringUtils.addSeparator(id, ",");
            }
        }
        Logger.log("id:" + id);

        // This checks the whole list, including ids added by earlier calls, so a null snapshot can
        // still send a request.
        if (notes.likedIds.size() > 0) {
            Logger.log("loadNote");
            String languageToTranslate = PrefsHelper.getString(notes.context, "LANGUAGE_TO_TRANSLATE", "en");
            String userKey = PrefsHelper.getString(notes.context, "API_KEY", "");
            // With no stored key, no request is made and the liked list stays empty on screen.
            if (!"".equals(userKey)) {
                Call<NoteList> dJSONCall = ApiService.instance.service.searchNotes(null, null, id, languageToTranslate, 0, 0, userKey);
                dJSONCall.enqueue(new LikedPublicNotesCallback(notes));
            }
        }
    }

    public LikedNotesLoadListener(WordNotesLiked notes) {
        this.likedNotes = notes;
    }
}
