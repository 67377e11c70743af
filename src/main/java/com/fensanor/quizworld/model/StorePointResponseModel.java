/*
 * Status and message with a UserModel in value.
 */
package com.fensanor.quizworld.model;

public class StorePointResponseModel {

    public boolean status;
    public String message;
    public UserModel value;
}
