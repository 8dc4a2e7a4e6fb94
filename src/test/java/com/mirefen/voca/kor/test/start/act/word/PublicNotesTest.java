/*
 * Covers what a signed-in user can do with another user's published notes. publishAsOtherUser has
 * the owner publish notes from WordNotes, then signs in a second user whose taps the tests follow.
 * Results are checked in three stores: the in-process ApiServer note index (views, likes, trends,
 * level), the Realtime Database under data/notes, and Firestore under users/{uid}. Helpers lay out
 * RecyclerViews so their rows exist, open notes from the TrendingNotes tabs and wait on Firebase
 * Tasks. The lock screen's level popup is driven directly to rate a note.
 */
package com.mirefen.voca.kor.test.start.act.word;

import static org.junit.Assert.*;
import static android.view.View.MeasureSpec.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import apiserver.ApiServer;
import app.note.NoteEntry;
import app.preference.ui.VocaUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.*;
import com.google.firebase.firestore.*;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.lock.LockWord;
import com.mirefen.voca.kor.test.start.act.note.*;
import com.mirefen.voca.kor.test.start.act.trending.TrendingNotes;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import java.time.Duration;
import java.util.*;
import notes.NoteRequests;
import notes.TrendingFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import testutil.AppTest;

/** Another user's public note, likes and dislikes, liked and trending notes, blocking, levels. */
@RunWith(RobolectricTestRunner.class)
public class PublicNotesTest extends AppTest {

    /**
     * Uid of the note owner, set by ownerSignsIn.
     */
    String owner;
    /**
     * Uid of the reader signed in after publishing. The rating test replaces it with a second
     * reader.
     */
    String user;

    /** User A publishes notes n1, n2, ... with these titles (each holding the word 사과) from WordNotes; then user B signs in. */
    void publishAsOtherUser(String... titles) {
        ownerSignsIn();
        setPref("USERNAME", "mina");
        setPref("LOGIN_AUTH", "GOOGLE");
        for (int i = 1; i <= titles.length; i++) {
            // Note n(i) gets titles[i-1] and one word. Document w(i) links that word to the note
            // by noteId.
            users(owner, "notes").document("n" + i).set(Map.of("title", titles[i - 1], "words", 1));
            users(owner, "wordsInNote").document("w" + i).set(Map.of("noteId", "n" + i, "word", "사과", "wordId", 1, "json", new Gson().toJson(ApiServer.word(1))));
        }
        WordNotes notes = start(new Intent(app(), WordNotes.class));
        for (int i = 0; i < titles.length; i++) {
            // A copy for the lambda, which needs an effectively final value. After publishing note
            // k, the index must hold k entries.
            int published = i + 1;
            row(notes.mDragListView.getRecyclerView(), i).findViewById(R.id.btn_img_more).performClick();
            popup().getContentView().findViewById(R.id.btn_public_option).performClick();
            waitFor(() -> ApiServer.notes.size() == published);
        }
        // The owner signs out, so the tests act as a different user.
        FirebaseAuth.getInstance().signOut();
        user = signIn();
    }

    void ownerSignsIn() {
        owner = signIn();
        setPref("API_KEY", "local-api-key");
    }

    static CollectionReference users(String uid, String collection) {
        return FirebaseFirestore.getInstance().collection("users").document(uid).collection(collection);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static JsonObject entry(String noteId) {
        synchronized (ApiServer.class) {
            // The notes list is read under the ApiServer class lock. A deep copy is returned, so
            // later server changes do not alter the snapshot the caller compares. The result is
            // null when no entry exists, as after a delete.
            for (JsonObject n : ApiServer.notes) if (n.get("noteId").getAsString().equals(noteId)) return n.deepCopy();
        }
        return null;
    }

    static double n1(String field) {
        // Throws if n1 is missing from the index, because entry then returns null.
        return entry("n1").get(field).getAsDouble();
    }

    static View row(RecyclerView list, int position) {
        waitFor(() -> {
            // A RecyclerView binds holders only after measure and layout, so
            // findViewHolderForAdapterPosition stays null without them. The list is laid out as
            // 480 by 2000 pixels on each poll.
            list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY));
            list.layout(0, 0, 480, 2000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The value at data/notes/{path} in the Realtime Database. */
    static Object rtdb(String path) {
        // value[0] holds the snapshot's value, and value[1] becomes true when it arrives. An array
        // is used because the listener can only write through a final reference.
        Object[] value = {null, false};
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("data").child("notes");
        // A path such as "n1/likes/uid" becomes the children n1, likes and uid under data/notes.
        for (String name : path.split("/")) ref = ref.child(name);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { value[0] = s.getValue(); value[1] = true; }

            public void onCancelled(DatabaseError e) { }
        });
        waitFor(() -> (Boolean) value[1]);
        return value[0];
    }

    static Object today() {
        // Returns the same type as the stored dates: a Long parsed from the app's date string.
        return Long.parseLong(VocaUtils.getTodayDate());
    }

    DocumentReference liked(String noteId) {
        return users(user, "notesLiked").document(noteId);
    }

    static <T> T done(Task<T> task) {
        waitFor(task::isComplete);
        // getResult throws if the task failed, so a failed read fails the test.
        return task.getResult();
    }

    static boolean exists(DocumentReference doc) {
        return done(doc.get()).exists();
    }

    /** The list of a TrendingNotes tab (0 trending, 1 level, 2 title) once its first page arrived. */
    static RecyclerView tab(TrendingNotes screen, int position) {
        screen.pager.setCurrentItem(position);
        idle();
        TrendingFragment page = (TrendingFragment) ((FragmentPagerItemAdapter) screen.pager.getAdapter()).getPage(position);
        // The fragment exists after setCurrentItem and idle. Waiting for loading to turn false
        // means its first page has arrived.
        waitFor(() -> !page.loading);
        return page.getView().findViewById(R.id.recyc_list);
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // row lays out each position first, so every item is bound before its title is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(((TextView) row(list, i).findViewById(R.id.txt_title)).getText().toString());
        return titles;
    }

    /** Taps the title of a row of a public-note list and starts the screen it opens. */
    static WordsInNote open(Activity from, RecyclerView list, int position) {
        row(list, position).findViewById(R.id.txt_title).performClick();
        // The row tap started WordsInNote, and row 0 waits until the note's word list is filled.
        WordsInNote screen = start(shadowOf(from).getNextStartedActivity());
        row(screen.noteListView.getRecyclerView(), 0);
        return screen;
    }

    static TrendingNotes trending() {
        return start(new Intent(app(), TrendingNotes.class));
    }

    /** Opens note n1 from the trending tab. */
    static WordsInNote openN1() {
        TrendingNotes trending = trending();
        // With a single published note, row 0 of tab 0 is n1.
        return open(trending, tab(trending, 0), 0);
    }

    static boolean tinted(ImageButton button, int color) {
        // Compares the tint's default color with the color resource, which is how the like state
        // shows.
        return button.getImageTintList().getDefaultColor() == app().getColor(color);
    }

    @Test
    public void anotherUsersNoteListsItsWordsWithAddAndView() {
        publishAsOtherUser("Fruit");
        // m1 is the reader's own note and the target for adding a word.
        users(user, "notes").document("m1").set(Map.of("title", "Mine"));
        WordsInNote screen = openN1();
        assertTrue(texts(screen).containsAll(Arrays.asList("Fruit", "사과")));
        // No edit control appears on someone else's note.
        assertNull(screen.findViewById(R.id.txt_edit));
        // a screen opened later on the user's own note leaves this one on the owner's note
        start(new Intent(app(), WordsInNote.class).putExtra("userId", user).putExtra("noteId", "m1").putExtra("title", "Mine"));
        // More: view opens the word, add puts it into one of the user's notes
        View row = row(screen.noteListView.getRecyclerView(), 0);
        row.findViewById(R.id.btn_img_more).performClick();
        // Removal is not offered for someone else's words.
        assertNull(popup().getContentView().findViewById(R.id.btn_remove));
        popup().getContentView().findViewById(R.id.btn_view).performClick();
        assertEquals("사과", shadowOf(screen).getNextStartedActivity().getStringExtra("word"));
        row.findViewById(R.id.btn_img_more).performClick();
        popup().getContentView().findViewById(R.id.btn_add_to_list).performClick();
        idle();
        // The add popup lists the reader's notes, and row 0 is m1, the only one.
        row(popup().getContentView().findViewById(R.id.list), 0).findViewById(R.id.btn_note).performClick();
        waitFor(() -> done(users(user, "wordsInNote").whereEqualTo("noteId", "m1").get()).size() == 1);
        assertEquals("사과", done(users(user, "wordsInNote").get()).getDocuments().get(0).getString("word"));
    }

    @Test
    public void likeUnlikeLikePersistsAndKeepsTheCountRight() {
        publishAsOtherUser("Fruit");
        WordsInNote screen = openN1();
        screen.likeButton.performClick();
        waitFor(() -> n1("likes") == 1);
        assertTrue(tinted(screen.likeButton, R.color.blue));
        assertTrue(exists(liked("n1")));
        // A like is recorded in the Realtime Database under the user's uid with today's date, and
        // in Firestore under notesLiked.
        assertEquals(today(), rtdb("n1/likes/" + user));
        screen.likeButton.performClick();
        waitFor(() -> n1("likes") == 0);
        // The second click takes the like back from both stores.
        assertNull(rtdb("n1/likes/" + user));
        assertFalse(exists(liked("n1")));
        screen.likeButton.performClick();
        waitFor(() -> rtdb("n1/likes/" + user) != null);
        waitFor(() -> n1("likes") == 1);
        // the toggle starts from the stored choice when the note is opened again
        WordsInNote again = openN1();
        // likeState 1 means liked, and 2 (in the next test) means disliked.
        assertEquals(1, again.likeState);
        assertTrue(tinted(again.likeButton, R.color.blue));
    }

    @Test
    public void likeAndDislikeExcludeEachOther() {
        publishAsOtherUser("Fruit");
        WordsInNote screen = openN1();
        screen.likeButton.performClick();
        waitFor(() -> n1("likes") == 1);
        screen.dislikeButton.performClick();
        // Disliking a liked note moves the count from likes to dislikes and removes both like
        // records.
        waitFor(() -> n1("dislikes") == 1 && n1("likes") == 0);
        assertNull(rtdb("n1/likes/" + user));
        assertFalse(exists(liked("n1")));
        assertTrue(tinted(screen.dislikeButton, R.color.red) && tinted(screen.likeButton, R.color.grey_400));
        // A newly opened screen starts in the disliked state.
        assertEquals(2, openN1().likeState);
        screen.likeButton.performClick();
        waitFor(() -> n1("dislikes") == 0 && n1("likes") == 1);
        assertNull(rtdb("n1/dislikes/" + user));
        assertEquals(today(), rtdb("n1/likes/" + user));
        assertTrue(exists(liked("n1")));
    }

    @Test
    public void likedNotesListNewestFirstAndDropRecordsOfDeletedNotes() {
        // The titles Animals, Fruit and Zoo become n1, n2 and n3.
        publishAsOtherUser("Animals", "Fruit", "Zoo");
        TrendingNotes trending = trending();
        // by title: Animals n1, Fruit n2, Zoo n3, liked in that order
        for (int i = 0; i < 3; i++) {
            String like = "n" + (i + 1) + "/likes/" + user;
            // Tab 2 is sorted by title, so row i is n(i+1).
            open(trending, tab(trending, 2), i).likeButton.performClick();
            waitFor(() -> rtdb(like) != null);
            // Advances the looper clock one second between likes, so each like comes later than
            // the one before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitFor(() -> exists(liked("n3")));
        // n3 is deleted from the index while its notesLiked record remains.
        NoteRequests.deleteNote(app(), "n3", owner);
        waitFor(() -> entry("n3") == null);
        ((NavigationView) trending.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_word_notes_liked, 0);
        WordNotesLiked liked = start(shadowOf(trending).getNextStartedActivity());
        waitFor(() -> liked.items.size() == 2);
        // Newest like first: Zoo was liked last but is deleted, which leaves Fruit and then
        // Animals.
        assertEquals(Arrays.asList("Fruit", "Animals"), titles(liked.recyclerView));
        // The liked-notes screen drops the record of the deleted note and keeps the one for n1.
        waitFor(() -> !exists(liked("n3")));
        assertTrue(exists(liked("n1")));
    }

    /** A note published by user A through the app's request (no words). */
    void insert(String id, String title, int trends, double level) {
        // Publishes the note with no words, then sends trends and level one field at a time.
        NoteRequests.insertNote(app(), "mina", title, id, owner, 0);
        waitFor(() -> entry(id) != null);
        NoteEntry entry = new NoteEntry();
        entry.setNoteId(id);
        entry.setTrends(trends);
        entry.setLevel(level);
        for (String field : new String[] {"trends", "level"}) NoteRequests.updateNote(app(), field, entry);
        waitFor(() -> entry(id).get("trends").getAsInt() == trends && entry(id).get("level").getAsDouble() == level);
    }

    @Test
    public void trendingTabsListByTrendLevelAndTitleAndOpenTheTappedNote() {
        ownerSignsIn();
        insert("n1", "Banana", 5, 2);
        insert("n2", "Apple", 1, 6);
        insert("n3", "Cherry", 3, 4);
        TrendingNotes trending = trending();
        // By trend, descending: 5 Banana, 3 Cherry, 1 Apple.
        assertEquals(Arrays.asList("Banana", "Cherry", "Apple"), titles(tab(trending, 0)));
        // By level, descending: 6 Apple, 4 Cherry, 2 Banana.
        assertEquals(Arrays.asList("Apple", "Cherry", "Banana"), titles(tab(trending, 1)));
        RecyclerView byTitle = tab(trending, 2);
        assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), titles(byTitle));
        // Row 1 by title is Banana, which is n1.
        row(byTitle, 1).findViewById(R.id.txt_title).performClick();
        Intent next = shadowOf(trending).getNextStartedActivity();
        assertEquals(WordsInNote.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra("noteId"));
    }

    @Test
    public void trendingNotesComeFortyAPage() {
        ownerSignsIn();
        // 41 notes, n10 to n50, titled Note 10 to Note 50. Two-digit numbers sort the same as text
        // and as numbers.
        for (int i = 10; i < 51; i++) NoteRequests.insertNote(app(), "mina", "Note " + i, "n" + i, owner, 0);
        waitFor(() -> ApiServer.notes.size() == 41);
        TrendingNotes trending = trending();
        RecyclerView list = tab(trending, 2);
        // One page holds 40, so Note 50 is held back.
        assertEquals(40, list.getAdapter().getItemCount());
        // the last row scrolls into view
        list.scrollToPosition(39);
        // Binding row 39, the last one, leads to the next page being requested.
        row(list, 39);
        waitFor(() -> list.getAdapter().getItemCount() == 41);
        list.scrollToPosition(40);
        // The 41st row is Note 50, last by title.
        assertEquals("Note 50", ((TextView) row(list, 40).findViewById(R.id.txt_title)).getText().toString());
    }

    /** Runs the looper a while, for answers that should not come. */
    static void settle() throws InterruptedException {
        // 30 rounds of idle, 20 ms apart, take about 0.6 s.
        for (int i = 0; i < 30; i++, Thread.sleep(20)) idle();
    }

    @Test
    public void openingAPublicNoteCountsOneViewPerUserAndRefreshesItsTrend() throws Exception {
        publishAsOtherUser("Fruit");
        openN1();
        // The first open by a user counts one view and one trend, and records today under
        // n1/trends/uid.
        waitFor(() -> n1("views") == 1 && n1("trends") == 1);
        assertEquals(today(), rtdb("n1/trends/" + user));
        openN1();
        settle();
        // A second open by the same user adds no view.
        assertEquals(1, n1("views"), 0);
        FirebaseAuth.getInstance().signOut();
        signIn();
        openN1();
        // A new anonymous user counts again, giving 2 views and 2 trends.
        waitFor(() -> n1("views") == 2 && n1("trends") == 2);
    }

    @Test
    public void onlyAnAdminCanBlockANoteAndABlockedNoteIsNotCounted() throws Exception {
        publishAsOtherUser("Fruit");
        TrendingNotes plain = trending();
        // A user who is not an admin sees no more button.
        assertNull(row(tab(plain, 0), 0).findViewById(R.id.btn_img_more));
        // commit writes synchronously, so the next screen reads ADMIN as true.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("ADMIN", true).commit();
        TrendingNotes trending = trending();
        RecyclerView list = tab(trending, 0);
        row(list, 0).findViewById(R.id.btn_img_more).performClick();
        TextView block = popup().getContentView().findViewById(R.id.btn_block);
        assertEquals("Block", block.getText().toString());
        block.performClick();
        // Blocking writes a document for n1 under data/blocked/notes.
        waitFor(() -> exists(FirebaseFirestore.getInstance().collection("data").document("blocked").collection("notes").document("n1")));
        open(trending, list, 0);
        settle();
        // Opening a blocked note counts neither a view nor a trend, and no trend record is
        // written.
        assertTrue(n1("views") == 0 && n1("trends") == 0);
        assertNull(rtdb("n1/trends"));
    }

    /** The level popup after the last word, as the lock screen shows it, with this level checked and OK pressed. */
    static void rate(int oldLevel, int level) {
        // The activity is built without setup, so the fields the popup uses are set by hand.
        LockWord lock = Robolectric.buildActivity(LockWord.class).get();
        lock.activity = lock;
        lock.context = lock;
        lock.noteId = "n1";
        LockWord.popupSelectLevel(lock, oldLevel);
        View levels = popup().getContentView();
        // Levels 1 to 6 map to indexes 0 to 5 of the button ids.
        levels.findViewById(new int[] {R.id.level_1, R.id.level_2, R.id.level_3, R.id.level_4, R.id.level_5, R.id.level_6}[level - 1]).performClick();
        levels.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void ratingANoteStoresTheUsersLevelAndSendsTheAverage() {
        publishAsOtherUser("Fruit");
        // An old level of -1 is used for a user who has not rated yet.
        rate(-1, 4);
        waitFor(() -> n1("level") == 4.0);
        // The user's own level is stored under n1/level/uid.
        assertEquals(4L, rtdb("n1/level/" + user));
        FirebaseAuth.getInstance().signOut();
        user = signIn();
        rate(-1, 2);
        waitFor(() -> n1("level") == 3.0);
        // The second user rates 2: sum 4+2=6 over 2 users, so the average is 3.0.
        assertEquals("{avg=3.0, sum=6, users=2}", String.valueOf(rtdb("n1/levelStats")));
        // the second user changes 2 to 6: still two users, sum 10
        rate(2, 6);
        waitFor(() -> n1("level") == 5.0);
        // After the change, sum 6-2+6=10 over 2 users, so the average is 5.0.
        assertEquals("{avg=5.0, sum=10, users=2}", String.valueOf(rtdb("n1/levelStats")));
    }
}
