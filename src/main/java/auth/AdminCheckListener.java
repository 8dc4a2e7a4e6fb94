package auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.mirefen.voca.kor.test.start.act.login.Login;

import logging.Logger;
import prefs.PrefsHelper;

/**
 * Reads the settings/admin document: ADMIN is true only when its "email" is the signed-in email.
 * The login screen closes once the check is over, whatever its outcome.
 */
public class AdminCheckListener implements OnCompleteListener<DocumentSnapshot> {
    public final Login login;
    public final String userEmail;

    public AdminCheckListener(Login login, String userEmail) {
        this.login = login;
        this.userEmail = userEmail;
    }

    @Override
    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            // A missing document leaves ADMIN as it was.
            if (document != null && document.exists()) {
                boolean admin = userEmail != null && userEmail.equals(document.getString("email"));
                Logger.log("admin: " + admin);
                PrefsHelper.putBoolean(login.context, "ADMIN", admin);
            }
        } else {
            Logger.logError("get failed with ", task.getException());
        }
        login.finish();
    }
}
