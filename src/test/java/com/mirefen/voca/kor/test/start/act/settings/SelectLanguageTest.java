/*
 * Checks the language chooser. A first launch of LangKo leads to it, and it signs the user in and
 * obtains an API key. A tapped language is saved under LANGUAGE_TO_TRANSLATE, and the note chooser
 * opens. The list must not grow when the activity restarts.
 */
package com.mirefen.voca.kor.test.start.act.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.mirefen.voca.kor.test.start.LangKo;
import com.mirefen.voca.kor.test.start.act.note.SelectNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testutil.AppTest;

@RunWith(RobolectricTestRunner.class)
public class SelectLanguageTest extends AppTest {

    @Test
    public void firstRunSignsInAndTappingALanguageStoresItAndOpensNoteSelection() {
        // LangKo is set up only to read the Intent it starts. That Intent is then started and cast
        // to SelectLanguage.
        Intent next = shadowOf(Robolectric.buildActivity(LangKo.class).setup().get()).getNextStartedActivity();
        SelectLanguage select = start(next);
        // Waits for both the language list and a non-empty API_KEY before checking the signed-in
        // user.
        waitFor(() -> texts(select).contains("français") && !pref("API_KEY").isEmpty());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        click(select, "français");
        assertEquals("fr", pref("LANGUAGE_TO_TRANSLATE"));
        assertEquals(SelectNote.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languagesLoadOncePerScreenAcrossRestarts() {
        ActivityController<SelectLanguage> controller = Robolectric.buildActivity(SelectLanguage.class).setup();
        waitFor(() -> texts(controller.get()).contains("English"));
        int languages = controller.get().languages.size();
        // A full stop and restart cycle runs onStart and onResume again. The language count must
        // stay the same, so the list is not filled a second time.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(languages, controller.get().languages.size());
    }
}
