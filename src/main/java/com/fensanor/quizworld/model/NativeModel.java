/*
 * String values keyed by ad network for native ads.
 */
package com.fensanor.quizworld.model;

public class NativeModel {
    public String google,google2,google3,facebook;
}
