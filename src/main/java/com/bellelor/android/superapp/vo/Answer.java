package com.bellelor.android.superapp.vo;

/**
 * One answer of an evaluation question.
 */
public class Answer {

    /**
     * Both fields are read-only here and stay null until something fills them.
     */
    private String id;
    private String answer;

    public String getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }
}
