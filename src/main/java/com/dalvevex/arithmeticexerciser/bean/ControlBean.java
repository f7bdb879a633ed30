/*
 * Shared constants for question and game types and counts, plus two mutable statics that hold the
 * current mode process-wide.
 */
package com.dalvevex.arithmeticexerciser.bean;

public class ControlBean {

    /**
     * Formula types use 100–103 and game types use 10–13, so the two ranges never collide.
     */
    public static final int TYPE_FORMULA_ADDITION = 100;
    public static final int TYPE_FORMULA_SUBTRACTION = 101;
    public static final int TYPE_FORMULA_MULTIPLICATION = 102;
    public static final int TYPE_FORMULA_DIVISION = 103;

    public static final int TYPE_GAME_REMENBER = 10;
    public static final int TYPE_GAME_COMPARE = 11;
    public static final int TYPE_GAME_FINDMAX = 12;
    public static final int TYPE_GAME_PATTERN = 13;

    public static final int PASS_LEVEL = 5;

    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_MUTIDEVIDE = 2;
    /**
     * Mutable and static, so every reader sees the last value any code assigned.
     */
    public static int type = ControlBean.TYPE_ONE;
    /**
     * Not final. It starts at TOTAL_NUM1.
     */
    public static int totalNum = ControlBean.TOTAL_NUM1;
    /**
     * TOTAL_NUM1 is a compile-time constant, so totalNum above gets 40 even though it is declared
     * further down.
     */
    public static final int TOTAL_NUM0 = 50;
    public static final int TOTAL_NUM1 = 40;
    public static final int TOTAL_NUM2 = 5;
    public static final int TOTAL_NUM3 = 10;

    public static final String QUESTION_SECTION = "  /  ";
}
