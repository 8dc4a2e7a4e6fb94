package auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mirefen.voca.kor.test.start.act.login.Logout;

import logging.Logger;
import prefs.PrefsHelper;

/**
 * Runs when the Google sign-out completes: the stored login goes back to GUEST, the user's stored
 * identity (uid, email, username, admin flag) is cleared, and the screen closes.
 */
public class SignOutListener implements OnCompleteListener<Void> {
    public final Logout logout;

    public SignOutListener(Logout logout) {
        this.logout = logout;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        Logger.log("signOut");
        PrefsHelper.putString(logout.context, "LOGIN_AUTH", "GUEST");
        // Empty strings are what the readers of these keys take as unset.
        PrefsHelper.putString(logout.context, "UID", "");
        PrefsHelper.putString(logout.context, "USER_EMAIL", "");
        PrefsHelper.putString(logout.context, "USERNAME", "");
        PrefsHelper.putBoolean(logout.context, "ADMIN", false);
        logout.finish();
    }
}
