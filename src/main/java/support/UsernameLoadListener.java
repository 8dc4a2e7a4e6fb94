package support;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.mirefen.voca.kor.test.start.act.settings.Settings;

import logging.Logger;
import prefs.PrefsHelper;
import prefs.UsernameDialog;
import study.UserRecord;

/**
 * Stores the username read from the user's document under USERNAME and shows it as the username
 * preference's summary. A document without a username changes nothing.
 */
public class UsernameLoadListener implements OnCompleteListener<DocumentSnapshot> {

    @Override
    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            if (document != null && document.exists()) {
                String username = document.toObject(UserRecord.class).getUsername();
                if (username != null && !"".equals(username)) {
                    PrefsHelper.putString(Settings.instance, "USERNAME", username);
                    UsernameDialog.refreshSummary(Settings.instance, Settings.usernamePref);
                }
            }
        } else {
            Logger.logError("get failed with ", task.getException());
        }
    }
}
