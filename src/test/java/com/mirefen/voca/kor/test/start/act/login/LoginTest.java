/*
 * Drives the Login and Logout activities under Robolectric, with the Google sign-in answer
 * supplied as a forged activity result. signInWith opens Login, clicks the Google button, checks
 * the request it starts and feeds back the given result. Each test first calls signIn() for a
 * user, then checks what the activities left in FirebaseAuth and the default shared preferences.
 * The tests cover a linked admin login, a cancelled or refused sign-in, and a logout that is
 * cancelled, confirmed and followed by a new login.
 */
package com.mirefen.voca.kor.test.start.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.mirefen.voca.kor.test.start.R;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testutil.AppTest;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /** The sign-in result for a Google account: its email, and an id token naming it. */
    static Intent account(String email) {
        // The id token gets the three dot-separated parts of a JWT, and only the middle part
        // carries content: the JSON {"email":e}, base64url-encoded, for an email e.
        String claims = Base64.getUrlEncoder().encodeToString(("{\"email\":\"" + email + "\"}").getBytes());
        return new Intent().putExtra("email", email).putExtra("idToken", "h." + claims + ".s");
    }

    /** Opens Login, taps the Google button and answers the sign-in request it starts. */
    static Login signInWith(int resultCode, Intent result) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        idle();
        login.findViewById(R.id.login_with_google).performClick();
        // The click must have started an activity for result; that request is answered with its
        // own intent, so Login's result handler gets back the request code it used.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(6051, request.requestCode);
        shadowOf(login).receiveResult(request.intent, resultCode, result);
        idle();
        // Every call asserts that Login closes, on success and on failure alike, so a test can
        // call this again for a second attempt.
        assertTrue(login.isFinishing());
        return login;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void googleSignInLinksTheAnonymousUserStoresTheLoginAndChecksAdmin() {
        String uid = signIn();
        signInWith(Activity.RESULT_OK, account("admin@example.com"));
        // The uid is the same as before the Google sign-in, so the Google account was attached to
        // the existing user and did not replace it with a new one.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("admin@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(uid, pref("UID"));
        assertEquals("GOOGLE", pref("LOGIN_AUTH"));
        assertEquals("admin@example.com", pref("USER_EMAIL"));
        // With false as the default, this passes only if ADMIN was written as true for this email.
        assertTrue(prefs().getBoolean("ADMIN", false));
    }

    @Test
    public void cancelledOrRefusedSignInShowsFailedAuthAndCloses() {
        signIn();
        signInWith(Activity.RESULT_CANCELED, null);
        assertEquals("Sign-in failed.", ShadowToast.getTextOfLatestToast());
        // Clearing the remembered toast means the next check can only pass on a toast shown by the
        // second attempt.
        ShadowToast.reset();
        // a token that names no account: Firebase refuses the link
        signInWith(Activity.RESULT_OK, new Intent().putExtra("email", "kim@example.com").putExtra("idToken", "bad"));
        assertEquals("Sign-in failed.", ShadowToast.getTextOfLatestToast());
        // Neither failure stored a login method.
        assertFalse(prefs().contains("LOGIN_AUTH"));
    }

    @Test
    public void logoutCancelKeepsTheLoginOkSignsOutAndALaterLoginWorks() {
        signIn();
        signInWith(Activity.RESULT_OK, account("admin@example.com"));
        Logout kept = Robolectric.buildActivity(Logout.class).setup().get();
        kept.findViewById(R.id.btn_cancel).performClick();
        // Cancel closes Logout and leaves the stored login as it was.
        assertTrue(kept.isFinishing());
        assertEquals("GOOGLE", pref("LOGIN_AUTH"));

        Logout logout = Robolectric.buildActivity(Logout.class).setup().get();
        logout.findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(logout.isFinishing());
        assertEquals("GUEST", pref("LOGIN_AUTH"));
        // Both reads default to null, so a missing key would add the text "null"; the empty result
        // shows that both keys are present and empty.
        assertEquals("", prefs().getString("UID", null) + prefs().getString("USER_EMAIL", null));
        // The default of true makes this fail if ADMIN had been removed instead of set to false.
        assertFalse(prefs().getBoolean("ADMIN", true));

        // signing in again, with an account that is no admin
        signInWith(Activity.RESULT_OK, account("kim@example.com"));
        assertEquals("GOOGLE", pref("LOGIN_AUTH"));
        assertEquals("kim@example.com", pref("USER_EMAIL"));
        // UID is compared with whoever is signed in now, not with the uid saved before the logout.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), pref("UID"));
        assertFalse(prefs().getBoolean("ADMIN", true));
    }
}
