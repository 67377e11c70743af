/*
 * Status and message with a single RewardModel.
 */
package com.fensanor.quizworld.model;

public class UserRewardResponse {
    public boolean status;
    public String message;
    public RewardModel value;
}
