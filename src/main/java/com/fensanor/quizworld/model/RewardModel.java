/*
 * Reward record with title, card, codeModel, user, and haswinner stored as int.
 */
package com.fensanor.quizworld.model;

public class RewardModel {
    public int reward_id,player;
    public String title,card_name,lmu_id,created_at;
    public codeModel code;
    public int haswinner;
    public UserModel user;
}
