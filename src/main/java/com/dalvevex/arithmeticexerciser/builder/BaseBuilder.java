/*
 * Keeps the operator symbols used in questions and picks them at random, either from fixed arrays
 * or from a shared list of the signs the user has switched on. Those toggles change one static
 * list, and getSignFromList later draws from it, so every caller sees the same selection. The
 * random pickers and the list draw all share one static Random.
 */
package com.dalvevex.arithmeticexerciser.builder;

import java.util.ArrayList;
import java.util.Random;

public class BaseBuilder {
    public static final String SIGN_ADDITION = "＋";
    public static final String SIGN_DIVISION = "÷";
    public static final String SIGN_MULTIPLICATION = "×";
    public static final String SIGN_SUBTRACTION = "－";
    public static final String[] ADD_SUBTRACT = {SIGN_ADDITION, SIGN_SUBTRACTION};
    /**
     * Addition appears twice, so randomAddAddSubtractSignbol yields addition with probability 2/3
     * and subtraction with 1/3.
     */
    public static final String[] ADD_ADD_SUBTRACT = {SIGN_ADDITION, SIGN_SUBTRACTION, SIGN_ADDITION};
    public static final String[] MULTI_DIVISION = {SIGN_MULTIPLICATION, SIGN_DIVISION};
    public static final String[] MULTI_MULTI_DIVISION = {SIGN_MULTIPLICATION, SIGN_DIVISION, SIGN_MULTIPLICATION};
    public static final String[] FOUR_SIGN = {SIGN_ADDITION, SIGN_SUBTRACTION, SIGN_MULTIPLICATION, SIGN_DIVISION};
    /**
     * Each row holds {product, first factor, second factor} with row[0] = row[1] * row[2], for
     * example {24, 8, 3}, since 8 × 3 = 24. Factors run from 2 to 9, and the first factor is never
     * smaller than the second.
     */
    public static final int[][] DIVISION_ARRAY = {{4, 2, 2}, {6, 3, 2}, {8, 4, 2}, {10, 5, 2}, {12, 6, 2},
            {14, 7, 2}, {16, 8, 2}, {18, 9, 2},
            {9, 3, 3}, {12, 4, 3}, {15, 5, 3}, {18, 6, 3}, {21, 7, 3}, {24, 8, 3}, {27, 9, 3},
            {16, 4, 4}, {20, 5, 4}, {24, 6, 4}, {28, 7, 4}, {32, 8, 4}, {36, 9, 4},
            {25, 5, 5}, {30, 6, 5}, {35, 7, 5}, {40, 8, 5}, {45, 9, 5},
            {36, 6, 6}, {42, 7, 6}, {48, 8, 6}, {54, 9, 6},
            {49, 7, 7}, {56, 8, 7}, {63, 9, 7},
            {64, 8, 8}, {72, 9, 8},
            {81, 9, 9}};
    static Random random = new Random();

    /**
     * nextInt(2) returns 0 or 1, so the index always stays inside the two-element array. The other
     * pickers do the same with their own array lengths.
     */
    public static String randomAddSubtractSignbol() {
        return ADD_SUBTRACT[random.nextInt(2)];
    }

    public static String randomAddAddSubtractSignbol() {
        return ADD_ADD_SUBTRACT[random.nextInt(3)];
    }

    public static String randomMultiDivisionSignbol() {
        return MULTI_DIVISION[random.nextInt(2)];
    }

    public static String randomMultiMultiDivisionSignbol() {
        return MULTI_MULTI_DIVISION[random.nextInt(3)];
    }

    public static String randomFourSignbol() {
        return FOUR_SIGN[random.nextInt(4)];
    }

    /**
     * Shared by every caller and never reset here, so the selection lasts as long as the class is
     * loaded.
     */
    private static ArrayList<String> signbolList = new ArrayList<>();
    public static ArrayList<String> getSignbolList() {
        return signbolList;
    }

    /**
     * These four toggles map a checkbox state to adding or removing one sign.
     */
    public static void addOrRemoveListJia(boolean isSelect) {
        if(isSelect) {
            addList(SIGN_ADDITION);
        } else {
            removeList(SIGN_ADDITION);
        }
    }
    public static void addOrRemoveListJian(boolean isSelect) {
        if(isSelect) {
            addList(SIGN_SUBTRACTION);
        } else {
            removeList(SIGN_SUBTRACTION);
        }
    }
    public static void addOrRemoveListCheng(boolean isSelect) {
        if(isSelect) {
            addList(SIGN_MULTIPLICATION);
        } else {
            removeList(SIGN_MULTIPLICATION);
        }
    }
    public static void addOrRemoveListChu(boolean isSelect) {
        if(isSelect) {
            addList(SIGN_DIVISION);
        } else {
            removeList(SIGN_DIVISION);
        }
    }

    /**
     * Does not check for duplicates, so selecting a sign twice stores two copies and doubles its
     * chance in getSignFromList.
     */
    public static void addList(String signbol) {
        if(signbolList != null) {
            signbolList.add(signbol);
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first matching copy.
     */
    public static void removeList(String signbol) {
        if(signbolList != null) {
            signbolList.remove(signbol);
        }
    }
    /**
     * Falls back to addition when nothing is selected. Otherwise each stored entry is equally
     * likely, so with [＋, ×] each sign has chance 1/2.
     */
    public static String getSignFromList() {
        if(signbolList == null || signbolList.isEmpty())
            return SIGN_ADDITION;
        return signbolList.get(random.nextInt(signbolList.size()));
    }
}
