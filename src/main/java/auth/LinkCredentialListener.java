package auth;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.login.Login;

import logging.Logger;

/**
 * Outcome of linking the Google credential to the current Firebase user. On success the login is
 * stored and the admin check runs (AdminCheckListener closes the screen); on failure failed_auth
 * is shown and the screen closes.
 */
public class LinkCredentialListener implements OnCompleteListener<AuthResult> {
    public final Login login;
    public final GoogleSignInAccount account;

    public LinkCredentialListener(Login login, GoogleSignInAccount account) {
        this.login = login;
        this.account = account;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Logger.log("linkWithCredential:success");
            // Linking keeps the uid of the current user, which now also carries the Google account.
            String userId = login.mAuth.getCurrentUser().getUid();
            Login.saveLoginInfo(login, userId, account.getEmail());
            Login.checkAdmin(login, account.getEmail());
        } else {
            Logger.log("linkWithCredential:failure" + task.getException());
            Toast.makeText(login, login.context.getResources().getString(R.string.failed_auth), Toast.LENGTH_LONG).show();
            login.finish();
        }
    }
}
