/*
 * One image-game question with url, name and display flags.
 */
package com.fensanor.quizworld.model;

import com.google.gson.annotations.SerializedName;

public class FindImageGameModel {
    /**
     * JSON key "question_id" fills user_id, and the constructor stores questionID here too, so
     * this field holds the question id despite its name.
     */
    @SerializedName("question_id")
    public int user_id;
    public String url;
    @SerializedName("question")
    public String name;
    /**
     * The constructor sets isAlready and isShow only; isClicked keeps its false default.
     */
    public Boolean isAlready = false,isShow = false, isClicked = false;

    public FindImageGameModel(int questionID, String url,String name, Boolean isAlready, Boolean isShow) {
        this.user_id = questionID;
        this.url = url;
        this.name = name;
        this.isAlready = isAlready;
        this.isShow = isShow;
    }

}
