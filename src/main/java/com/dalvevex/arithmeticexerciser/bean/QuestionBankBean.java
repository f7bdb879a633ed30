/*
 * Holds one question: three integers, an operator string, an equal sign, per-number digit counts,
 * a fourth number and a max/min selector. Derived getters compute the largest or smallest of the
 * three numbers, joined digit strings and a display form of the operator.
 */
package com.dalvevex.arithmeticexerciser.bean;

public class QuestionBankBean {

    private String equalSign = "=";
    /**
     * 1 selects max, and any other value selects min.
     */
    private int findNumType = 1;

    private int num1;
    private int num2;
    private int num3;
    private String signbol;
    private int num1Digit;
    private int num2Digit;
    private int num3Digit;
    private int num4;

    public QuestionBankBean() {

    }

    /**
     * equalSign keeps its default "=" with this constructor.
     */
    public QuestionBankBean(int n1, int n2, int n3, String s) {
        this.num1 = n1;
        this.num2 = n2;
        this.num3 = n3;
        this.signbol = s;
    }

    public QuestionBankBean(int n1, int n2, int n3, String s, String equalSign) {
        this.num1 = n1;
        this.num2 = n2;
        this.num3 = n3;
        this.signbol = s;
        this.equalSign = equalSign;
    }

    /**
     * Uses the same test as getMaxOrMin, so the label and the value always agree.
     */
    public String getMaxOrMinStr() {
        return findNumType == 1 ? "max" : "min";
    }

    /**
     * For 3, 9, 4 this returns 9 when findNumType is 1 and 3 otherwise.
     */
    public int getMaxOrMin() {
        return findNumType == 1 ? getMaxNum() : getMinNum();
    }

    public int getMaxNum() {
        return Math.max(num1, Math.max(num2, num3));
    }

    public int getMinNum() {
        return Math.min(num1, Math.min(num2, num3));
    }

    /**
     * Sums only the digit counts given to the setters, which default to 0, and not counts worked
     * out from the numbers.
     */
    public int getTotalDigit() {
        return num1Digit + num2Digit + num3Digit;
    }

    public int getFindNumType() {
        return findNumType;
    }

    public void setFindNumType(int findNumType) {
        this.findNumType = findNumType;
    }

    public int getNum4() {
        return num4;
    }

    public void setNum4(int num4) {
        this.num4 = num4;
    }

    public int getNum1Digit() {
        return num1Digit;
    }

    public void setNum1Digit(int num1Digit) {
        this.num1Digit = num1Digit;
    }

    public int getNum2Digit() {
        return num2Digit;
    }

    public void setNum2Digit(int num2Digit) {
        this.num2Digit = num2Digit;
    }

    public int getNum3Digit() {
        return num3Digit;
    }

    public void setNum3Digit(int num3Digit) {
        this.num3Digit = num3Digit;
    }

    public String getNum1Str() {
        return String.valueOf(num1);
    }

    public String getNum2Str() {
        return String.valueOf(num2);
    }

    public String getNum3Str() {
        return String.valueOf(num3);
    }

    /**
     * Joins the three numbers with no separator, so 12, 3, 15 gives "12315". A negative number
     * keeps its minus sign.
     */
    public String getNum123Str() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(num1);
        stringBuffer.append(num2);
        stringBuffer.append(num3);
        return stringBuffer.toString();
    }

    public int getNum1() {
        return num1;
    }

    public void setNum1(int num1) {
        this.num1 = num1;
    }

    public int getNum2() {
        return num2;
    }

    public void setNum2(int num2) {
        this.num2 = num2;
    }

    public String getSignbol() {
        // Only ÷ and × get a leading space, and a null operator is returned as null.
        if("÷".equals(signbol) || "×".equals(signbol))
            return " " + signbol;
        return signbol;
    }

    public void setSignbol(String signbol) {
        this.signbol = signbol;
    }

    public String getEqualSign() {
        return equalSign;
    }

    public void setEqualSign(String equalSign) {
        this.equalSign = equalSign;
    }

    public int getNum3() {
        return num3;
    }

    public void setNum3(int num3) {
        this.num3 = num3;
    }
}
