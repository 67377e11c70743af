/*
 * Status and message with a list of Spin records.
 */
package com.fensanor.quizworld.model;

import java.util.List;

public class PointedUserListResponse {
    public boolean status;
    public String message;
    public List<Spin> value;
}
