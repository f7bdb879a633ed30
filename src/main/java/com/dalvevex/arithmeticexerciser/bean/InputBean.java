/*
 * Keeps one process-wide buffer of entered keys. Entries are capped at maxSize, or replaced with a
 * single entry in compare mode, and getResult joins them into one string.
 */
package com.dalvevex.arithmeticexerciser.bean;

import java.util.ArrayList;

public class InputBean {

    /**
     * Created lazily by the first get(), and shared afterwards.
     */
    private static InputBean inputBean;
    public static final int DEFAULT_MAX_SIZE = 6;
    /**
     * setMaxSize only limits later input calls and does not trim entries already stored.
     */
    private int maxSize = DEFAULT_MAX_SIZE;
    private ArrayList<String> inputList;

    private InputBean() {
        inputList = new ArrayList<>();
    }

    public static InputBean get() {
        if(inputBean == null) {
            inputBean = new InputBean();
        }
        return inputBean;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Returns "" past the end, but a negative pos throws.
     */
    public String get(int pos) {
        if(inputList == null) inputList = new ArrayList<>();
        return pos < inputList.size() ? inputList.get(pos) : "";
    }

    public void input(String num) {
        if(inputList == null) inputList = new ArrayList<>();
        // Input beyond maxSize is silently dropped.
        if(inputList.size() < maxSize)
            inputList.add(num);
    }

    // 比大小的时候只能输入一个
    public void inputForCompare(String num) {
        if(inputList == null) inputList = new ArrayList<>();
        if(inputList.size() > 0) inputList.clear();
        inputList.add(num);
    }

    /**
     * Removes the first equal entry only. Passing an int selects the index overload below instead.
     */
    public void remove(String num) {
        if(inputList == null) inputList = new ArrayList<>();
        inputList.remove(num);
    }

    public void remove(int pos) {
        if(inputList == null) inputList = new ArrayList<>();
        // An index past the end is ignored, but a negative one throws.
        if(pos < inputList.size()) {
            inputList.remove(pos);
        }
    }

    public void removeLast() {
        if(inputList == null) inputList = new ArrayList<>();
        if(!inputList.isEmpty()) {
            inputList.remove(inputList.size() - 1);
        }
    }

    public int getSize() {
        if(inputList == null) inputList = new ArrayList<>();
        return inputList.size();
    }

    public void clear() {
        if(inputList == null) inputList = new ArrayList<>();
        inputList.clear();
    }

    /**
     * Joins the entries in order, so ["1", "2"] gives "12" and an empty buffer gives "".
     */
    public String getResult() {
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = 0; i < inputList.size(); i++) {
            stringBuffer.append(inputList.get(i));
        }
        return stringBuffer.toString();
    }
}
