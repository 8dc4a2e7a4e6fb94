/*
 * Reads the settings/api document from Firestore once and stores the key it holds in preferences
 * under API_KEY. The method returns at once, and the preference is written later in the completion
 * callback. That write happens only when the read succeeds and the document exists; in every other
 * case a log line is the only effect.
 */
package notes.firestore;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import logging.Logger;
import prefs.PrefsHelper;
import settings.ApiKey;

public class ApiKeyFetcher {
    public static void fetchApiKey(final Context context) {
        FirebaseFirestore.getInstance().collection("settings").document("api").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    // A successful read of a missing document is not a task failure, so existence
                    // has to be checked on its own.
                    if (document.exists()) {
                        final ApiKey apiKey = document.toObject(ApiKey.class);
                        Logger.log("API_KEY fetched");
                        PrefsHelper.putString(context, "API_KEY", apiKey.getKey());
                    } else {
                        Logger.log("No such document");
                    }
                } else {
                    Logger.logError("get failed with ", task.getException());
                }
            }
        });
    }
}
