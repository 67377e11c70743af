/*
 * String values keyed by network for rewarded ads.
 */
package com.fensanor.quizworld.model;

public class RewardedModel {
    public String google,google2,facebook;
}
