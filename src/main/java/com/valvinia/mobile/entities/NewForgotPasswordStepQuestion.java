package com.valvinia.mobile.entities;

/**
 * One identification question of a CA answer, with the user's answer. creditCardQuestion stays
 * null when the server leaves it out.
 */
public class NewForgotPasswordStepQuestion {

    private String questionID;
    private String question;
    private String answer;
    private Boolean creditCardQuestion;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Boolean getCreditCardQuestion() {
        return creditCardQuestion;
    }

    public void setCreditCardQuestion(Boolean creditCardQuestion) {
        this.creditCardQuestion = creditCardQuestion;
    }
}
