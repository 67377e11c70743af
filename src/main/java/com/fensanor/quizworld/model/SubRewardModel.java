/*
 * Like RewardModel, but with an int lmu_id and a boolean haswinner.
 */
package com.fensanor.quizworld.model;

public class SubRewardModel {
    public int lmu_id;
    public int id;
    public String title,card_name;
    public codeModel code;
    public boolean haswinner;
}
