package com.mirefen.voca.kor.test.start.act.word;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import app.dictionary.WordDefinition;
import app.list.WordAdapter.WordViewHolder;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.mirefen.voca.kor.test.start.LangKo;
import com.mirefen.voca.kor.test.start.R;

import dictionary.WordEntry;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testutil.AppTest;
import translate.model.SentenceAudioItem;

@RunWith(RobolectricTestRunner.class)
public class SearchWordTest extends AppTest {
    String uid;

    /** Signed in, French chosen; the lock (LOCK_ON, on by default) is another screen's: off, so no lock work or overlay prompt starts. */
    public static String prepare() {
        String uid = signIn();
        setPref("LANGUAGE_TO_TRANSLATE", "fr");
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putBoolean("LOCK_ON", false).commit();
        return uid;
    }

    @Before
    public void setUp() {
        uid = prepare();
    }

    @After
    public void unseed() {
        dropSeeded();
    }

    /** Drops what the tests added to the stand-in dictionary. */
    public static void dropSeeded() {
        synchronized (ApiServer.class) {
            ApiServer.data.words.removeIf(w -> w.getWordId() >= 1000);
            ApiServer.data.sentences.removeIf(w -> w.getSentenceId() >= 1000);
        }
    }

    /** Starts the app as the launcher does and follows it to SearchWord, once LangKo has fetched the API key. */
    public static SearchWord open() {
        Intent next = shadowOf(Robolectric.buildActivity(LangKo.class).setup().get()).getNextStartedActivity();
        waitFor(() -> !pref("API_KEY").isEmpty());
        return start(next);
    }

    public static SearchWord search(String keyword, int rows) {
        SearchWord s = open();
        s.searchInput.setText(keyword);
        s.findViewById(R.id.btn_search).performClick();
        waitFor(() -> s.items.size() == rows);
        return s;
    }

    /** Adds n words and n sentences holding "낱말" to the stand-in dictionary (it has no endpoint for that). */
    public static void seed(int n) {
        synchronized (ApiServer.class) {
            for (int i = 0; i < n; i++) {
                ApiServer.data.words.add(ApiServer.gson.fromJson(String.format(
                        "{wordId:%d, word:'낱말%02d', definitions:[{definition:'d', translations:[]}]}", 1000 + i, i), WordEntry.class));
                ApiServer.data.sentences.add(ApiServer.gson.fromJson(String.format(
                        "{sentenceId:%d, sentenceText:'낱말%02d 문장'}", 1000 + i, i), SentenceAudioItem.class));
            }
        }
    }

    /** Lets Robolectric's MediaPlayer play the stand-in Storage files; returns the players the app creates. */
    public static List<MediaPlayer> players() {
        for (String file : new String[] {"audio/words/1.mp3", "audio/sentences/1.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(audio(file), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** A stand-in Storage file as Robolectric's MediaPlayer knows it. */
    static DataSource audio(String file) {
        return DataSource.toDataSource(getApplication(), Uri.fromFile(new File("stubs/storage", file).getAbsoluteFile()));
    }

    /**
     * Taps play on a slow stream (3 s to prepare): the main thread waits for none of it, the audio
     * plays once prepared and its player is released at the end. Returns the players made.
     */
    public static List<MediaPlayer> playsUnblockedAndReleased(View play, String file) {
        ShadowMediaPlayer.addMediaInfo(audio(file), new ShadowMediaPlayer.MediaInfo(1000, 3000));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        long tapped = SystemClock.uptimeMillis();
        play.performClick();
        waitFor(() -> players.size() == 1);
        // a prepare on the main thread would hold it the stream's 3 s
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(players.get(0).isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        return players;
    }

    public static String snackbar(Activity activity) {
        TextView bar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? null : bar.getText().toString();
    }

    /** Scrolls the list to its last row, from the top (so that it scrolls when it is at the end already). */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** The stand-in server's next answer on this path breaks off after its headers: the call fails with no message. */
    public static void breakOff(String path) {
        ApiServer.server.createContext(path, exchange -> {
            exchange.getHttpContext().getServer().removeContext(exchange.getHttpContext());
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().flush();
            throw new java.io.IOException("broken off");
        });
    }

    List<DocumentSnapshot> searchHistory() {
        Task<QuerySnapshot> get = FirebaseFirestore.getInstance().collection("users").document(uid).collection("wordsSearched").get();
        waitFor(get::isComplete);
        return get.getResult().getDocuments();
    }

    @Test
    public void enterAndButtonListWordsInTheChosenLanguageAndANewKeywordANewList() {
        SearchWord s = open();
        s.searchInput.setText("사과");
        s.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> s.items.size() == 1);
        assertTrue(texts(s).contains("[사과]\n명사 noun\npomme\n사과나무의 열매.\nLe fruit du pommier.\nsource: Stand-in dictionary"));
        assertEquals("No more results.", snackbar(s));

        s.searchInput.setText(" 학교 ");
        s.findViewById(R.id.btn_search).performClick();
        waitFor(() -> s.items.size() > 0 && !s.isLoading);
        idle();
        assertEquals(1, s.items.size());
        assertTrue(texts(s).contains("학교"));
        assertFalse(texts(s).contains("사과"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNext40ThenSaysNoMore() {
        seed(45);
        SearchWord s = search("낱말", 40);
        assertEquals(View.GONE, s.loadingView.getVisibility());
        assertNull(snackbar(s));
        scrollToEnd(s.recyclerView);
        waitFor(() -> s.items.size() == 45);
        assertEquals("No more results.", snackbar(s));
    }

    @Test
    public void aRefusedOrBrokenOffPageHidesTheLoaderAndTheNextScrollAsksAgain() {
        seed(45);
        SearchWord s = search("낱말", 40);
        String key = pref("API_KEY");
        setPref("API_KEY", "refused"); // answered 401, with no body
        scrollToEnd(s.recyclerView);
        waitFor(() -> !s.isLoading && s.loadingView.getVisibility() == View.GONE);
        setPref("API_KEY", key);
        breakOff("/words");
        scrollToEnd(s.recyclerView);
        waitFor(() -> !s.isLoading && s.loadingView.getVisibility() == View.GONE);
        scrollToEnd(s.recyclerView);
        waitFor(() -> s.items.size() == 45);
    }

    @Test
    public void aRowPlaysItsAudioAndAddsToANote() {
        List<MediaPlayer> players = players();
        SearchWord s = search("사", 2);
        WordViewHolder apple = (WordViewHolder) s.recyclerView.findViewHolderForAdapterPosition(0);
        apple.playButton.performClick();
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
        // an audio file missing from Storage is logged, nothing plays
        ((WordDefinition) s.items.get(1)).setAudioPath("audio/words/missing.mp3");
        ((WordViewHolder) s.recyclerView.findViewHolderForAdapterPosition(1)).playButton.performClick();
        waitFor(() -> ShadowLog.getLogsForTag("VocaKor").stream().anyMatch(l -> l.msg.startsWith("audio url failed")));
        assertEquals(1, players.size());

        apple.moreButton.performClick();
        shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_add_to_list).performClick();
        waitFor(() -> shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_create_new_note) != null);
        assertEquals(1, searchHistory().size());
    }

    @Test
    public void tappingAWordOpensItFetchedByIdRecordedAndPlayingAndItsJsonShowsTheSame() {
        List<MediaPlayer> players = players();
        SearchWord s = search("사과", 1);
        ((WordViewHolder) s.recyclerView.findViewHolderForAdapterPosition(0)).wordText.performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("wordId", -1));
        WordView w = start(intent);
        String definition = "pomme\n사과나무의 열매.\nLe fruit du pommier.";
        waitFor(() -> texts(w).contains(definition));
        assertTrue(texts(w).contains("[사과]\n명사 noun\nsource: Stand-in dictionary"));
        w.playButton.performClick();
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());

        // recorded in the search history with the whole answer, which reopens the word with no request
        DocumentSnapshot record = searchHistory().get(0);
        assertEquals("사과", record.getString("word"));
        WordView fromJson = start(new Intent(s, WordView.class).putExtra("word", "사과").putExtra("json", record.getString("json")));
        assertTrue(texts(fromJson).containsAll(List.of("사과", definition)));
    }

    @Test
    public void playWaitsForNoStreamOnTheMainThreadAndReleasesItsPlayer() {
        SearchWord s = search("사과", 1);
        WordViewHolder row = (WordViewHolder) s.recyclerView.findViewHolderForAdapterPosition(0);
        playsUnblockedAndReleased(row.playButton, "audio/words/1.mp3");
        // the word's own screen plays through AudioPlayer
        row.wordText.performClick();
        WordView w = start(shadowOf(s).getNextStartedActivity());
        waitFor(w.playButton::hasOnClickListeners);
        List<MediaPlayer> players = playsUnblockedAndReleased(w.playButton, "audio/words/1.mp3");
        // a stream that cannot be opened releases its player too
        ShadowMediaPlayer.addException(audio("audio/words/1.mp3"), new IOException("unreachable"));
        row.playButton.performClick();
        waitFor(() -> players.size() == 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}
