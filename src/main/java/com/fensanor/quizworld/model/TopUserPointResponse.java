/*
 * Status and message with a list of UserModel entries.
 */
package com.fensanor.quizworld.model;

import java.util.List;

public class TopUserPointResponse {
    public boolean status;
    public String message;
    public List<UserModel> value;
}
