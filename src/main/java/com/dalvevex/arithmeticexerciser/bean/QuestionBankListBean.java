/*
 * Keeps one process-wide pair of lists: the current questions and the questions answered wrongly.
 * Each list has its own get, add, remove, clear and size methods, and clear empties both.
 */
package com.dalvevex.arithmeticexerciser.bean;

import java.util.ArrayList;

public class QuestionBankListBean {

    /**
     * Created lazily by the first get(), and shared afterwards.
     */
    private static QuestionBankListBean questionBankListBean;
    private ArrayList<QuestionBankBean> questionList;
    private ArrayList<QuestionBankBean> wrongList;

    private QuestionBankListBean() {
        questionList = new ArrayList<>();
        wrongList = new ArrayList<>();
    }

    public static QuestionBankListBean get() {
        if(questionBankListBean == null) {
            questionBankListBean = new QuestionBankListBean();
        }
        return questionBankListBean;
    }

    /**
     * Returns null past the end, but a negative pos throws.
     */
    public QuestionBankBean getQuestion(int pos) {
        if(questionList == null) questionList = new ArrayList<>();
        return pos < questionList.size() ? questionList.get(pos) : null;
    }

    public void addQuestion(QuestionBankBean bean) {
        if(questionList == null) questionList = new ArrayList<>();
        questionList.add(bean);
    }

    /**
     * QuestionBankBean does not override equals, so this removes only that same instance.
     */
    public void removeQuestion(QuestionBankBean bean) {
        if(questionList == null) questionList = new ArrayList<>();
        questionList.remove(bean);
    }

    public void removeQuestion(int pos) {
        if(questionList == null) questionList = new ArrayList<>();
        // There is no bounds check here, unlike getQuestion, so a bad index throws
        // IndexOutOfBoundsException.
        questionList.remove(pos);
    }

    public void clearQuestion() {
        if(questionList == null) questionList = new ArrayList<>();
        questionList.clear();
    }

    public int getSize() {
        if(questionList == null) questionList = new ArrayList<>();
        return questionList.size();
    }


    public QuestionBankBean getWrong(int pos) {
        if(wrongList == null) wrongList = new ArrayList<>();
        return pos < wrongList.size() ? wrongList.get(pos) : null;
    }

    /**
     * References are stored, not copies, so one bean can be in both lists and changes to it show
     * in each.
     */
    public void addWrong(QuestionBankBean bean) {
        if(wrongList == null) wrongList = new ArrayList<>();
        wrongList.add(bean);
    }

    public void removeWrong(QuestionBankBean bean) {
        if(wrongList == null) wrongList = new ArrayList<>();
        wrongList.remove(bean);
    }

    public void removeWrong(int pos) {
        if(wrongList == null) wrongList = new ArrayList<>();
        // As with removeQuestion(int), an out-of-range index throws.
        wrongList.remove(pos);
    }

    public void clearWrong() {
        if(wrongList == null) wrongList = new ArrayList<>();
        wrongList.clear();
    }

    public int getWrongSize() {
        if(wrongList == null) wrongList = new ArrayList<>();
        return wrongList.size();
    }

    public void clear() {
        clearQuestion();
        clearWrong();
    }
}
