/*
 * Robolectric tests that play the practice and wheel tabs the way a child would. They type on the
 * keypad, tap function icons to change modes, advance the main looper with Screen.later for
 * anything timed, and read the board's views to work out the expected answer. Misses are counted
 * by the size of QuestionBankListBean's wrong list, and progress by the "n  /  total" level text.
 * The last test reflects over R.raw to check that each loaded sound plays.
 */
package com.dalvevex.arithmeticexerciser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.dalvevex.arithmeticexerciser.QuestionManager.SoundsMgr;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankListBean;
import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.dalvevex.arithmeticexerciser.util.SettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** The practice modes driven from the main screen as a child does. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private Activity main;

    @Before
    public void setUp() {
        Screen.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles once after setup, so each test starts from a settled board.
        Screen.idle();
    }

    private int num(int id) {
        return Integer.parseInt(Screen.text(main, id));
    }

    /**
     * A single miss is expected to grow this size by exactly one.
     */
    private int wrong() {
        return QuestionBankListBean.get().getWrongSize();
    }

    /** The answer of the question on the board; a division must come out whole. */
    private int answer() {
        int num1 = num(R.id.main_num1);
        int num2 = num(R.id.main_num2);
        // ＋ and － are full-width, while × and ÷ come with a leading space, as the times-table rows
        // "1 ×1=1" show; trim removes that space.
        switch (Screen.text(main, R.id.main_symbol).trim()) {
            case "＋":
                return num1 + num2;
            case "－":
                // Subtraction questions must never come out negative.
                assertTrue(num1 >= num2);
                return num1 - num2;
            case "×":
                return num1 * num2;
            default:
                // The default branch is division: 12 and 4 pass 12 % 4 == 0 and return 3.
                assertEquals(0, num1 % num2);
                return num1 / num2;
        }
    }

    /**
     * Types the computed answer and submits it, so rounds can be walked through without misses.
     */
    private void answerRight() {
        Screen.type(main, String.valueOf(answer()));
        Screen.click(main, R.id.main_ok);
    }

    /**
     * Joins the five board fields into strings such as "1＋0=1".
     */
    private String row() {
        return Screen.text(main, R.id.main_num1) + Screen.text(main, R.id.main_symbol) + Screen.text(main, R.id.main_num2)
                + Screen.text(main, R.id.main_equalsign) + Screen.text(main, R.id.main_num3);
    }

    @Test
    public void oneDigitRoundGradesShowsTheRightAnswerAndEndsWithTheResult() {
        // Typing 98 and one back-space leaves 9, so back removes only the last digit; the second
        // back empties the field.
        Screen.type(main, "98");
        Screen.click(main, R.id.main_back);
        assertEquals("9", Screen.text(main, R.id.main_num3));
        Screen.click(main, R.id.main_back);

        int right = answer();
        // right + 1 can never be the answer, so this forces exactly one miss.
        Screen.type(main, String.valueOf(right + 1));
        Screen.click(main, R.id.main_ok);
        assertEquals(1, wrong());
        // A miss does not advance the round: the level stays at 1 of 40.
        assertEquals("1  /  40", Screen.text(main, R.id.main_level));
        // After 800 ms the correct answer replaces the typed one in num3.
        Screen.later(800);
        assertEquals(String.valueOf(right), Screen.text(main, R.id.main_num3));
        // The next OK only moves on to question 2.
        Screen.click(main, R.id.main_ok);
        assertEquals("2  /  40", Screen.text(main, R.id.main_level));

        // Answering questions 2 to 40 correctly gives 39 right answers and closes the round.
        for (int i = 2; i <= 40; i++) {
            answerRight();
        }
        Dialog result = ShadowDialog.getLatestDialog();
        String content = Screen.text(result.getWindow().getDecorView().findViewById(R.id.result_content));
        // 40 questions with 39 right and 1 wrong, the forced miss.
        assertEquals("总题数：40\n答对题数：39\n答错题数：1", content);
        result.findViewById(R.id.confirm_button).performClick();
        assertFalse(result.isShowing());
        // After the result is dismissed, OK starts a new round at 1 of 40 with an empty wrong
        // list.
        Screen.click(main, R.id.main_ok);
        assertEquals("1  /  40", Screen.text(main, R.id.main_level));
        assertEquals(0, wrong());
    }

    @Test
    public void comparisonKeysFillTheSignWhichIsGradedAgainstTheNumbers() {
        // The board starts in one-digit mode, so a single tap on icon 1 reaches its comparison.
        // Icons 2 and 3 need one tap to enter their mode and a second for its comparison, matching
        // the sequence in aMissedAnswerStopsBlinkingWhenTheChildMovesOn.
        for (int icon : new int[]{1, 2, 3}) {
            if (icon != 1) {
                Screen.tap(main, R.id.main_func, icon);
            }
            Screen.tap(main, R.id.main_func, icon);
            // In comparison mode the sign slot starts empty and num3 holds a number to compare
            // with, not the typed answer.
            assertEquals("", Screen.text(main, R.id.main_equalsign));
            // The last sign key wins: > is replaced by <, and the equal key then writes =.
            Screen.type(main, ">");
            assertEquals(">", Screen.text(main, R.id.main_equalsign));
            Screen.type(main, "<");
            assertEquals("<", Screen.text(main, R.id.main_equalsign));
            Screen.click(main, R.id.main_equal);
            assertEquals("=", Screen.text(main, R.id.main_equalsign));

            // Integer.compare returns -1, 0 or 1, and +1 turns it into an index: answer 7 against
            // 9 gives -1, index 0, "<".
            String sign = new String[]{"<", "=", ">"}[Integer.compare(answer(), num(R.id.main_num3)) + 1];
            if (sign.equals("=")) {
                Screen.click(main, R.id.main_equal);
            } else {
                Screen.type(main, sign);
            }
            Screen.click(main, R.id.main_ok);
            assertEquals(0, wrong());
            // One right answer reaches 2 of 40 in every mode, so each mode switch restarts the
            // count.
            assertEquals("2  /  40", Screen.text(main, R.id.main_level));
        }
        String sign = new String[]{"<", "=", ">"}[Integer.compare(answer(), num(R.id.main_num3)) + 1];
        // Types > unless > is right, in which case <; "=" therefore also gets a wrong >.
        Screen.type(main, sign.equals(">") ? "<" : ">");
        Screen.click(main, R.id.main_ok);
        assertEquals(1, wrong());
        Screen.later(800);
        // 800 ms after the miss, the correct sign replaces the typed one.
        assertEquals(sign, Screen.text(main, R.id.main_equalsign));
    }

    @Test
    public void twoDigitAndMultiplyDivideAreGradedAgainstTheirOwnAnswers() {
        // Icon 2 and then icon 3 each switch into a new mode; 20 right answers leaving 21 of 40
        // each time shows that the switch to 3 restarted the count.
        for (int icon : new int[]{2, 3}) {
            Screen.tap(main, R.id.main_func, icon);
            for (int i = 0; i < 20; i++) {
                answerRight();
            }
            assertEquals(0, wrong());
            assertEquals("21  /  40", Screen.text(main, R.id.main_level));
        }
    }

    /** After millis the table shows its last row and schedules nothing more. */
    /** After firstWait the second row shows; OK leaves it there until exactly nextWait has passed. */
    private void okLeavesTheRow(long firstWait, String second, long nextWait, String third) {
        Screen.later(firstWait);
        assertEquals(second, row());
        Screen.click(main, R.id.main_ok);
        // nextWait - 1 and then 1 more pin the step to exactly nextWait ms. With 4450 and 3210,
        // the third row is due 7660 ms after the mode tap.
        Screen.later(nextWait - 1);
        assertEquals(second, row());
        Screen.later(1);
        assertEquals(third, row());
    }

    private void endsAt(long millis, String lastRow) {
        Screen.later(millis);
        assertEquals(lastRow, row());
        // Robolectric reports Duration.ZERO when the main looper has nothing scheduled, so the
        // table has stopped.
        assertEquals("nothing more is scheduled", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void timesTablesShowTheirRowsInTurnUndisturbedByOkAndStopAtTheEnd() {
        // Icon 4 enters the table mode, and each later tap moves on: addition, then subtraction,
        // multiplication and division.
        Screen.tap(main, R.id.main_func, 4);
        assertEquals("1＋0=1", row());
        // The steps take 4450 ms and then 3210 ms, so rows do not come at one fixed interval.
        okLeavesTheRow(4450, "1＋1=2", 3210, "1＋2=3");
        // 60 × 3300 = 198000 ms is enough to reach the last addition row, 10＋0=10, and an empty
        // queue.
        endsAt(60 * 3300, "10＋0=10");

        Screen.tap(main, R.id.main_func, 4);
        assertEquals("1－1=0", row());
        // 60 × 3550 = 213000 ms for the subtraction table to end at 10－10=0.
        endsAt(60 * 3550, "10－10=0");
        Screen.tap(main, R.id.main_func, 4);
        assertEquals("1 ×1=1", row());
        // 50 × 2610 = 130500 ms for the multiplication table to end at 9 ×9=81.
        endsAt(50 * 2610, "9 ×9=81");
        Screen.tap(main, R.id.main_func, 4);
        assertEquals("1 ÷1=1", row());
        // Only division's first two steps are timed: 4500 ms to 2 ÷1=2, then 3700 ms to 2 ÷2=1.
        okLeavesTheRow(4500, "2 ÷1=2", 3700, "2 ÷2=1");
    }

    /** Misses the question on the board, moves to the mode of icon and checks that the new board stays still. */
    private void missThenTap(int icon) {
        // OK on the untouched board counts as a miss before the mode changes.
        Screen.click(main, R.id.main_ok);
        Screen.tap(main, R.id.main_func, icon);
        String shown = row();
        // If anything from the miss were still scheduled, the row would change or num3 and the
        // sign would hide within these 2000 ms.
        Screen.later(2000);
        assertEquals(shown, row());
        assertTrue(main.findViewById(R.id.main_num3).isShown() && main.findViewById(R.id.main_equalsign).isShown());
    }

    @Test
    public void aMissedAnswerStopsBlinkingWhenTheChildMovesOn() {
        // one-digit, ×÷, two-digit, its comparison, one-digit
        for (int icon : new int[]{3, 2, 2, 1}) {
            missThenTap(icon);
        }
        // Repeats the check on the wheel tab, whose page uses the same board ids.
        Screen.click(main, R.id.tab_spinner);
        missThenTap(1);
    }

    @Test
    public void memoryGamesHideCountDownAndAdvanceTheLevel() {
        // Icon 0 enters the memory games at level L1 with a 15 s timer; the first game shows three
        // numbers to remember.
        Screen.tap(main, R.id.main_func, 0);
        assertEquals("L1", Screen.text(main, R.id.main_big_level));
        assertEquals("15", Screen.text(main, R.id.main_time));
        String[] numbers = {Screen.text(main, R.id.main_num1), Screen.text(main, R.id.main_num2), Screen.text(main, R.id.main_num3)};
        // After 3000 ms the numbers are hidden, so row() reads empty.
        Screen.later(3000);
        assertEquals("", row());
        // The three numbers, typed back as one string, must be split into num1, num2 and num3 in
        // order.
        Screen.type(main, numbers[0] + numbers[1] + numbers[2]);
        assertEquals(Arrays.asList(numbers), Arrays.asList(Screen.text(main, R.id.main_num1),
                Screen.text(main, R.id.main_num2), Screen.text(main, R.id.main_num3)));
        Screen.click(main, R.id.main_ok);
        assertEquals(0, wrong());
        // Memory rounds have 10 questions, not 40.
        assertEquals("2  /  10", Screen.text(main, R.id.main_level));

        // 16 s runs past the 15 s timer, which stops at 0 with the numbers shown again.
        Screen.later(16000);
        assertEquals("0", Screen.text(main, R.id.main_time));
        assertFalse(Screen.text(main, R.id.main_num1).isEmpty());
        // Nine more OKs finish the 10 questions; the round then moves to L2 at 1 of 10.
        for (int i = 2; i <= 10; i++) {
            Screen.click(main, R.id.main_ok);
        }
        assertEquals("L2", Screen.text(main, R.id.main_big_level));
        assertEquals("1  /  10", Screen.text(main, R.id.main_level));

        // The next tap on icon 0 switches to the second game: answer the max of the three numbers
        // when curr_toast says "max", otherwise the min.
        Screen.tap(main, R.id.main_func, 0);
        int[] three = {num(R.id.main_num1), num(R.id.main_num2), num(R.id.main_num3)};
        Arrays.sort(three);
        String toast = Screen.text(main, R.id.curr_toast);
        Screen.type(main, String.valueOf(toast.equals("max") ? three[2] : three[0]));
        Screen.click(main, R.id.main_ok);
        assertEquals(0, wrong());

        Screen.tap(main, R.id.main_func, 0);
        // Third game: num3 + num2 - num1, so 3, 5, 9 gives 9 + 5 - 3 = 11.
        Screen.type(main, String.valueOf(num(R.id.main_num3) + num(R.id.main_num2) - num(R.id.main_num1)));
        Screen.click(main, R.id.main_ok);
        assertEquals(0, wrong());
        assertEquals("2  /  10", Screen.text(main, R.id.main_level));
    }

    @Test
    public void afterAMemoryGameTheWheelTakesLongAnswersWhole() {
        Screen.tap(main, R.id.main_func, 0);
        String numbers = Screen.text(main, R.id.main_num1) + Screen.text(main, R.id.main_num2) + Screen.text(main, R.id.main_num3);
        Screen.later(3000);
        Screen.type(main, numbers);
        Screen.click(main, R.id.main_ok);
        assertEquals(0, wrong());

        Screen.click(main, R.id.tab_spinner);
        for (int box : new int[]{R.id.check1, R.id.check2, R.id.check3}) {
            // Toggles the first three sign boxes before choosing range position 5.
            main.findViewById(box).performClick();
        }
        ((Spinner) main.findViewById(R.id.main_spinner)).setSelection(5);
        // The 100 ms let the spinner's posted selection callback run.
        Screen.later(100);
        // Skips questions, two OKs each, until an answer has more digits than the memory string
        // typed earlier; it fails after 30 tries.
        for (int i = 0; String.valueOf(answer()).length() <= numbers.length(); i++) {
            assertTrue(i < 30);
            Screen.click(main, R.id.main_ok);
            Screen.click(main, R.id.main_ok);
        }
        String product = String.valueOf(answer());
        Screen.type(main, product);
        // The whole answer must appear in num3, so the longer memory-game input does not cut it
        // short.
        assertEquals(product, Screen.text(main, R.id.main_num3));
        int missed = wrong();
        Screen.click(main, R.id.main_ok);
        // Misses from the skipped questions are already counted; the right answer must add none.
        assertEquals(missed, wrong());
    }

    @Test
    public void wheelKeepsItsSignsAndRangeAndAsksOnlyThose() {
        // Leaves the wheel once and comes back before changing any setting.
        Screen.click(main, R.id.tab_spinner);
        Screen.click(main, R.id.tab_practice);
        Screen.click(main, R.id.tab_spinner);
        main.findViewById(R.id.check1).performClick();
        main.findViewById(R.id.check3).performClick();
        ((Spinner) main.findViewById(R.id.main_spinner)).setSelection(1);
        // After 100 ms for the selection callback, position 1 must be stored as a range of 20.
        Screen.later(100);
        assertEquals(20, SettingUtil.getSpinner());

        // Each of 30 questions is skipped with two OKs; only － and × may appear, with both
        // operands below 20.
        for (int i = 0; i < 30; i++) {
            Screen.click(main, R.id.main_ok);
            Screen.click(main, R.id.main_ok);
            String sign = Screen.text(main, R.id.main_symbol).trim();
            assertTrue(sign, sign.equals("－") || sign.equals("×"));
            assertTrue(num(R.id.main_num1) < 20 && num(R.id.main_num2) < 20);
        }

        Screen.click(main, R.id.tab_practice);
        Screen.click(main, R.id.tab_spinner);
        boolean[] checked = new boolean[4];
        int[] boxes = {R.id.check1, R.id.check2, R.id.check3, R.id.check4};
        for (int i = 0; i < 4; i++) {
            checked[i] = ((CheckBox) main.findViewById(boxes[i])).isChecked();
        }
        // A click toggles a box, so ending with only 2 and 3 on means 1 started on and 3 started
        // off. The new page after the tab round-trip must restore these boxes and position 1.
        assertTrue(Arrays.equals(new boolean[]{false, true, true, false}, checked));
        assertEquals(1, ((Spinner) main.findViewById(R.id.main_spinner)).getSelectedItemPosition());
    }

    @Test
    public void everySoundTheSoundManagerLoadsPlays() throws Exception {
        SoundsMgr sounds = new SoundsMgr(main);
        // Every R.raw field except those starting with "formula" is played through one SoundsMgr.
        for (Field field : R.raw.class.getFields()) {
            if (field.getName().startsWith("formula")) {
                continue;
            }
            int id = field.getInt(null);
            sounds.playOne(id);
            // The field name is the failure message, so a failure names the sound that did not
            // play.
            assertTrue(field.getName(), shadowOf(sounds.soundPool).wasResourcePlayed(id));
        }
    }
}
