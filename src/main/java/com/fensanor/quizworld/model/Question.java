/*
 * One quiz question: text, choices packed into the single choice_array string, url and
 * description, plus ids linking it to its level.
 */
package com.fensanor.quizworld.model;

public class Question {
    public String question,choice_array,url,description;
    public int question_id,level_id;

    public String getQuestion() { return question; }
    public String getChoice_array() { return choice_array; }
    public String getUrl() { return url; }
}
