/*
 * Status and message with two RewardModel lists, value and winner, plus about text.
 */
package com.fensanor.quizworld.model;

import java.util.List;

public class SimpleResponse {
    public boolean status;
    public String message;
    public List<RewardModel> value;
    public List<RewardModel> winner;
    public String about;
}
