/*
 * Status flag with one integer value and a message.
 */
package com.fensanor.quizworld.model;

public class Point {
    public boolean status;
    public int value;
    public String message;
}
