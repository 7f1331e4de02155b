package com.bellelor.android.superapp.vo;

import java.util.List;

/**
 * An evaluation question with its answers; sort orders the questions.
 */
public class Question {

    private String id;
    private String question;
    private int sort;
    private List<Answer> answerList;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The list may be null or empty, so check it before showing answers.
     */
    public List<Answer> getAnswerList() {
        return answerList;
    }
}
