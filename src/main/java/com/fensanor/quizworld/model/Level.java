/*
 * One quiz level: id, title, count and its Question list.
 */
package com.fensanor.quizworld.model;

import java.util.List;

public class Level {
    public int level_id;
    public String title;
    public int count;
    public List<Question> question;
}
