/*
 * A code string with its own code_id, linked to a reward by reward_id.
 */
package com.fensanor.quizworld.model;

public class codeModel {
    public int code_id;
    public int reward_id;
    public String code;
}
