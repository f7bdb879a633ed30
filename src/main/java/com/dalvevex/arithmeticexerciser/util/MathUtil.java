/*
 * Picks random integers for the exercises: one in a half-open range, and one below a bound that
 * differs from one or two given values. Both methods replace a null Random with a new one.
 */
package com.dalvevex.arithmeticexerciser.util;

import android.util.Log;

import java.util.Random;

public class MathUtil {

    public static int getCenterNum(Random random, int start, int end) {
        if (random == null) {
            random = new Random();
        }

        // nextInt(end - start) gives 0 to end-start-1, so start=3 and end=7 yields 3 to 6; end
        // must be greater than start or nextInt throws.
        int centerNum = random.nextInt(end - start);
        return start + centerNum;
    }

    public static int getNoEqualNum(Random random, int border, int... argument) {
        if (random == null) {
            random = new Random();
        }

        int num = random.nextInt(border);

        // Only the first one or two excluded values are read, and at least one must be passed; the
        // excluded values must leave some number below border, or the redraws never stop.
        if (argument.length == 1) {
            Log.i("xcf", "------111----excel:" + argument[0]);
            if (num == argument[0]) {
                num = getNoEqualNum(random, border, argument);
            }
        } else {
            Log.i("xcf", "-----222-----excel:" + argument[0] + "," + argument[1]);
            if (num == argument[0] || num == argument[1]) {
                num = getNoEqualNum(random, border, argument);
            }
        }

        return num;
    }
}
