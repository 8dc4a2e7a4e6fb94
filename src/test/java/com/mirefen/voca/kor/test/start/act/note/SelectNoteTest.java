/*
 * Tests SelectNote, where a student picks a published note, against Firebase and a test ApiServer
 * whose notes list holds the public note index. owner() signs in and fetches the API key, and
 * publish() stores a note's words and index entry through the app's own NoteWordSaver and
 * NoteRequests. student() then signs the owner out, signs in again with French chosen and starts
 * SelectNote. Clicking a title is checked through the preferences, the user's Firestore document,
 * its wordsToStudy collection and the view and trend counters in ApiServer.notes. Paging is
 * checked with 41 indexed notes and scrolling.
 */
package com.mirefen.voca.kor.test.start.act.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import app.note.NoteEntry;
import app.note2.BaseItem;
import app.preference.ui.VocaUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.JsonObject;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.word.SearchWord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import note.NoteData;
import notes.NoteRequests;
import notes.firestore.ApiKeyFetcher;
import notes.firestore.NoteWordSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.AppTest;

@RunWith(RobolectricTestRunner.class)
public class SelectNoteTest extends AppTest {

    /** The owner's device: signs in and fetches the API key as the app does. */
    static Activity owner() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        signIn();
        ApiKeyFetcher.fetchApiKey(activity);
        // The key arrives asynchronously, and requests read API_KEY from the preferences, so
        // nothing is published until the key is there.
        waitFor(() -> !pref("API_KEY").isEmpty());
        return activity;
    }

    /** Publishes a note through the app's own code: its words into notes/{owner}/{noteId}, its entry into the API's index. */
    static void publish(Activity activity, String noteId, String title, String... words) {
        NoteData note = new NoteData();
        note.setId(noteId);
        note.setTitle(title);
        note.setPublication(1);
        for (String word : words) {
            BaseItem item = new BaseItem();
            item.setWord(word);
            // String.hashCode is deterministic, so a given word always gets the same id.
            item.setWordId(word.hashCode());
            NoteWordSaver.saveWordToNote(activity, note, item);
            idle();
        }
        // Taking the size first means the wait ends only once this insert has reached the index,
        // and not on a note added earlier.
        int before = ApiServer.notes.size();
        NoteRequests.insertNote(activity, "kim", title, noteId, VocaUtils.getCurrentUserId(), words.length);
        waitFor(() -> ApiServer.notes.size() > before);
    }

    /** A student signs in on another device, with French chosen, and opens SelectNote. */
    static SelectNote student() {
        // The owner is signed out before signIn(), so the Firestore paths built from
        // getCurrentUserId() afterwards belong to the student.
        FirebaseAuth.getInstance().signOut();
        signIn();
        setPref("LANGUAGE_TO_TRANSLATE", "fr");
        return start(new Intent(Intent.ACTION_MAIN).setClassName("com.mirefen.voca.kor.test.start", SelectNote.class.getName()));
    }

    static List<DocumentSnapshot> wordsToStudy() {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("users").document(VocaUtils.getCurrentUserId()).collection("wordsToStudy").get();
        waitFor(task::isComplete);
        List<DocumentSnapshot> words = new ArrayList<>();
        // The query's documents are copied into a list so callers can count and index them.
        for (DocumentSnapshot word : task.getResult()) words.add(word);
        return words;
    }

    static DocumentSnapshot session() {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("users").document(VocaUtils.getCurrentUserId()).get();
        waitFor(task::isComplete);
        return task.getResult();
    }

    /** A field of a note in the public index, as the API holds it. */
    static String note(String noteId, String field) {
        // The index is walked over an array copy; if no note has the id, null is returned.
        for (JsonObject note : ApiServer.notes.toArray(new JsonObject[0])) {
            if (ApiServer.text(note, "noteId").equals(noteId)) return ApiServer.text(note, field);
        }
        return null;
    }

    @Test
    public void tappingAPublishedNoteMakesItTheNoteToStudyAndOpensWordSearch() {
        publish(owner(), "n1", "Food", "사과", "배");
        SelectNote select = student();
        waitFor(() -> texts(select).contains("Food"));
        // Only one note is published, fewer than a page, so the end-of-list row is already shown.
        assertTrue(texts(select).contains(select.getString(R.string.word_search_end)));

        click(select, "Food");
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(SearchWord.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        // a failed commit is logged and still opens the search
        new NavigateSearchListener(new StudyNoteSuccessListener(select.adapter, null, null, null)).onComplete(Tasks.forException(new Exception("PERMISSION_DENIED")));
        // getNextStartedActivity consumed the first SearchWord start above, so this start comes
        // from the listener called directly with a failed task.
        assertEquals(SearchWord.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertEquals("n1", pref("NOTE_TO_STUDY_ID"));
        assertEquals("Food", pref("NOTE_TO_STUDY_TITLE"));
        List<String> words = new ArrayList<>();
        for (DocumentSnapshot word : wordsToStudy()) words.add(word.getString("word"));
        // sort(null) uses String's natural order, so the check does not depend on the order of the
        // Firestore documents: 배 (U+BC30) comes before 사과 (U+C0AC).
        words.sort(null);
        assertEquals(Arrays.asList("배", "사과"), words);
        assertEquals("n1", session().getString("noteToStudyId"));
        assertEquals("Food", session().getString("noteToStudyTitle"));
        assertEquals(Arrays.asList("n1"), session().get("notesStudied"));
        // the view and the trend are recorded in the public index
        waitFor(() -> "1".equals(note("n1", "views")) && "1".equals(note("n1", "trends")));
    }

    @Test
    public void anotherNoteReplacesTheWordsToStudyAndANoteWithNoWordsChangesNothing() {
        Activity owner = owner();
        publish(owner, "n1", "Food", "사과", "배");
        publish(owner, "n2", "Home", "집");
        publish(owner, "n3", "Empty");
        SelectNote select = student();
        waitFor(() -> texts(select).contains("Empty"));
        click(select, "Food");
        // Consuming the SearchWord start here lets the later null check see only what clicking
        // Empty started.
        waitFor(() -> shadowOf(select).getNextStartedActivity() != null);

        click(select, "Empty");
        waitFor(() -> texts(select).contains(select.getString(R.string.note_no_words)));
        // The empty note changes nothing: two words remain, n1 stays the note to study and
        // notesStudied still holds only n1.
        assertEquals(2, wordsToStudy().size());
        assertEquals("n1", session().getString("noteToStudyId"));
        assertEquals(Arrays.asList("n1"), session().get("notesStudied"));
        assertEquals(null, shadowOf(select).getNextStartedActivity());

        click(select, "Home");
        waitFor(() -> shadowOf(select).getNextStartedActivity() != null);
        List<DocumentSnapshot> words = wordsToStudy();
        assertEquals(1, words.size());
        assertEquals("집", words.get(0).getString("word"));
        assertEquals("n2", session().getString("noteToStudyId"));
        assertEquals("Home", session().getString("noteToStudyTitle"));
        // notesStudied grows by appending, n1 and then n2.
        assertEquals(Arrays.asList("n1", "n2"), session().get("notesStudied"));
    }

    @Test
    public void notesComeFortyAPageAndTheNextOnScrollingToTheEnd() {
        Activity owner = owner();
        for (int i = 0; i < 41; i++) {
            // 41 notes are one more than a page of 40, so exactly one note is left for the second
            // page.
            NoteRequests.insertNote(owner, "kim", "note " + i, "n" + i, VocaUtils.getCurrentUserId(), 1);
        }
        waitFor(() -> ApiServer.notes.size() == 41);
        // the last note is raised to the highest level, so it comes first
        NoteEntry raised = new NoteEntry();
        raised.setNoteId("n40");
        raised.setLevel(20);
        NoteRequests.updateNote(owner, "level", raised);
        // The raised level is checked as the text 20.0 that note() returns from the index.
        waitFor(() -> "20.0".equals(note("n40", "level")));
        SelectNote select = student();
        RecyclerView list = select.findViewById(R.id.recyc_list);
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        String end = select.getString(R.string.word_search_end);
        assertFalse(texts(select).contains(end));
        // n40 was inserted last but leads the first page because of its higher level.
        assertEquals("note 40", texts(select).get(1));

        // a refused request (an old key) ends the loading, so the next scroll asks again
        String key = pref("API_KEY");
        // A wrong key makes the request at the end of the list fail; the wait below needs both the
        // loading flag and the loading row to be cleared.
        setPref("API_KEY", "old-key");
        list.scrollToPosition(39);
        waitFor(() -> !select.loading && select.loadingLayout.getVisibility() == android.view.View.GONE);
        setPref("API_KEY", key);
        // Scrolling back to the top and then to the end again gives the list a new scroll to the
        // end, so a new request goes out with the restored key.
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(39);
        waitFor(() -> list.getAdapter().getItemCount() == 41);
        assertTrue(texts(select).contains(end));
        // at the end nothing more is asked for
        list.scrollToPosition(40);
        // Once all 41 notes are loaded, scrolling to the last position starts no further load and
        // the count stays the same.
        idle();
        assertFalse(select.loading);
        assertEquals(41, list.getAdapter().getItemCount());
    }
}
