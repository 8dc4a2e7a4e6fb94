/*
 * Robolectric tests of the search-history screen and of adding its words to notes, run against
 * Firestore and the ApiServer. Each test signs in and chooses French, then seeds history by
 * opening WordView with word ids, which makes the app write users/{uid}/wordsSearched. Notes are
 * written straight to Firestore as plain Note objects. Tests then open WordsSearched and drive its
 * rows, popups and swipes, and check both the screen and the stored documents. The helpers poll
 * Firestore tasks with waitFor and advance the main looper one second through frames(), so rows
 * and popups are laid out before anything reads them.
 */
package com.mirefen.voca.kor.test.start.act.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import app.word.listener.WordSearchSwipeListener;

import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.mirefen.voca.kor.test.start.R;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import notes.NoteRequests;
import notes.model.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testutil.AppTest;

/** The search history (WordsSearched) and adding its words to a note (NoteListPopup, NoteWordSaver). */
@RunWith(RobolectricTestRunner.class)
public class WordsSearchedTest extends AppTest {
    /**
     * Id of the signed-in user, set before each test; every users(...) path lives under it.
     */
    String uid;

    @Before
    public void prepare() {
        uid = signIn();
        setPref("LANGUAGE_TO_TRANSLATE", "fr");
        // The app's requests must carry the key ApiServer holds, or WordView cannot fetch a word
        // by id.
        setPref("API_KEY", ApiServer.key);
    }

    /**
     * Builds a fresh reference to a subcollection of this user's document on each call.
     */
    CollectionReference users(String collection) {
        return FirebaseFirestore.getInstance().collection("users").document(uid).collection(collection);
    }

    /**
     * Blocks by polling until the task completes; getResult then throws if the query failed, so a
     * failed read fails the test.
     */
    static List<DocumentSnapshot> docs(Query query) {
        Task<QuerySnapshot> get = query.get();
        waitFor(get::isComplete);
        return get.getResult().getDocuments();
    }

    /** Seeds the history the app's way: WordView fetches the word by its id and records it. */
    WordView viewed(int wordId, String word) {
        // Counts first so the wait below is for exactly one new record from this view.
        int before = docs(users("wordsSearched")).size();
        WordView view = start(new Intent(getApplication(), WordView.class).putExtra("wordId", wordId).putExtra("word", word));
        // Relies on WordView recording every word it opens; the test hangs in waitFor if it does
        // not.
        waitFor(() -> docs(users("wordsSearched")).size() == before + 1);
        return view;
    }

    /** A note of the user, written as NoteSaveClickListener writes one. */
    String note(String title, int publication, int words) {
        // In these tests, publication 0 marks a private note and 1 the public one; words is the
        // stored count that the app keeps in step with wordsInNote.
        Note note = new Note();
        note.setTitle(title);
        note.setPublication(publication);
        note.setWords(words);
        Task<com.google.firebase.firestore.DocumentReference> add = users("notes").add(note);
        waitFor(add::isComplete);
        // Returns the generated document id, which wordsInNote entries use as noteId.
        return add.getResult().getId();
    }

    List<String> history() {
        // Newest first, matching the order the screen shows rows in.
        return docs(users("wordsSearched").orderBy("timestamp", Query.Direction.DESCENDING)).stream()
                .map(d -> d.getString("word")).collect(Collectors.toList());
    }

    static WordsSearched open(Intent intent, int rows) {
        WordsSearched screen = start(intent);
        // Waits for the data and then for layout; findViewHolderForAdapterPosition returns null
        // for rows not yet laid out, which would make row() throw.
        waitFor(() -> screen.items.size() == rows);
        frames();
        return screen;
    }

    static void frames() {
        // Advances virtual time by one second, running posted work and animations due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static View row(WordsSearched screen, int position) {
        return screen.dragListView.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View popup() {
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        // Gives null once the latest popup is dismissed, so assertNull(popup()) means the menu
        // closed.
        return popup.isShowing() ? popup.getContentView() : null;
    }

    static View more(WordsSearched screen, int position) {
        row(screen, position).findViewById(R.id.btn_img_more).performClick();
        return popup();
    }

    /** The row's More, then add to a note: the popup of the user's notes, with its rows laid out. */
    static View addToNote(WordsSearched screen, int position) {
        more(screen, position).findViewById(R.id.btn_add_to_list).performClick();
        // Adding to a note swaps the More popup for the notes popup; the wait ends only when the
        // new one shows its list.
        waitFor(() -> popup() != null && popup().findViewById(R.id.list) != null);
        frames();
        return popup();
    }

    /** The titles the notes popup lists; taps the one named, if any. */
    static List<String> notes(View popup, String tap) {
        RecyclerView list = popup.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        // Reads only attached children, so it depends on the frames() in addToNote having laid the
        // rows out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView note = list.getChildAt(i).findViewById(R.id.btn_note);
            titles.add(note.getText().toString());
            // The tap happens during the loop, so titles after the tapped one are still collected
            // from the same layout.
            if (titles.get(i).equals(tap)) note.performClick();
        }
        return titles;
    }

    @Test
    public void historyListsNewestFirstInTheLanguageAndPlaysOpensAndRemoves() {
        viewed(1, "사과");
        viewed(2, "학교");
        WordView last = viewed(3, "물");
        ((NavigationView) last.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_searched_word, 0);
        WordsSearched screen = open(shadowOf(last).getNextStartedActivity(), 3);
        // Newest first: 물 was viewed last. Each row's text ends with its French translation.
        String[][] rows = {{"물", "eau"}, {"학교", "école"}, {"사과", "pomme"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], text(row(screen, i), R.id.txt_word));
            assertTrue(text(row(screen, i), R.id.txt_word_text).endsWith(rows[i][1]));
        }

        Uri audio = Uri.fromFile(new File("stubs/storage/audio/words/1.mp3").getAbsoluteFile());
        // Registers a 1000 ms clip that prepares with no delay, so the first tap plays at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getApplication(), audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        row(screen, 2).findViewById(R.id.btn_play).performClick();
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
        // Then re-registers the same file with a 3 s prepare to check that play never blocks the
        // main thread and that its player is released.
        SearchWordTest.playsUnblockedAndReleased(row(screen, 2).findViewById(R.id.btn_play), "audio/words/1.mp3");

        // the word opens WordView with the recorded answer; so does More's view
        row(screen, 0).findViewById(R.id.txt_word).performClick();
        Intent word = shadowOf(screen).getNextStartedActivity();
        // Row 0 is 물, viewed third with id 3; the recorded JSON travels in the intent so WordView
        // needs no request.
        assertEquals(3, word.getIntExtra("wordId", -1));
        assertEquals(screen.words.get(0).getJson(), word.getStringExtra("json"));
        // More's view on row 1 opens 학교 by its word extra.
        more(screen, 1).findViewById(R.id.btn_view).performClick();
        assertEquals("학교", shadowOf(screen).getNextStartedActivity().getStringExtra("word"));

        // Removing row 0 deletes it from Firestore as well as from the list, so 학교 moves to the
        // top.
        more(screen, 0).findViewById(R.id.btn_remove).performClick();
        frames();
        assertEquals(List.of("학교", "사과"), history());
        assertEquals("학교", text(row(screen, 0), R.id.txt_word));
    }

    @Test
    public void leftSwipeDeletesTheEntryAndTheListKeepsItsPlace() {
        viewed(1, "사과");
        viewed(2, "학교");
        viewed(3, "물");
        WordsSearched screen = open(new Intent(getApplication(), WordsSearched.class), 3);
        // the list is at row 1; deleting that row (not one above it) keeps the place
        screen.listPosition = 1;
        ListSwipeItem row = (ListSwipeItem) row(screen, 1);
        RecyclerView list = screen.dragListView.getRecyclerView();
        // Starts 10 px inside the right edge, at the row's vertical middle.
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 px each, 10 ms apart, drag the row 300 px to the left.
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
        assertEquals(ListSwipeItem.SwipeDirection.LEFT, row.getSupportedSwipeDirection()); // set by the app's listener
        // The library ends the swipe with an animator on a non-public setter, which Robolectric cannot
        // call; the end is delivered as the library does on a device.
        new WordSearchSwipeListener(screen).onItemSwipeEnded(row, ListSwipeItem.SwipeDirection.LEFT);
        frames();
        // Row 1 was 학교 (rows are 물, 학교, 사과), so it is the entry deleted.
        assertEquals(List.of("물", "사과"), history());
        assertEquals(2, screen.items.size());
        // The deleted row was the one at listPosition, not one above it, so the position stays 1.
        assertEquals(1, screen.listPosition);
    }

    @Test
    public void addingToNotesTakesTheNextOrderCountsAndForAPublicNoteTheApiAndTheCopy() {
        viewed(1, "사과");
        viewed(2, "학교");
        note("Daily", 0, 0);
        String shared = note("Shared", 1, 0);
        // Registers Shared with the API as a public note; the wait confirms the server holds it
        // before any word is added.
        NoteRequests.insertNote(getApplication(), "me", "Shared", shared, uid, 0);
        waitFor(() -> ApiServer.notes.size() == 1);
        WordsSearched screen = open(new Intent(getApplication(), WordsSearched.class), 2);
        for (int i = 0; i < 2; i++) {
            // Both passes tap Shared: row 0 (학교), then row 1 (사과).
            assertEquals(List.of("Daily", "Shared"), notes(addToNote(screen, i), "Shared"));
            assertNull(popup());
            int words = i + 1;
            // Each pass waits for the Firestore entry and the server's word count both to reach i
            // + 1.
            waitFor(() -> docs(users("wordsInNote")).size() == words && ApiServer.notes.get(0).get("words").getAsInt() == words);
        }
        List<DocumentSnapshot> added = docs(users("wordsInNote").whereEqualTo("noteId", shared).orderBy("order"));
        assertEquals(List.of("학교", "사과"), added.stream().map(d -> d.getString("word")).collect(Collectors.toList()));
        // 학교 was added first and takes order 1; 사과 takes the next, 2.
        assertEquals(2L, (long) added.get(1).getLong("order"));
        assertEquals(2L, (long) docs(users("notes").whereEqualTo("title", "Shared")).get(0).getLong("words"));
        // the public note's copy, under the same ids
        List<DocumentSnapshot> copies = docs(FirebaseFirestore.getInstance().collection("notes").document(uid).collection(shared));
        // The public copy under notes/{uid}/{noteId} holds the same document ids as the user's own
        // entries.
        assertEquals(added.stream().map(DocumentSnapshot::getId).sorted().collect(Collectors.toList()),
                copies.stream().map(DocumentSnapshot::getId).sorted().collect(Collectors.toList()));

        notes(addToNote(screen, 1), "Daily");
        waitFor(() -> "Added to Daily.".equals(snackbar(screen)));
        // Daily's count goes from 0 to 1, independent of Shared's two words.
        assertEquals(1L, (long) docs(users("notes").whereEqualTo("title", "Daily")).get(0).getLong("words"));
    }

    @Test
    public void aFullNoteTakesNoWordAndThreePrivateNotesHideCreate() {
        viewed(1, "사과");
        String full = note("Full", 0, 100);
        note("B", 0, 0);
        note("C", 0, 0);
        // Fills Full to its 100 stored entries. The adds are not awaited, but the count is checked
        // only after later reads.
        for (int i = 1; i <= 100; i++) {
            app.note2.Note word = new app.note2.Note();
            word.setNoteId(full);
            word.setOrder(i);
            users("wordsInNote").add(word);
        }
        WordsSearched screen = open(new Intent(getApplication(), WordsSearched.class), 1);
        View notes = addToNote(screen, 0);
        // With three private notes, the popup offers no button to create another.
        assertNull(notes.findViewById(R.id.btn_create_new_note));
        assertEquals(List.of("B", "C", "Full"), notes(notes, "Full"));
        // Tapping a note already at 100 words shows this message and adds nothing.
        waitFor(() -> "A note can hold up to 100 words.".equals(snackbar(screen)));
        assertEquals(100, docs(users("wordsInNote")).size());
        assertEquals(100L, (long) docs(users("notes").whereEqualTo("title", "Full")).get(0).getLong("words"));
    }

    @Test
    public void createRefusesEmptyAndUsedTitlesThenMakesThePrivateNoteWithTheWord() {
        viewed(1, "사과");
        note("Daily", 0, 0);
        WordsSearched screen = open(new Intent(getApplication(), WordsSearched.class), 1);
        addToNote(screen, 0).findViewById(R.id.btn_create_new_note).performClick();
        View create = popup();
        // A blank title and a title that already exists are each refused with a toast, and the
        // create popup stays open.
        String[][] refused = {{" ", "Enter a note title."}, {"Daily", "You already have a note with this title."}};
        for (String[] title : refused) {
            ((TextView) create.findViewById(R.id.edt_note)).setText(title[0]);
            create.findViewById(R.id.btn_ok).performClick();
            assertEquals(title[1], ShadowToast.getTextOfLatestToast());
            assertEquals(create, popup());
        }
        // Neither refused attempt wrote a note.
        assertEquals(1, docs(users("notes")).size());
        ((TextView) create.findViewById(R.id.edt_note)).setText("Travel");
        create.findViewById(R.id.btn_ok).performClick();
        assertNull(popup());
        waitFor(() -> docs(users("wordsInNote")).size() == 1);
        DocumentSnapshot travel = docs(users("notes").whereEqualTo("title", "Travel")).get(0);
        assertEquals(0L, (long) travel.getLong("publication"));
        assertEquals(1L, (long) travel.getLong("words"));
        DocumentSnapshot word = docs(users("wordsInNote")).get(0);
        // The new entry points at the new note's id and takes order 1 as the note's first word.
        assertEquals(List.of(travel.getId(), "사과", 1L), List.of(word.getString("noteId"), word.getString("word"), word.getLong("order")));
        assertEquals("Added to Travel.", snackbar(screen));
    }

    static String snackbar(WordsSearched screen) {
        // Null when no snackbar has been shown on this screen.
        TextView bar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? null : bar.getText().toString();
    }
}
