/*
 * Runs the word-note screens under Robolectric against Firestore, the Realtime Database and a test
 * ApiServer whose notes list holds the public note index. open() signs in, sets the API key, login
 * method and username, and starts WordNotes. create() and addWord() build notes and words through
 * the app's popups and NoteWordSaver, and the tests act on rows found by row(). Results are read
 * back from users/{uid}/notes, users/{uid}/wordsInNote, the public copies under
 * notes/{uid}/{noteId} and ApiServer.notes. counts() pairs a note's word total in the user's data
 * with the total in its public copy.
 */
package com.mirefen.voca.kor.test.start.act.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import apiserver.ApiServer;
import app.note.callback.EmptyBatchCompleteListener;
import app.note.callback.NoteWordsDeleteListener;
import app.note.callback.NotesBatchCompleteListener;
import app.note2.BaseItem;
import app.note2.NoteWord;
import app.util.Pair;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.word.WordView;
import com.mirefen.voca.kor.test.start.act.word.WordsInNote;
import com.mirefen.voca.kor.test.start.act.word.WordsInNoteEdit;
import com.woxthebox.draglistview.swipe.ListSwipeItem;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import note.NoteData;
import notes.firestore.LogResultListener;
import notes.firestore.LogVoidCompleteListener;
import notes.firestore.NoteWordSaver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import testutil.AppTest;

/** My word notes (WordNotes), a note's words (WordsInNote) and their edit screen (WordsInNoteEdit). */
@RunWith(RobolectricTestRunner.class)
public class WordNotesTest extends AppTest {

    /**
     * The WordNotes screen started by the last open(); create(), note(), addWord() and the row
     * checks act on it.
     */
    WordNotes notes;
    /**
     * The uid that signIn() returned in open(); docs() puts it in place of {uid}.
     */
    String uid;

    WordNotes open(String auth, String username) {
        uid = signIn();
        // The key is taken from ApiServer rather than fetched, so requests to the index can be
        // made at once.
        setPref("API_KEY", ApiServer.key);
        setPref("LOGIN_AUTH", auth);
        setPref("USERNAME", username);
        // The activity is kept in the field notes, so open() must run before create(), note() or
        // addWord().
        return notes = start(new Intent(RuntimeEnvironment.getApplication(), WordNotes.class));
    }

    static View popup() {
        // Each call returns the popup shown most recently, so after a click that opens a nested
        // popup it returns the nested one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The FAB's popup: a title, public or private, OK. */
    void create(String title, boolean isPublic) {
        notes.fab.performClick();
        idle();
        View add = popup();
        ((EditText) add.findViewById(R.id.edt_note)).setText(title);
        if (isPublic) {
            // The public option opens a second popup; OK is then clicked on the first popup, held
            // in add, because popup() would now return the nested one.
            click(add, R.id.btn_public_option);
            click(popup(), R.id.btn_public);
        }
        click(add, R.id.btn_ok);
    }

    List<DocumentSnapshot> docs(String path) {
        List<DocumentSnapshot> out = new ArrayList<>();
        // The documents are collected by a success listener, so the list is only filled once
        // idle() has run the pending callbacks.
        FirebaseFirestore.getInstance().collection(path.replace("{uid}", uid)).get().addOnSuccessListener(s -> out.addAll(s.getDocuments()));
        idle();
        return out;
    }

    NoteData note(String title) {
        // get() throws when no note has exactly this title.
        return notes.mItemArray.stream().map(p -> (NoteData) p.second).filter(n -> n.getTitle().equals(title)).findFirst().get();
    }

    /** The row of a list (laid out) that shows the title of a note or a word. */
    static View row(RecyclerView list, String title) {
        // The list is measured and laid out at 600 by 600 pixels so that its rows exist as child
        // views; only rows that fit in that area can be found.
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 600, 600);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Note rows have btn_note and word rows have txt_word, so one search serves both
            // lists.
            TextView text = row.findViewById(R.id.btn_note) != null ? row.findViewById(R.id.btn_note) : row.findViewById(R.id.txt_word);
            if (text.getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /** A finger drags the row two thirds of the way to the left and lifts; the row slides out. */
    static void swipeLeft(RecyclerView list, View row) throws Exception {
        float y = row.getTop() + row.getHeight() / 2f;
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // There are ten events 10 ms apart: DOWN at x 400, MOVEs in 40 px steps to x 80 at i =
            // 8, and UP at i = 9, kept at x 80 by Math.min(i, 8), which makes a 320 px drag to the
            // left.
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 400 - Math.min(i, 8) * 40, y, 0));
        }
        // Robolectric's ObjectAnimator can't reach the slide-out's package-private setter: its last frame is set here.
        Method slide = ListSwipeItem.class.getDeclaredMethod("setSwipeTranslationX", float.class);
        slide.setAccessible(true);
        // A translation of minus the full width puts the row wholly off to the left, and idling
        // for a second lets the work that follows the slide run.
        slide.invoke(row, -(float) row.getMeasuredWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Adds a dictionary word to the note, as the add-to-note popup does. */
    void addWord(String title, int wordId) {
        BaseItem word = new BaseItem();
        word.setWordId(wordId);
        // The word's JSON and its shown text both come from ApiServer's entry for the id; the text
        // is the word of its first item.
        word.setJson(ApiServer.gson.toJson(ApiServer.word(wordId)));
        word.setWord(ApiServer.word(wordId).getItems().get(0).getWord());
        NoteWordSaver.saveWordToNote(notes, note(title), word);
        idle();
    }

    static boolean indexed(String title) {
        // Matches by title, so after a rename or unpublish the old title is no longer found.
        return ApiServer.notes.stream().anyMatch(n -> ApiServer.text(n, "title").equals(title));
    }

    @Test
    public void createsNotesListedByTitleAndIndexesThePublicOne() {
        open("GOOGLE", "kim");
        create("verbs", false);
        create("animals", true);
        waitFor(() -> indexed("animals"));
        // Laying the list out puts the rows on screen before the positions of their titles are
        // compared.
        row(notes.mDragListView.getRecyclerView(), "verbs");
        // The public note is listed above the private one, although it was created second.
        assertTrue(texts(notes).indexOf("animals") < texts(notes).indexOf("verbs"));
        // Publication is 1 for the public note and 0 for the private one.
        assertEquals(List.of(1, 0), List.of(note("animals").getPublication(), note("verbs").getPublication()));
        assertEquals(2, docs("users/{uid}/notes").size());
        // Only the public note enters the index.
        assertEquals(1, ApiServer.notes.size());
        assertEquals(List.of("kim", note("animals").getId()), List.of(ApiServer.text(ApiServer.notes.get(0), "username"), ApiServer.text(ApiServer.notes.get(0), "noteId")));
    }

    @Test
    public void refusesBlankOrUsedTitlesAndPublicWithoutLoginOrUsername() {
        open("GUEST", "");
        create("verbs", false);
        create("  ", false);
        // A title made of spaces counts as blank.
        assertEquals("Enter a note title.", ShadowToast.getTextOfLatestToast());
        ((EditText) popup().findViewById(R.id.edt_note)).setText("verbs");
        // The add popup stays open after a refusal, so the duplicate title is typed into the same
        // popup.
        click(popup(), R.id.btn_ok);
        assertEquals("You already have a note with this title.", ShadowToast.getTextOfLatestToast());
        // Of the three attempts, only the first stored a note.
        assertEquals(1, docs("users/{uid}/notes").size());
        // a guest is told to log in, the note stays private
        click(popup(), R.id.btn_public_option);
        assertTrue(texts(notes).contains("Log in to make a note public."));
        assertEquals("Private", ((TextView) popup().findViewById(R.id.btn_public_option)).getText().toString());
        // a signed-in user without a username gets the username dialog
        setPref("LOGIN_AUTH", "GOOGLE");
        // A new WordNotes is started after the change, and its FAB opens the add popup.
        start(new Intent(RuntimeEnvironment.getApplication(), WordNotes.class)).findViewById(R.id.fab).performClick();
        idle();
        click(popup(), R.id.btn_public_option);
        waitFor(() -> popup().findViewById(R.id.edt_username) != null);
    }

    @Test
    public void threePrivateNotesHideTheButtonAndKeepThePublicOnePublic() {
        open("GOOGLE", "kim");
        create("a public", true);
        create("b", false);
        create("c", false);
        // One public and two private notes still leave the FAB shown; the third private note hides
        // it.
        assertTrue(notes.fab.isShown());
        create("d", false);
        assertFalse(notes.fab.isShown());
        assertTrue(texts(notes).contains("You can have up to 3 private notes."));
        // making it private would give a fourth private note: refused
        click(row(notes.mDragListView.getRecyclerView(), "a public"), R.id.btn_img_more);
        click(popup(), R.id.btn_public_option);
        // The note keeps publication 1 and its index entry.
        assertEquals(1, note("a public").getPublication());
        assertTrue(indexed("a public"));
    }

    @Test
    public void rowMenuRenamesPublishesUnpublishesRemovesAndSwipeDeletes() throws Exception {
        open("GOOGLE", "kim");
        create("animals", true);
        create("verbs", false);
        create("zoo", false);
        addWord("verbs", 1);
        addWord("zoo", 2);
        addWord("animals", 3);
        // The ids are captured now, because the titles change later in the test.
        String animals = note("animals").getId();
        String verbs = note("verbs").getId();
        RecyclerView list = notes.mDragListView.getRecyclerView();

        click(row(list, "animals"), R.id.btn_img_more);
        click(popup(), R.id.btn_rename);
        ((EditText) popup().findViewById(R.id.edt_note)).setText("pets");
        click(popup(), R.id.btn_ok);
        waitFor(() -> indexed("pets"));
        assertTrue(texts(notes).contains("The note was renamed."));
        // Renaming keeps the note's id; only the title changes, in the list and in the index.
        assertEquals(animals, note("pets").getId());

        // public: the words are copied and the API indexes the note
        click(row(list, "verbs"), R.id.btn_img_more);
        click(popup(), R.id.btn_public_option);
        waitFor(() -> indexed("verbs"));
        assertEquals(1, note("verbs").getPublication());
        // verbs holds one word; publishing copies it, giving [1, 1] as the user's count and the
        // public count.
        assertEquals(List.of(1, 1), counts(verbs));

        // private again: the copies, the index entry and the realtime data go
        FirebaseDatabase.getInstance().getReference().child("data/notes/" + verbs + "/views").setValue(3);
        click(row(list, "verbs"), R.id.btn_img_more);
        click(popup(), R.id.btn_public_option);
        waitFor(() -> !indexed("verbs"));
        assertEquals(0, note("verbs").getPublication());
        assertEquals(List.of(1, 0), counts(verbs));
        // data starts as a marker other than null, so assertNull shows the listener ran and found
        // nothing, not that it never ran.
        Object[] data = {"unread"};
        FirebaseDatabase.getInstance().getReference().child("data/notes/" + verbs).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { data[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        assertNull(data[0]);

        click(row(list, "pets"), R.id.btn_img_more);
        click(popup(), R.id.btn_remove);
        waitFor(() -> !indexed("pets"));
        // Removing pets, formerly animals, leaves verbs and zoo in the list.
        assertEquals(2, notes.mItemArray.size());
        // Its one word is gone from the user's data and from the public copy.
        assertEquals(List.of(0, 0), counts(animals));

        String zoo = note("zoo").getId();
        swipeLeft(list, row(list, "zoo"));
        assertEquals(1, notes.mItemArray.size());
        // The swipe deletes zoo with its word; verbs, private again, still holds its own word and
        // has no public copy.
        assertEquals(List.of(0, 0), counts(zoo));
        assertEquals(List.of(1, 0), counts(verbs));
    }

    /**
     * The id of the note animals, set by openAnimals() for the counts() and docs() calls that
     * follow.
     */
    String animals;

    /** Taps, in My word notes, the public note "animals" holding 사과, 학교 and 물; a private note "verbs" is beside it. */
    WordsInNote openAnimals() {
        open("GOOGLE", "kim");
        create("animals", true);
        create("verbs", false);
        animals = note("animals").getId();
        for (int id = 1; id <= 3; id++) addWord("animals", id);
        click(row(notes.mDragListView.getRecyclerView(), "animals"), R.id.btn_note);
        Intent intent = shadowOf(notes).getNextStartedActivity();
        // The extras of the tap are compared as one list: the note id, the owner's uid, the title,
        // and publication 1.
        assertEquals(List.of(animals, uid, "animals", 1), List.of(intent.getStringExtra("noteId"), intent.getStringExtra("userId"), intent.getStringExtra("title"), intent.getIntExtra("publication", 0)));
        WordsInNote words = start(intent);
        waitFor(() -> words.mItemArray.size() == 3);
        return words;
    }

    static List<String> shown(List<Pair<Long, Object>> items) {
        // Each item's second element is a NoteWord; only its word text is kept.
        return items.stream().map(p -> ((NoteWord) p.second).getWord()).collect(Collectors.toList());
    }

    /** How many words the note holds in the user's data, and in its public copy. */
    List<Integer> counts(String noteId) {
        // The first count is the wordsInNote documents whose noteId matches; the second is every
        // document in notes/{uid}/{noteId}. For example, [1, 0] is a private note with one word.
        long own = docs("users/{uid}/wordsInNote").stream().filter(d -> noteId.equals(d.getString("noteId"))).count();
        return List.of((int) own, docs("notes/{uid}/" + noteId).size());
    }

    @Test
    public void noteShowsItsWordsInOrderPlaysOffersTheirMenuAndSwipeDeletes() throws Exception {
        WordsInNote words = openAnimals();
        assertEquals(List.of("사과", "학교", "물"), shown(words.mItemArray));
        RecyclerView list = words.noteListView.getRecyclerView();
        View apple = row(list, "사과");
        assertTrue(texts(words).contains("사과"));

        // The audio file is registered with a 1000 ms duration and no preparation delay, so
        // playback can start; the create listener collects each player so the test can wait for
        // the first one to play.
        Uri audio = Uri.fromFile(new File("stubs/storage/audio/words/1.mp3").getAbsoluteFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        click(apple, R.id.btn_play);
        waitFor(() -> !players.isEmpty() && players.get(0).isPlaying());

        click(apple, R.id.btn_img_more);
        click(popup(), R.id.btn_view);
        Intent view = shadowOf(words).getNextStartedActivity();
        assertEquals(WordView.class.getName(), view.getComponent().getClassName());
        assertEquals("사과", view.getStringExtra("word"));

        // add to another note: the popup lists the notes, tapping verbs saves the word there
        click(row(list, "학교"), R.id.btn_img_more);
        click(popup(), R.id.btn_add_to_list);
        // The add-to-list popup holds a list of notes; row() finds verbs in it, and tapping its
        // title saves the word there.
        click(row(popup().findViewById(R.id.list), "verbs"), R.id.btn_note);
        waitFor(() -> counts(note("verbs").getId()).get(0) == 1);

        // a left swipe deletes 물, from the public copy too; 학교 stays selected
        words.selectedIndex = 1;
        // selectedIndex was set to 1 before the swipe, so the check below shows that removing 물 at
        // index 2, after the selection, leaves the index at 1.
        swipeLeft(list, row(list, "물"));
        assertEquals(List.of("사과", "학교"), shown(words.mItemArray));
        // The user's words and the public copies both drop from 3 to 2.
        assertEquals(List.of(2, 2), counts(animals));
        assertEquals(1, words.selectedIndex);

        click(row(list, "학교"), R.id.btn_img_more);
        click(popup(), R.id.btn_remove);
        assertEquals(List.of("사과"), shown(words.mItemArray));
        // Remove from the menu deletes 학교 from both places as well, leaving [1, 1].
        assertEquals(List.of(1, 1), counts(animals));

        // txt_edit is looked up from the activity's content root.
        click(words.findViewById(android.R.id.content), R.id.txt_edit);
        Intent edit = shadowOf(words).getNextStartedActivity();
        assertEquals(WordsInNoteEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(List.of(animals, 1), List.of(edit.getStringExtra("noteId"), edit.getIntExtra("publication", 0)));
    }

    @Test
    public void editRemovesCheckedWordsAndSavesTheDraggedOrder() {
        WordsInNote words = openAnimals();
        // A fourth word is added; with nothing checked yet, Remove is not clickable.
        addWord("animals", 4);
        click(words.findViewById(android.R.id.content), R.id.txt_edit);
        WordsInNoteEdit edit = start(shadowOf(words).getNextStartedActivity());
        waitFor(() -> edit.items.size() == 4);
        assertFalse(edit.removeButton.isClickable());

        // check all, then uncheck 학교 and 물: 사과 and 친구 go, from the public copy too
        ((CheckBox) edit.findViewById(R.id.chk_all)).setChecked(true);
        idle();
        // The board's first column holds the word rows.
        RecyclerView rows = edit.boardView.getRecyclerView(0);
        ((CheckBox) row(rows, "학교").findViewById(R.id.chk_delete)).setChecked(false);
        ((CheckBox) row(rows, "물").findViewById(R.id.chk_delete)).setChecked(false);
        assertTrue(edit.removeButton.isClickable());
        click(edit.removeButton, R.id.btn_remove);
        // Two of the four words are removed, leaving [2, 2].
        assertEquals(List.of(2, 2), counts(animals));
        // nothing is checked now, so Remove is grey again
        assertFalse(edit.removeButton.isClickable());

        // 물 is dragged above 학교; Done saves the orders from 1 and closes
        edit.boardView.moveItem(0, 1, 0, 0, false);
        // The moveItem call above takes the column and row to move from and to: from row 1 to row
        // 0 of column 0, so 물 moves to the top.
        click(edit.findViewById(android.R.id.content), R.id.txt_done);
        waitFor(edit::isFinishing);
        for (DocumentSnapshot d : docs("notes/{uid}/" + animals)) {
            // 물 must be stored with order 1 and 학교 with order 2.
            assertEquals(d.getString("word").equals("물") ? 1 : 2, d.getLong("order").intValue());
        }
        // the note's screen below it shows the stored words in their order, without being opened again
        waitFor(() -> words.mItemArray.size() == 2);
        assertEquals(List.of("물", "학교"), shown(words.mItemArray));
        RecyclerView list = words.noteListView.getRecyclerView();
        // Comparing the row tops checks the order on screen, and the child count shows that the
        // removed words left no rows.
        assertTrue(row(list, "물").getTop() < row(list, "학교").getTop());
        assertEquals(2, list.getChildCount());

        // A copy of the edit intent starts a second edit screen, which the toolbar's home item
        // closes.
        WordsInNoteEdit up = start(new Intent(edit.getIntent()));
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }

    @Test
    public void aFailedReorderStillClosesTheEditScreen() {
        WordsInNote words = openAnimals();
        click(words.findViewById(android.R.id.content), R.id.txt_edit);
        WordsInNoteEdit edit = start(shadowOf(words).getNextStartedActivity());
        waitFor(() -> edit.items.size() == 3);
        // the public copies were removed meanwhile, so the batch that moves a word fails
        for (DocumentSnapshot d : docs("notes/{uid}/" + animals)) FirebaseFirestore.getInstance().collection("notes/" + uid + "/" + animals).document(d.getId()).delete();
        // With the public documents deleted directly, moving a word has no copy left to update.
        edit.boardView.moveItem(0, 1, 0, 0, false);
        click(edit.findViewById(android.R.id.content), R.id.txt_done);
        // Done still closes the screen after the failed batch.
        waitFor(edit::isFinishing);
    }

    @Test
    public void aFailedBatchIsLoggedAndTheListStillReloads() {
        open("GOOGLE", "kim");
        create("verbs", false);
        // The same failed task is handed straight to each listener.
        Task<Void> failed = Tasks.forException(new FirebaseFirestoreException("PERMISSION_DENIED"));
        NoteWordsDeleteListener deleted = new NoteWordsDeleteListener(notes, note("verbs"), null);
        for (OnCompleteListener<Void> listener : List.of(new NotesBatchCompleteListener(deleted), new EmptyBatchCompleteListener(deleted))) {
            // The list is cleared before each listener, so waiting for one item shows that this
            // listener reloaded the list.
            notes.mItemArray.clear();
            listener.onComplete(failed);
            waitFor(() -> notes.mItemArray.size() == 1);
        }
        // The logging listeners are given null and a failed task; the test passes if they return
        // without throwing.
        new LogResultListener(null).onComplete(failed);
        new LogVoidCompleteListener(null).onComplete(failed);
    }

    @Test
    public void aNoteShowsItsWordsInTheChosenLanguage() {
        setPref("LANGUAGE_TO_TRANSLATE", "fr");
        WordsInNote words = openAnimals();
        row(words.noteListView.getRecyclerView(), "사과");
        // The row text holds the word in brackets, a part-of-speech line and the French
        // translation.
        assertTrue(texts(words).contains("[사과]\n명사 noun\npomme"));
    }

    @Test
    public void aTitleIsStoredTrimmedSoItIsRefusedAgainWithItsSpace() {
        open("GOOGLE", "kim");
        create("verbs ", false);
        create("verbs ", false);
        assertEquals("You already have a note with this title.", ShadowToast.getTextOfLatestToast());
        // The stored title has the trailing space trimmed, yet the second entry with the space is
        // still refused as a duplicate.
        assertEquals("verbs", docs("users/{uid}/notes").get(0).getString("title"));
    }
}
