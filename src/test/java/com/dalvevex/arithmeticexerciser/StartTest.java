/*
 * Walks the launch path end to end with native graphics, so the screenshot holds real pixels. It
 * agrees to the privacy dialog, waits WAIT_TIME for the splash to start MainActivity, then reads
 * the first question, types its answer on the keypad and presses OK. The printed texts and the PNG
 * under target are for a person to look at. The assertions check that the question uses two digits
 * from 0 to 9 with a plus or minus sign, and that the level counter moves from 1 to 2 of 40.
 */
package com.dalvevex.arithmeticexerciser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.dalvevex.arithmeticexerciser.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app from its launcher on a fresh state, agrees to the
 * privacy terms, waits out the splash, shows what the main screen holds and answers a question.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        Screen.reset();
    }

    @Test
    public void startPassesAgreementAndSplashToAOneDigitQuestion() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("Agreement: " + Screen.visibleText(agreement.getWindow().getDecorView()));
        agreement.findViewById(R.id.confirm_button).performClick();
        Screen.later(SplashActivity.WAIT_TIME);

        Activity main = Screen.next(splash, MainActivity.class);
        // Lets any work the main screen posted during setup run before its views are read.
        Screen.idle();
        int num1 = Integer.parseInt(Screen.text(main, R.id.main_num1));
        int num2 = Integer.parseInt(Screen.text(main, R.id.main_num2));
        String sign = Screen.text(main, R.id.main_symbol);
        assertTrue(num1 >= 0 && num1 <= 9 && num2 >= 0 && num2 <= 9);
        // The signs are the full-width plus and minus characters, so an ASCII "+" or "-" would
        // fail this check.
        assertTrue(sign, sign.equals("＋") || sign.equals("－"));
        assertEquals("1  /  40", Screen.text(main, R.id.main_level));
        System.out.println("Screen: " + Screen.visibleText(main.getWindow().getDecorView()));
        System.out.println("Screenshot: " + Screen.screenshot(main, "start").getAbsolutePath());

        // For example, 7 ＋ 5 gives "12", which type presses as key 1 and then key 2; the display
        // must then read the same string.
        String answer = String.valueOf(sign.equals("＋") ? num1 + num2 : num1 - num2);
        Screen.type(main, answer);
        assertEquals(answer, Screen.text(main, R.id.main_num3));
        Screen.click(main, R.id.main_ok);

        // A correct answer moves the level counter from 1 to 2.
        assertEquals("2  /  40", Screen.text(main, R.id.main_level));
        System.out.println("After OK: " + Screen.visibleText(main.getWindow().getDecorView()));
    }
}
