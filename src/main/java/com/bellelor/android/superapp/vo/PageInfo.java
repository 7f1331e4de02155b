package com.bellelor.android.superapp.vo;

import java.util.List;

/**
 * An evaluation page: its level type and questions.
 */
public class PageInfo {

    private String levelType;
    private List<Question> questionList;

    public String getLevelType() {
        return levelType;
    }

    /**
     * The list is returned as stored and is not sorted by Question.getSort.
     */
    public List<Question> getQuestionList() {
        return questionList;
    }
}
