/*
 * Settings for one image-game level, with two level name fields.
 */
package com.fensanor.quizworld.model;

public class FindImageLevelModel {
    public int level_id,imagepair,span_count,second;
    public String level_name,level_name_myan;
}
