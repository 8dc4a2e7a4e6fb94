/*
 * Robolectric tests of the drawer frame that the app's screens share. They cover the header login
 * and logout button, the routing of the drawer menu and Back handling, including the double press
 * to exit. They also check that a screen shown again gets a new banner. Each test starts after
 * AppManager.clear() and AppTest's signIn().
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.login.Login;
import com.mirefen.voca.kor.test.start.act.login.Logout;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.mirefen.voca.kor.test.start.act.note.WordNotesLiked;
import com.mirefen.voca.kor.test.start.act.settings.Settings;
import com.mirefen.voca.kor.test.start.act.trending.TrendingNotes;
import com.mirefen.voca.kor.test.start.act.word.SearchWord;
import com.mirefen.voca.kor.test.start.act.word.WordsSearched;

import java.time.Duration;
import java.util.List;

import manager.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import testutil.AppTest;

@RunWith(RobolectricTestRunner.class)
public class DrawerFrameTest extends AppTest {
    /**
     * The order matches the menu item ids in eachDrawerItemOpensItsScreen, index by index.
     */
    static final List<Class<? extends MainActivity>> SCREENS = List.of(WordNotes.class, WordNotesLiked.class,
            TrendingNotes.class, WordsSearched.class, Settings.class);

    @Before
    public void noScreensOpen() {
        AppManager.clear();
        signIn();
    }

    static MainActivity open(Class<? extends MainActivity> type) {
        MainActivity screen = start(new Intent(RuntimeEnvironment.getApplication(), type));
        // Drops activities recorded while opening, so next() sees only what the click under test
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    static Button header(Activity screen) {
        return ((NavigationView) screen.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.btn_login);
    }

    static String next(Activity screen) {
        // Robolectric returns and removes the next recorded start, so each call reads a new one.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    static void back(Activity screen) {
        // A Back press is sent as a key down followed by a key up, like a real key press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void headerButtonOfEveryScreenOpensLoginForAGuestAndLogoutWhenSignedIn() {
        for (Class<? extends MainActivity> type : SCREENS) {
            MainActivity screen = open(type);
            assertEquals("Log in", header(screen).getText().toString());
            header(screen).performClick();
            // The screen's class name is the assertion message, so a failure names the screen.
            assertEquals(type.getName(), Login.class.getName(), next(screen));
        }
        // With Google login and an email stored, the header shows the email.
        setPref("LOGIN_AUTH", "GOOGLE");
        setPref("USER_EMAIL", "kim@example.com");
        assertEquals("kim@example.com", header(open(WordNotes.class)).getText().toString());
        // Once a username is stored it is shown as "@kim_01" in place of the email.
        setPref("USERNAME", "kim_01");
        MainActivity screen = open(SearchWord.class);
        assertEquals("@kim_01", header(screen).getText().toString());
        header(screen).performClick();
        assertEquals(Logout.class.getName(), next(screen));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity screen = open(SearchWord.class);
        int[] items = {R.id.menu_word_notes, R.id.menu_word_notes_liked, R.id.menu_trending_note, R.id.menu_searched_word, R.id.menu_settings};
        for (int i = 0; i < items.length; i++) {
            ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            assertEquals(SCREENS.get(i).getName(), next(screen));
        }
    }

    @Test
    public void backClosesTheDrawerFirstAndTheLastScreenExitsOnASecondBackWithin2s() throws Exception {
        MainActivity first = open(SearchWord.class);
        ActivityController<Settings> second = Robolectric.buildActivity(Settings.class).setup();
        // With another screen still open, a single Back finishes this one.
        back(second.get());
        assertTrue(second.get().isFinishing());
        // Tears the second screen down so first is again the last screen.
        second.pause().stop().destroy();

        DrawerLayout drawer = first.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        back(first);
        // the drawer's slide runs in computeScroll, which Robolectric's legacy graphics never call
        for (int i = 0; i < 60; i++) {
            // 60 steps of 16 ms give about 960 ms of simulated time for the closing slide.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closed the drawer.
        assertFalse(first.isFinishing());

        back(first);
        // On the last screen with the drawer closed, Back shows the prompt instead of finishing.
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the wall clock: a Back more than 2 s later asks again
        back(first);
        // More than 2 s have passed, so this Back only asks again.
        assertFalse(first.isFinishing());
        back(first);
        // Within 2 s of the previous Back, this one finishes the screen.
        assertTrue(first.isFinishing());

        // a screen with no drawer leaves on Back
        MainActivity bare = Robolectric.buildActivity(MainActivity.class).setup().get();
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void aScreenShownAgainDestroysItsLastBanner() {
        ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
        // Keeps the first banner to compare against after the screen is shown again.
        AdView banner = screen.get().adView;
        // A full pause, stop, restart, start and resume cycle shows the screen again.
        screen.pause().stop().restart().start().resume();
        assertTrue(banner != screen.get().adView);
        // The old banner's listener has been cleared.
        assertEquals(null, banner.adListener);
    }
}
