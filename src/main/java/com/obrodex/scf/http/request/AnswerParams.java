/*
 * Request body holding the answers to questions 2 through 10, each a string stored by its own
 * setter; no field exists for a first question.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class AnswerParams extends BaseRequest {
    private String question2;
    private String question3;
    private String question4;
    private String question5;
    private String question6;
    private String question7;
    private String question8;
    private String question9;
    private String question10;

    /**
     * Each setter only stores its value, with no check between the answers, and any setter left
     * uncalled leaves its field null.
     */
    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
    }

    public void setQuestion4(String question4) {
        this.question4 = question4;
    }

    public void setQuestion5(String question5) {
        this.question5 = question5;
    }

    public void setQuestion6(String question6) {
        this.question6 = question6;
    }

    public void setQuestion7(String question7) {
        this.question7 = question7;
    }

    public void setQuestion8(String question8) {
        this.question8 = question8;
    }

    public void setQuestion9(String question9) {
        this.question9 = question9;
    }

    public void setQuestion10(String question10) {
        this.question10 = question10;
    }
}
