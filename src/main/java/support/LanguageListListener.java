/*
 * Runs only when the collection read succeeds, so a failed read leaves the list unchanged and
 * shows no popup.
 */
package support;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mirefen.voca.kor.test.start.act.settings.Settings;

import lang.Language;
import logging.Logger;

/**
 * Fills Settings.languages from the "languages" collection, then shows the languages popup.
 */
public class LanguageListListener implements OnSuccessListener<QuerySnapshot> {

    @Override
    public void onSuccess(QuerySnapshot documentSnapshots) {
        Logger.log("languages: " + documentSnapshots.size());
        // Appends without clearing, so a second successful read adds every language again.
        for (DocumentSnapshot document : documentSnapshots) {
            // Each document's fields are mapped by name onto a Language.
            Settings.languages.add(document.toObject(Language.class));
        }
        Settings.showLanguagePopup();
    }
}
