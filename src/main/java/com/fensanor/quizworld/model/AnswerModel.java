/*
 * One answer choice: its text, whether it is correct, and two flags. isover and isSelected both
 * start false until set; correct starts false by default.
 */
package com.fensanor.quizworld.model;

public class AnswerModel {
    public String answer;
    public boolean isover = false;
    public boolean correct;
    public boolean isSelected = false;

    public void setAnswer(String answer) { this.answer = answer; }
    public boolean isCorrect() { return correct; }
    public void setCorrect(boolean correct) { this.correct = correct; }
    public void setIsover(boolean isover) { this.isover = isover; }
}
