package com.fensanor.quizworld.model;

/**
 * One answer choice. isover and isSelected start false; correct starts false.
 */
public class AnswerModel {
    public String answer;
    public boolean isover = false;
    public boolean correct;
    public boolean isSelected = false;
}
