/*
 * One point entry: amount, title, timestamp, user and angle value.
 */
package com.fensanor.quizworld.model;

public class PointModel {
    public int point;
    public String title;
    public String created_at;
    public UserModel user;
    public int angle;
}
