/*
 * Login reply: status, message and the account as a UserModel.
 */
package com.fensanor.quizworld.model;

public class LoginResponse {
    public boolean status;
    public String message;
    public UserModel value;
}
