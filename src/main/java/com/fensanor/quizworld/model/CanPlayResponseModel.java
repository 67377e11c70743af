/*
 * Status flag with a message and no payload.
 */
package com.fensanor.quizworld.model;

public class CanPlayResponseModel {
    public boolean status;
    public String message;
}
