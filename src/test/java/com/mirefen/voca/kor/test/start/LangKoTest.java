/*
 * Checks where the LangKo start activity sends the user: to SelectLanguage when no target language
 * is stored, and straight to SearchWord once LANGUAGE_TO_TRANSLATE is set. The first test also
 * opens SelectLanguage and waits until its language list shows.
 */
package com.mirefen.voca.kor.test.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirefen.voca.kor.test.start.act.settings.SelectLanguage;
import com.mirefen.voca.kor.test.start.act.word.SearchWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.AppTest;

@RunWith(RobolectricTestRunner.class)
public class LangKoTest extends AppTest {

    @Test
    public void firstRunOpensLanguageSelectionWithTheLanguagesListed() {
        // setup() runs the whole activity lifecycle, and the shadow records the Intent that LangKo
        // started instead of launching it.
        Intent next = shadowOf(Robolectric.buildActivity(LangKo.class).setup().get()).getNextStartedActivity();
        assertEquals(SelectLanguage.class.getName(), next.getComponent().getClassName());
        Activity select = start(next);
        // The language names show up after the screen starts, so the test waits for one of them
        // before checking another.
        waitFor(() -> texts(select).contains("English"));
        assertTrue(texts(select).contains("français"));
    }

    @Test
    public void laterStartOpensWordSearch() {
        // Storing a language beforehand is all that separates this run from the first-run test.
        setPref("LANGUAGE_TO_TRANSLATE", "en");
        Intent next = shadowOf(Robolectric.buildActivity(LangKo.class).setup().get()).getNextStartedActivity();
        assertEquals(SearchWord.class.getName(), next.getComponent().getClassName());
    }
}
