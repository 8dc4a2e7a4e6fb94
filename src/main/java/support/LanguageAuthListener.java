package support;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mirefen.voca.kor.test.start.act.settings.LanguagesLoadListener;
import com.mirefen.voca.kor.test.start.act.settings.SelectLanguage;

import logging.Logger;
import notes.firestore.ApiKeyFetcher;

/**
 * Attached while SelectLanguage is started. With no user it signs in anonymously (the listener
 * then runs again with that user); with a user it loads the languages and the API key, once per
 * screen, since LanguagesLoadListener appends to the list.
 */
public class LanguageAuthListener implements FirebaseAuth.AuthStateListener {
    public final SelectLanguage selectLanguage;

    public LanguageAuthListener(SelectLanguage selectLanguage) {
        this.selectLanguage = selectLanguage;
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            Logger.log("onAuthStateChanged:signed_in:" + user.getUid());
            // initialized is true until the first load of this screen.
            if (selectLanguage.initialized) {
                selectLanguage.initialized = false;
                selectLanguage.firestore.collection("languages").get()
                        .addOnSuccessListener(new LanguagesLoadListener(selectLanguage));
                ApiKeyFetcher.fetchApiKey(selectLanguage.context);
            }
        } else {
            Logger.log("onAuthStateChanged:signed_out");
            firebaseAuth.signInAnonymously();
        }
    }
}
