package com.dalvevex.arithmeticexerciser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvevex.arithmeticexerciser.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: starts the app, shows what its screen holds and answers a question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        Screen.reset();
    }

    @Test
    public void mainScreenAsksAOneDigitQuestionAndTakesItsAnswer() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.idle();

        int num1 = Integer.parseInt(Screen.text(main, R.id.main_num1));
        int num2 = Integer.parseInt(Screen.text(main, R.id.main_num2));
        String sign = Screen.text(main, R.id.main_symbol);
        assertTrue(num1 >= 0 && num1 <= 9 && num2 >= 0 && num2 <= 9);
        assertTrue(sign, sign.equals("＋") || sign.equals("－"));
        assertEquals("1  /  40", Screen.text(main, R.id.main_level));
        System.out.println("Screen: " + Screen.visibleText(main.getWindow().getDecorView()));
        System.out.println("Screenshot: " + Screen.screenshot(main, "start").getAbsolutePath());

        String answer = String.valueOf(sign.equals("＋") ? num1 + num2 : num1 - num2);
        Screen.type(main, answer);
        assertEquals(answer, Screen.text(main, R.id.main_num3));
        Screen.click(main, R.id.main_ok);

        assertEquals("2  /  40", Screen.text(main, R.id.main_level));
        System.out.println("After OK: " + Screen.visibleText(main.getWindow().getDecorView()));
    }
}
