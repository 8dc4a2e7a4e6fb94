/*
 * Drives the search-results screen end to end under Robolectric. Each test opens the word search
 * screen, submits a query from its toolbar and starts the activity that the submission launches.
 * The results screen has three tabs in a ViewPager: words, sentences and notes. The helpers reach
 * each tab's fragment, list and loading view through its FragmentPagerItemAdapter. Data comes from
 * the in-process ApiServer, and notes are added through the app's own ApiClient. Holding the
 * ApiServer class lock delays the server's answers, which lets the tests cover late replies and
 * client timeouts.
 */
package com.mirefen.voca.kor.test.start.act.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import apiserver.ApiServer;

import app.list.SentenceAdapter;
import app.note.NoteEntry;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.word.SearchWord;
import com.mirefen.voca.kor.test.start.act.word.SearchWordTest;
import com.mirefen.voca.kor.test.start.act.word.WordsInNote;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testutil.AppTest;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest extends AppTest {

    @Before
    public void setUp() {
        SearchWordTest.prepare();
    }

    @After
    public void unseed() {
        SearchWordTest.dropSeeded();
    }

    /** Submits the query in the toolbar's search box and starts the screen that opens. */
    static SearchResult submit(SearchWord screen, String query) {
        // Passing true submits the query, so the screen starts the results activity.
        // getNextStartedActivity returns that Intent, and start runs it.
        screen.searchView.setQuery(query, true);
        return start(shadowOf(screen).getNextStartedActivity());
    }

    static Fragment tab(SearchResult r, int i) {
        // getPage returns the fragment the adapter made for position i. Its view exists only once
        // the pager has created that page.
        return ((FragmentPagerItemAdapter) r.pager.getAdapter()).getPage(i);
    }

    static RecyclerView list(SearchResult r, int i) {
        return tab(r, i).getView().findViewById(R.id.recyc_list);
    }

    /** Publishes a note to the public-note index through the app's client. */
    static void publish(String id, String title) throws Exception {
        NoteEntry note = new NoteEntry();
        note.setNoteId(id);
        note.setTitle(title);
        note.setUserId("someone");
        // execute() runs the call synchronously, so the note is in the server's index before the
        // caller submits a search.
        ApiClient.instance.service.insertNote(note, pref("API_KEY")).execute();
    }

    @Test
    public void aSentencePlaysWithoutHoldingTheMainThreadAndReleasesItsPlayer() {
        SearchResult r = submit(SearchWordTest.open(), "사과");
        // Index 1 is the Sentences tab. Switching without smooth scrolling makes the page at once.
        r.pager.setCurrentItem(1, false);
        waitFor(() -> texts(r).contains("사과를 먹어요."));
        View play = ((SentenceAdapter.SentenceViewHolder) list(r, 1).findViewHolderForAdapterPosition(0)).playButton;
        SearchWordTest.playsUnblockedAndReleased(play, "audio/sentences/1.mp3");
    }

    @Test
    public void toolbarSubmitOpensWordSentenceAndNoteTabsForTheQuery() throws Exception {
        List<MediaPlayer> players = SearchWordTest.players();
        SearchWord s = SearchWordTest.open();
        // The note is published before the query is submitted, so the Notes tab's search can find
        // it.
        publish("n1", "사과 노트");
        SearchResult r = submit(s, "사과");
        assertEquals("사과", r.searchView.getQuery().toString());
        assertTrue(texts(r).containsAll(List.of("Words", "Sentences", "Notes")));
        // The word tab renders an entry as one newline-joined text: the bracketed headword, part
        // of speech, translation, definition, its translation and the source line.
        waitFor(() -> texts(r).contains("[사과]\n명사 noun\npomme\n사과나무의 열매.\nLe fruit du pommier.\nsource: Stand-in dictionary"));

        r.pager.setCurrentItem(1, false);
        waitFor(() -> texts(r).contains("사과를 먹어요."));
        ((SentenceAdapter.SentenceViewHolder) list(r, 1).findViewHolderForAdapterPosition(0)).playButton.performClick();
        // One click is expected to create exactly one MediaPlayer, and that player must be
        // playing.
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());

        r.pager.setCurrentItem(2, false);
        waitFor(() -> texts(r).contains("사과 노트"));
        click(r, "사과 노트");
        // Tapping a note row opens WordsInNote with the note's id in the "noteId" extra.
        Intent note = shadowOf(r).getNextStartedActivity();
        assertEquals(WordsInNote.class.getName(), note.getComponent().getClassName());
        assertEquals("n1", note.getStringExtra("noteId"));
    }

    @Test
    public void eachTabPages40AtATimeThenSaysNoMore() throws Exception {
        // 45 is five more than one page of 40. Each tab first shows 40 rows and, after scrolling,
        // all 45.
        SearchWordTest.seed(45);
        SearchWord s = SearchWordTest.open();
        // %02d gives the two-digit titles 낱말00 to 낱말44, and each of them matches the query 낱말.
        for (int i = 0; i < 45; i++) publish("p" + i, String.format("낱말%02d", i));
        SearchResult r = submit(s, "낱말");
        r.pager.setCurrentItem(1, false);
        for (int i = 0; i < 3; i++) {
            RecyclerView list = list(r, i);
            waitFor(() -> list.getAdapter().getItemCount() == 40);
        }
        // No snackbar has shown yet, because only full pages have arrived so far.
        assertNull(SearchWordTest.snackbar(r));
        for (int i = 0; i < 3; i++) {
            RecyclerView list = list(r, i);
            SearchWordTest.scrollToEnd(list);
            waitFor(() -> list.getAdapter().getItemCount() == 45);
        }
        // After the short final page of 5 rows, the screen reports that nothing more is left.
        assertEquals("No more results.", SearchWordTest.snackbar(r));
    }

    /** The three tabs' loading views (the second tab shown, so that all three are made). */
    static List<View> loaders(SearchResult r) {
        // The ViewPager's default offscreen limit of one keeps the pages on either side of the
        // current one. Showing index 1 therefore creates pages 0, 1 and 2.
        r.pager.setCurrentItem(1, false);
        idle();
        List<View> loading = new ArrayList<>();
        for (int i = 0; i < 3; i++) loading.add(tab(r, i).getView().findViewById(R.id.lay_loading));
        return loading;
    }

    static boolean gone(List<View> loading) {
        // allMatch is true on an empty list, but loaders returns three views.
        return loading.stream().allMatch(bar -> bar.getVisibility() == View.GONE);
    }

    @Test
    public void refusedBrokenOffAndLateAnswersEndEveryTabsLoading() {
        SearchWord s = SearchWordTest.open();
        String key = pref("API_KEY");
        setPref("API_KEY", "refused"); // answered 401, with no body
        List<View> refused = loaders(submit(s, "사과"));
        waitFor(() -> gone(refused));
        // The real key is restored, so the next submit fails only because the connections are
        // broken off.
        setPref("API_KEY", key);
        // All three endpoints are broken off, so the request of every tab fails.
        for (String path : List.of("/words", "/sentences", "/notes")) SearchWordTest.breakOff(path);
        List<View> brokenOff = loaders(submit(s, "사과"));
        waitFor(() -> gone(brokenOff));
        // the answers come after the screen is gone
        List<View> late;
        // While this lock is held, the submit, the screen's creation and its destruction all
        // happen. The server's answers can therefore arrive only after destroy(), and the loaders
        // must still end up GONE.
        synchronized (ApiServer.class) {
            s.searchView.setQuery("사과", true);
            ActivityController<SearchResult> c = Robolectric.buildActivity(SearchResult.class, shadowOf(s).getNextStartedActivity()).setup();
            late = loaders(c.get());
            c.pause().stop().destroy();
        }
        waitFor(() -> gone(late));
    }

    /** Runs the main looper until the condition holds, for up to 15 s (a call timeout takes 8 s). */
    static void waitLong(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15000 ms ahead. Polling stops when the condition holds or the deadline
        // passes, and it does not fail on its own; the caller's next assertions decide.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            // Sleeping lets real time pass, which the client's timeout needs; idle alone would not
            // advance it.
            Thread.sleep(50);
        }
    }

    @Test
    public void searchesThatTimeOutSaySoOnEverySearchScreen() throws Exception {
        String timeout = "The search took too long. Please try again.";
        SearchWord s = SearchWordTest.open();
        s.searchInput.setText("사과");
        // the server holds every request: the client's 8 s call timeout ends them
        synchronized (ApiServer.class) {
            // The button search runs on SearchWord itself and shows its loadingView until the
            // timeout ends the call.
            s.findViewById(R.id.btn_search).performClick();
            assertEquals(View.VISIBLE, s.loadingView.getVisibility());
            waitLong(() -> s.loadingView.getVisibility() == View.GONE);
            assertEquals(timeout, SearchWordTest.snackbar(s));
            // then the tabs (the app shows one snackbar at a time)
            SearchResult r = submit(s, "사과");
            List<View> loading = loaders(r);
            // Each tab's loader stays VISIBLE while its call is held.
            for (View bar : loading) assertEquals(View.VISIBLE, bar.getVisibility());
            waitLong(() -> gone(loading));
            assertEquals(timeout, SearchWordTest.snackbar(r));
        }
    }
}
