/*
 * Price entry with id, title and sorting value; held in UserModel.lmprice.
 */
package com.fensanor.quizworld.model;

public class LmPrice {
    public int price_id;
    public String title;
    public int sorting;
}
