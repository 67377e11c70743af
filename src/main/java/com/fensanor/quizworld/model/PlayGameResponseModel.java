/*
 * Reply to a play request: status, message and the Level.
 */
package com.fensanor.quizworld.model;

public class PlayGameResponseModel {
    public boolean status;
    public String message;
    public Level value;
}
