/*
 * One spin record: points earned, timestamp and the user.
 */
package com.fensanor.quizworld.model;

public class Spin {
    public int point;
    public String created_at;
    public UserModel user;
}
