/*
 * Tests the vocabulary lock screen end to end. Opening SearchWord enqueues a unique periodic work
 * whose run starts ScreenService, and that service's screen-off receiver opens LockWord. LockWord
 * shows the studied note's words as flip cards, and its seek bar either unlocks the phone or marks
 * words learned until a level popup rates the note. Helpers build that state in order: studyNote
 * publishes and selects a note, lockWord waits for both pages, and release simulates letting go of
 * the bar. Results are read back from WorkManager, Robolectric shadows, Firestore and the Realtime
 * Database.
 */
package com.mirefen.voca.kor.test.start.act.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.*;

import apiserver.ApiServer;
import app.note2.BaseItem;
import app.preference.ui.VocaUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.*;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.note.SelectNote;
import com.mirefen.voca.kor.test.start.act.popup.PopupOverlayPermission;
import com.mirefen.voca.kor.test.start.act.settings.Settings;
import com.mirefen.voca.kor.test.start.act.word.SearchWord;

import java.io.File;
import java.util.*;

import note.NoteData;
import notes.NoteRequests;
import notes.firestore.ApiKeyFetcher;
import notes.firestore.NoteWordSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import testutil.AppTest;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest extends AppTest {

    /**
     * Static so that the static helpers can use it; it is reassigned before every test.
     */
    static Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the cards' list is static: forget the last test's
        LockWord.wordsToStudy = new ArrayList<>();
    }

    /**
     * get() blocks on the WorkManager future, and any failure is rethrown as an AssertionError so
     * the test fails with its cause.
     */
    static List<WorkInfo> work() {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork("SAMPLE_voca-kor-test-start").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The lock work after its first run (nothing constrains it, so WorkManager runs it at once). */
    static WorkInfo ranOnce() {
        // A started service shows that the worker body ran, and ENQUEUED (rather than RUNNING)
        // shows the periodic work has finished that run and is waiting for its next period.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null && work().get(0).getState() == WorkInfo.State.ENQUEUED);
        // Only the first entry is read; other tests assert that the unique name holds a single
        // work.
        return work().get(0);
    }

    static SearchWord searchWord() {
        // The language is stored before the start so SearchWord opens with a target language;
        // French is what later gives the "pomme" translation.
        setPref("LANGUAGE_TO_TRANSLATE", "fr");
        return start(new Intent(app, SearchWord.class));
    }

    static String next(Activity activity) {
        // Each call takes the next recorded start; when nothing was started, the shadow returns
        // null and getComponent throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Another user publishes note n1 "Food" of 사과 and 학교; the student (French) taps it in SelectNote. */
    static void studyNote() {
        // The activity is only built, never started; it serves as the Context for the requests
        // below.
        Activity owner = Robolectric.buildActivity(Activity.class).get();
        signIn();
        ApiKeyFetcher.fetchApiKey(owner);
        // The key arrives asynchronously, and the saves below need it in the preferences.
        waitFor(() -> !pref("API_KEY").isEmpty());
        NoteData note = new NoteData();
        note.setId("n1");
        note.setPublication(1);
        for (int id = 1; id <= 2; id++) {
            BaseItem word = new BaseItem();
            word.setWordId(id);
            // Word text comes from the first item of the server's entry for that id, while the
            // saved JSON is the whole entry.
            word.setWord(ApiServer.word(id).getItems().get(0).getWord());
            word.setJson(new Gson().toJson(ApiServer.word(id)));
            NoteWordSaver.saveWordToNote(owner, note, word);
            // Idling after each save lets it finish before the next one starts.
            idle();
        }
        NoteRequests.insertNote(owner, "kim", "Food", "n1", VocaUtils.getCurrentUserId(), 2);
        // Publishing is asynchronous; the server's note list confirms that it landed.
        waitFor(() -> ApiServer.notes.size() == 1);
        // Signing out before signing in again means the note is then opened by a different account
        // from the one that saved it.
        FirebaseAuth.getInstance().signOut();
        signIn();
        setPref("LANGUAGE_TO_TRANSLATE", "fr");
        SelectNote select = start(new Intent(app, SelectNote.class));
        waitFor(() -> texts(select).contains("Food"));
        click(select, "Food");
        // Tapping the note triggers a fetch, and the next activity starts only after that fetch
        // answers.
        waitFor(() -> shadowOf(select).getNextStartedActivity() != null);
    }

    static int wordsToStudyStored() {
        // Counts the documents stored under the current user's wordsToStudy collection; the Task
        // completes asynchronously, hence the wait.
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("users")
                .document(VocaUtils.getCurrentUserId()).collection("wordsToStudy").get();
        waitFor(task::isComplete);
        return task.getResult().size();
    }

    static Object level(String what) {
        DataSnapshot[] got = {null};
        // A single-value listener fires once; onCancelled does nothing, so a cancelled read leaves
        // got[0] null.
        FirebaseDatabase.getInstance().getReference().child("data/notes/n1/" + what).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> got[0] != null);
        return got[0].getValue();
    }

    static LockWord lockWord() {
        LockWord lock = start(new Intent(app, LockWord.class));
        // Both conditions are needed: card() looks through the attached fragments, which can lag
        // behind the adapter's count.
        waitFor(() -> lock.pagerAdapter.getCount() == 2 && lock.getSupportFragmentManager().getFragments().size() == 2);
        return lock;
    }

    static LockWord.WordCardFragment card(LockWord lock) {
        for (Fragment f : lock.getSupportFragmentManager().getFragments()) {
            // Fragments are matched on their section_number argument, because the fragment
            // manager's order need not follow the page order.
            if (f.getArguments().getInt("section_number") == lock.viewPager.getCurrentItem()) return (LockWord.WordCardFragment) f;
        }
        throw new AssertionError("no card for the current page");
    }

    static void release(LockWord lock, int progress) {
        // setProgress alone does not run the release logic, so the listener's onStopTrackingTouch
        // is called directly, as a finger lift would do. In these tests 95 unlocks, 50 does
        // nothing and 5 marks the current word learned.
        lock.unlockSeekBar.setProgress(progress);
        shadowOf(lock.unlockSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(lock.unlockSeekBar);
        idle();
    }

    /** Marks the last word learned and returns the level popup then shown. */
    static PopupWindow lastLearned(LockWord lock) {
        // With one word left, marking it learned brings up the popup, which appears
        // asynchronously.
        release(lock, 5);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    static RadioButton level(PopupWindow popup, int id) {
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void searchWordSchedulesTheLockWorkAndAsksForTheOverlayPermission() {
        SearchWord search = searchWord();
        WorkInfo work = ranOnce();
        // The work is tagged with the worker's class name, and a non-null periodicity info means
        // it was enqueued as periodic work.
        assertTrue(work.getTags().contains(LockWorker.class.getName()));
        assertNotNull(work.getPeriodicityInfo());

        // The shadow reports no overlay permission by default, so SearchWord opens the permission
        // popup.
        Intent popup = shadowOf(search).getNextStartedActivity();
        assertEquals(PopupOverlayPermission.class.getName(), popup.getComponent().getClassName());
        PopupOverlayPermission later = start(popup);
        // "Later" only finishes the popup and starts nothing.
        click(later, later.getString(R.string.over_other_app_later));
        assertTrue(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
        // The same Intent is started again to try the other button on a fresh popup.
        PopupOverlayPermission update = start(popup);
        click(update, update.getString(R.string.over_other_app_allow));
        Intent system = shadowOf(update).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, system.getAction());
        // The settings Intent targets this app's own package.
        assertEquals("package:com.mirefen.voca.kor.test.start", system.getDataString());
        assertTrue(update.isFinishing());

        // the next opening cancels the work of that name and enqueues it anew
        shadowOf(app).getNextStartedService();
        searchWord();
        // A new id under the same name, with one entry in total, shows the old work was replaced
        // rather than added to.
        assertNotEquals(work.getId(), ranOnce().getId());
        assertEquals(1, work().size());
    }

    @Test
    public void noPromptWithThePermissionOrWithTheLockOff() throws Exception {
        // With the permission granted, no popup is expected, but the work is still enqueued.
        ShadowSettings.setCanDrawOverlays(true);
        assertNull(shadowOf(searchWord()).getNextStartedActivity());
        assertEquals(1, work().size());

        ShadowSettings.setCanDrawOverlays(false);
        // Cancelling everything first leaves the stored entry in a known state before the lock is
        // turned off.
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LOCK_ON", false).commit();
        assertNull(shadowOf(searchWord()).getNextStartedActivity());
        // The test expects the cancelled entry to remain, not a fresh ENQUEUED one, once LOCK_ON
        // is false.
        assertEquals(WorkInfo.State.CANCELLED, work().get(0).getState());
    }

    @Test
    public void theWorkStartsTheServiceWhoseScreenOffOpensLockWord() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        searchWord();
        // run and done, not to be retried
        assertEquals(0, ranOnce().getRunAttemptCount());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenService.class.getName(), started.getComponent().getClassName());

        // The service is driven with the exact Intent the work started, using flags 0 and start id
        // 1.
        ServiceController<ScreenService> service = Robolectric.buildService(ScreenService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The same foreground notification id is expected on the sticky-restart path below.
        assertEquals(60503, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // The notification's PendingIntent must be created with FLAG_IMMUTABLE.
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        notification.contentIntent.send();
        assertEquals(Settings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // USER_PRESENT is sent first and is not expected to open anything; the only LockWord start
        // checked below follows SCREEN_OFF.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        ComponentName lockWord = shadowOf(app).getNextStartedActivity().getComponent();
        assertEquals(LockWord.class.getName(), lockWord.getClassName());
        // it shows over the keyguard
        assertTrue((app.getPackageManager().getActivityInfo(lockWord, 0).flags & ActivityInfo.FLAG_SHOW_WHEN_LOCKED) != 0);
        // Exactly one activity start follows the screen-off broadcast.
        assertNull(shadowOf(app).getNextStartedActivity());
        // the stopped service lets the receiver go
        service.destroy();
        // Once the service is destroyed, no receiver for SCREEN_OFF remains registered.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void aStickyRestartWithTheNotificationOffRunsInTheForegroundAndWatchesTheScreen() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LOCK_NOTI_ON", false).commit();
        ServiceController<ScreenService> service = Robolectric.buildService(ScreenService.class).create();
        // A null Intent is what the system delivers on a sticky restart; even with LOCK_NOTI_ON
        // false the service must go foreground and register its receiver.
        service.get().onStartCommand(null, 0, 1);
        assertEquals(60503, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        service.destroy();
    }

    @Test
    public void lockWordShowsTheNotesWordsAsFlipCards() {
        studyNote();
        LockWord lock = lockWord();
        // activity2 is expected to point at the running LockWord.
        assertSame(lock, lock.activity2);
        assertEquals("Food", lock.noteButton.getText().toString());
        assertEquals(2, lock.pageIndicator.value.count);
        List<String> words = new ArrayList<>();
        for (BaseItem word : LockWord.wordsToStudy) words.add(word.getWord());
        // The words are compared as sets because the order of the cards is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("사과", "학교")), new HashSet<>(words));

        // Jumping without smooth scrolling and then idling delivers the page change to the
        // indicator at once.
        lock.viewPager.setCurrentItem(words.indexOf("사과"), false);
        idle();
        assertEquals(words.indexOf("사과"), lock.pageIndicator.value.selectedPosition);
        LockWord.WordCardFragment card = card(lock);
        assertEquals("사과", card.wordView.getText().toString());
        // the front shows word and pronunciation (학교's card beside it reads [학꾜])
        assertTrue(texts(lock).toString().contains("[학꾜]"));
        // Before the tap only the front is visible; the tap hides it and shows the translation.
        assertFalse(card.translationLayout.isShown());
        card.wordLayout.performClick();
        idle();
        assertFalse(card.wordLayout.isShown());
        assertEquals("pomme", card.translationText.getText().toString());
        assertTrue(texts(lock).toString().contains("Le fruit du pommier."));

        ShadowMediaPlayer[] player = {null};
        // The create listener captures the shadow of whichever player the card creates.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        Uri audio = Uri.fromFile(new File("stubs/storage/audio/words/1.mp3").getAbsoluteFile());
        // Registering a 1000 ms duration with no preparation delay for that file's data source
        // lets the shadow player prepare it and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        card.playButton.performClick();
        waitFor(() -> player[0] != null);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // The note button leads back to note selection.
        lock.noteButton.performClick();
        assertEquals(SelectNote.class.getName(), next(lock));
    }

    @Test
    public void withoutTheNoteInThePrefsTheSessionIsReadAndWithoutASessionSelectNoteOpens() {
        studyNote();
        // With the note's id and title removed from the preferences, LockWord has to read them
        // from the stored study session and write the id back.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("NOTE_TO_STUDY_ID").remove("NOTE_TO_STUDY_TITLE").commit();
        LockWord lock = lockWord();
        assertEquals("n1", lock.noteId);
        assertEquals("n1", pref("NOTE_TO_STUDY_ID"));
        assertEquals("Food", lock.noteButton.getText().toString());

        FirebaseAuth.getInstance().signOut();
        signIn();
        // A new account with cleared preferences has no session, so LockWord finishes and sends
        // the user to SelectNote.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        LockWord none = start(new Intent(app, LockWord.class));
        waitFor(none::isFinishing);
        assertEquals(SelectNote.class.getName(), next(none));
    }

    @Test
    public void theBarUnlocksOrMarksWordsLearnedThenTheLevelIsRatedOrLeft() {
        studyNote();
        LockWord unlock = lockWord();
        // 95 unlocks without changing anything: both words stay stored.
        release(unlock, 95);
        assertTrue(unlock.isFinishing());
        assertEquals(2, wordsToStudyStored());

        LockWord lock = lockWord();
        release(lock, 50);
        assertFalse(lock.isFinishing());
        // The current word is recorded before marking it, to show that it is the one removed.
        String first = LockWord.wordsToStudy.get(lock.viewPager.getCurrentItem()).getWord();
        // Marking a word removes it from the static list, from Firestore and from the indicator,
        // and puts the bar back to 50.
        release(lock, 5);
        assertEquals(1, LockWord.wordsToStudy.size());
        assertNotEquals(first, LockWord.wordsToStudy.get(0).getWord());
        assertEquals(1, wordsToStudyStored());
        assertEquals(1, lock.pageIndicator.value.count);
        assertEquals(LockWord.wordsToStudy.get(0).getWord(), card(lock).wordView.getText().toString());
        assertEquals(50, lock.unlockSeekBar.getProgress());

        PopupWindow popup = lastLearned(lock);
        // Marking the last word empties the stored collection.
        assertEquals(0, wordsToStudyStored());
        // level_3 is the choice checked when the note has no stored level.
        assertTrue(level(popup, R.id.level_3).isChecked());
        level(popup, R.id.level_5).setChecked(true);
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> level("levelStats") != null);
        Object stats = level("levelStats");
        // The Realtime Database returns whole numbers as Long, hence 5L.
        assertEquals(5L, level("level/" + VocaUtils.getCurrentUserId()));
        assertTrue(lock.isFinishing());

        // the note studied again from the SelectNote opened: its popup shows the level stored, Cancel keeps it
        SelectNote select = start(shadowOf(lock).getNextStartedActivity());
        waitFor(() -> texts(select).contains("Food"));
        click(select, "Food");
        // Selecting the note again refills both words.
        waitFor(() -> wordsToStudyStored() == 2);
        LockWord again = lockWord();
        release(again, 5);
        popup = lastLearned(again);
        assertTrue(level(popup, R.id.level_5).isChecked());
        // Cancel has to leave both the user's level and the note's levelStats unchanged.
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertEquals(5L, level("level/" + VocaUtils.getCurrentUserId()));
        assertEquals(stats, level("levelStats"));
        assertTrue(again.isFinishing());
        assertEquals(SelectNote.class.getName(), next(again));
    }

    @Test
    public void theLevelPopupClosedByATouchOutsideLeavesLockWordWithNoPage() {
        studyNote();
        LockWord lock = lockWord();
        release(lock, 5);
        PopupWindow popup = lastLearned(lock);
        // An ACTION_OUTSIDE touch on the popup's root view dismisses it, as a tap outside would.
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
        assertFalse(popup.isShowing());
        View screen = lock.getWindow().getDecorView();
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        // The decor view is measured and laid out so the pager's child count reflects pages that
        // were actually laid out.
        screen.measure(size, size);
        screen.layout(0, 0, 600, 600);
        assertEquals(0, lock.viewPager.getChildCount());
        assertEquals(0, lock.pageIndicator.value.count);
    }

    static SwitchPreferenceCompat lockSwitch() {
        Settings settings = start(new Intent(app, Settings.class));
        // The switch lives in the SettingsFragment hosted in R.id.settings under the key "lock".
        return ((Settings.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings)).findPreference("lock");
    }

    @Test
    public void settingsLockSwitchStopsAndStartsTheLock() {
        ShadowSettings.setCanDrawOverlays(true);
        searchWord();
        ranOnce();
        // The started service is built so that its foreground notification exists before the
        // switch is turned off.
        Robolectric.buildService(ScreenService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        SwitchPreferenceCompat lock = lockSwitch();
        assertTrue(lock.isChecked());
        // Turning the switch off has to clear LOCK_ON, cancel the work, stop the service and
        // remove its notification.
        lock.performClick();
        idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("LOCK_ON", true));
        assertEquals(WorkInfo.State.CANCELLED, work().get(0).getState());
        assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, shadowOf(notifications).size());

        // the screen opened again shows the lock off
        SwitchPreferenceCompat shown = lockSwitch();
        assertFalse(shown.isChecked());
        // Turning it back on sets LOCK_ON and enqueues the work again; ranOnce can detect the new
        // service because the one from the first run was already taken at the start of this test.
        shown.performClick();
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("LOCK_ON", false));
        assertEquals(WorkInfo.State.ENQUEUED, ranOnce().getState());
    }
}
