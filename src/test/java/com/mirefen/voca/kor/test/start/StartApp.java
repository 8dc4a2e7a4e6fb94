package com.mirefen.voca.kor.test.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.AppTest;

/**
 * The start command (README): launches LangKo as the launcher would, with the stand-ins up, follows
 * the activities it starts and prints each screen reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LangKo.class);
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Activity activity = start(intent);
            // let the stand-ins answer the screen's first requests
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(25);
            }
            System.out.println("== " + activity.getClass().getName());
            for (String text : texts(activity)) System.out.println("   " + text);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
