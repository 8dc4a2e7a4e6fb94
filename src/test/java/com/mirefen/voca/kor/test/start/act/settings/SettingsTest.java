/*
 * Tests the settings screen: setting and changing a username through its dialog, the language
 * popup and the information screen. Each test starts signed in anonymously, and LOGIN_AUTH is set
 * to GOOGLE where a test needs a user who is not a guest. The username dialog checks names as keys
 * are typed, against documents in Firestore's data/users/username collection. A saved change is
 * expected to reach the user's note entry in the in-process ApiServer index. Helpers reach the
 * preference fragment, the latest popup and its views through Robolectric shadows.
 */
package com.mirefen.voca.kor.test.start.act.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import apiserver.ApiServer;

import com.google.firebase.firestore.FirebaseFirestore;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.login.Login;

import java.util.Map;

import notes.NoteRequests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.AppTest;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    /**
     * Uid of the anonymous user signed in before each test. publishNote files its note under this
     * uid.
     */
    String uid;

    @Before
    public void signedInAnonymously() {
        // languages is static, so it is emptied before each test and no test starts from a list
        // another test left.
        Settings.languages.clear();
        uid = signIn();
    }

    static Settings open() {
        Settings settings = start(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
        // Drops the activities started while opening, so a later getNextStartedActivity returns
        // only what a click started.
        shadowOf(settings).clearNextStartedActivities();
        return settings;
    }

    static void click(Settings settings, String key) {
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings)).findPreference(key).performClick();
        // Lets the work the click posted run before the caller checks results.
        idle();
    }

    static PopupWindow popup() {
        // The latest popup is the dialog the last click opened, and dialog(id) looks up views in
        // its content.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static TextView dialog(int id) {
        return popup().getContentView().findViewById(id);
    }

    static String summary() {
        // usernamePref is static, so the summary is read from the class rather than from a screen
        // instance.
        return Settings.usernamePref.getSummary().toString();
    }

    static void takeName(String owner, String name) {
        // Writes a document under the given owner holding the name. The dialog then finds the name
        // in this collection and treats it as taken.
        FirebaseFirestore.getInstance().collection("data").document("users").collection("username").document(owner).set(Map.of("username", name));
    }

    /** Clears the username field, then types one key at a time, as a person does. */
    static EditText retype(String keys) {
        EditText edit = (EditText) dialog(R.id.edt_username);
        // Clearing first matters, because appended keys would otherwise follow the old text.
        edit.setText("");
        for (char key : keys.toCharArray()) {
            edit.append(String.valueOf(key));
            // Running the looper after each key lets each change's validation run, as it would
            // between keystrokes.
            idle();
        }
        return edit;
    }

    static void saveFree(String name) {
        retype(name);
        // The name must pass the check before OK becomes clickable, and after OK the popup must
        // close.
        assertEquals("This username is available.", dialog(R.id.txt_username_valid).getText().toString());
        assertTrue(dialog(R.id.btn_ok).isClickable());
        dialog(R.id.btn_ok).performClick();
        idle();
        assertFalse(popup().isShowing());
    }

    /** A published note of the user, in Firestore and in the API's index. */
    void publishNote(Settings settings) {
        // The key lets NoteRequests reach the server. Waiting for exactly one entry guarantees the
        // index holds n1 before apiUsername reads it.
        setPref("API_KEY", "local-api-key");
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("notes").document("n1").set(Map.of("publication", 1));
        NoteRequests.insertNote(settings, "kim_01", "Verbs", "n1", uid, 3);
        waitFor(() -> ApiServer.notes.size() == 1);
    }

    static String apiUsername() {
        // Reads the first index entry, which is n1 because publishNote leaves a single note.
        return ApiServer.notes.get(0).get("username").getAsString();
    }

    @Test
    public void usernameSendsAGuestToLoginAndLetsAUserSetLoadAndChangeIt() {
        Settings settings = open();
        // Without LOGIN_AUTH the user counts as a guest, so the preference asks to log in and a
        // tap opens Login.
        assertEquals("Log in to set a username", summary());
        click(settings, "username");
        assertEquals(Login.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        setPref("LOGIN_AUTH", "GOOGLE");
        settings = open();
        click(settings, "username");
        saveFree("kim_01");
        assertEquals("kim_01", pref("USERNAME"));
        assertEquals("@kim_01", summary());
        // a later start without the stored name finds it again
        setPref("USERNAME", "");
        settings = open();
        assertEquals("@kim_01", summary());

        // a change reaches the user's published notes
        publishNote(settings);
        click(settings, "username");
        assertEquals("Change username", dialog(R.id.txt_title).getText().toString());
        // The dialog opens holding the current name, and OK is not clickable until a new name
        // passes the check.
        assertEquals("kim_01", dialog(R.id.edt_username).getText().toString());
        assertFalse(dialog(R.id.btn_ok).isClickable());
        saveFree("lee_02");
        assertEquals("@lee_02", summary());
        // The rename reaches the API index asynchronously, hence the wait.
        waitFor(() -> "lee_02".equals(apiUsername()));
    }

    @Test
    public void tooShortBadCharacterAndTakenNamesAreRefused() throws Exception {
        takeName("other", "park_3x");
        setPref("LOGIN_AUTH", "GOOGLE");
        Settings settings = open();
        click(settings, "username");
        // "abc!" loses the "!" and keeps three characters, below the minimum of five.
        assertEquals("abc", retype("abc!").getText().toString());
        assertEquals("Use at least 5 characters.", dialog(R.id.txt_username_valid).getText().toString());
        assertFalse(dialog(R.id.btn_ok).isClickable());
        // This name was stored for another owner at the start, so it is refused as taken.
        retype("park_3x");
        assertEquals("This username is already taken.", dialog(R.id.txt_username_valid).getText().toString());
        assertFalse(dialog(R.id.btn_ok).isClickable());

        // taken by someone else between the check and OK: refused, as a first name and as a change
        takenBeforeOk(settings, "lee_02");
        // A refused first name leaves USERNAME empty.
        assertEquals("", pref("USERNAME"));
        click(settings, "username");
        saveFree("kim_01");
        publishNote(settings);
        click(settings, "username");
        takenBeforeOk(settings, "lee_03");
        assertEquals("kim_01", pref("USERNAME"));
        // Waits 500 ms and runs the looper so any index update has time to arrive. The entry must
        // still carry the old name.
        Thread.sleep(500);
        idle();
        assertEquals("kim_01", apiUsername());
    }

    static void takenBeforeOk(Settings settings, String name) {
        retype(name);
        // The name is taken after the check passed but before OK. OK must then refuse it, close
        // the popup and show the taken message on the screen.
        takeName("someone", name);
        dialog(R.id.btn_ok).performClick();
        idle();
        assertFalse(popup().isShowing());
        assertTrue(texts(settings).contains("This username is already taken."));
    }

    @Test
    public void languagePopupListsTheLanguagesAndATapStoresTheCode() {
        Settings settings = open();
        assertEquals("English", Settings.languagePref.getSummary().toString());
        click(settings, "language_to_translate");
        ListView list = popup().getContentView().findViewById(R.id.list);
        // Ten languages are offered.
        assertEquals(10, list.getAdapter().getCount());
        // Only laid-out children are walked, and the row labelled français is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.btn_language);
            if (label.getText().toString().equals("français")) label.performClick();
        }
        assertEquals("fr", pref("LANGUAGE_TO_TRANSLATE"));
        assertEquals("français", Settings.languagePref.getSummary().toString());
        assertFalse(popup().isShowing());
    }

    @Test
    public void informationShowsTheVersionOpensTheStoreShowsItsPagesAndUpCloses() throws Exception {
        Settings settings = open();
        click(settings, "information");
        Information info = start(shadowOf(settings).getNextStartedActivity());
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) info.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertEquals("Version 1.0", list.findPreference("version").getTitle().toString());
        list.findPreference("version").performClick();
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The version row opens the store page through a market: URI with ACTION_VIEW.
        assertTrue(store.getDataString().startsWith("market://details?id="));
        for (String page : new String[] {"credits", "open_source"}) {
            list.findPreference(page).performClick();
            assertTrue(popup().isShowing());
            WebView web = popup().getContentView().findViewById(R.id.web);
            assertEquals("file:///android_asset/" + page + ".html", shadowOf(web).getLastLoadedUrl());
            // open() throws if the asset is missing, so this checks that each page's file ships
            // with the app.
            info.getAssets().open(page + ".html").close();
            popup().dismiss();
        }
        shadowOf(info).clickMenuItem(android.R.id.home);
        // The Up button finishes the screen.
        assertTrue(info.isFinishing());

        // after the process died, the restored screen makes its saved list again
        android.os.Bundle saved = new android.os.Bundle();
        Robolectric.buildActivity(Information.class).setup().saveInstanceState(saved);
        // Clearing the static instance imitates a new process, where statics are gone but the
        // saved Bundle remains.
        Information.instance = null;
        Information restored = Robolectric.buildActivity(Information.class).setup(saved).get();
        assertEquals("Version 1.0", ((PreferenceFragmentCompat) restored.getSupportFragmentManager().findFragmentById(R.id.settings)).findPreference("version").getTitle().toString());
    }

    @Test
    public void aSixteenthCharacterIsTakenOffLikeABadOne() {
        setPref("LOGIN_AUTH", "GOOGLE");
        click(open(), "username");
        // The sixteenth key "p" is removed, leaving 15 characters, and the name is still accepted.
        assertEquals("abcdefghijklmno", retype("abcdefghijklmnop").getText().toString());
        assertTrue(dialog(R.id.btn_ok).isClickable());
    }

    @Test
    public void theAnswerForANameEditedBeforeItCameIsIgnored() {
        setPref("LOGIN_AUTH", "GOOGLE");
        click(open(), "username");
        EditText edit = (EditText) dialog(R.id.edt_username);
        edit.setText("kim_01");
        // Both edits happen before idle, so the answer for the first name can arrive only after
        // the text has changed. The dialog must show the verdict for the short name.
        edit.setText("kim");
        idle();
        assertEquals("Use at least 5 characters.", dialog(R.id.txt_username_valid).getText().toString());
        assertFalse(dialog(R.id.btn_ok).isClickable());
    }
}
