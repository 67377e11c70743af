/*
 * Status and message with a UserModel and a PointModel.
 */
package com.fensanor.quizworld.model;

public class DailyPointResponse {
    public boolean status;
    public String message;
    public UserModel value;
    public PointModel point;
}
