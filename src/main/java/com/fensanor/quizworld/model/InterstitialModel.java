/*
 * String values keyed by ad network for interstitial ads.
 */
package com.fensanor.quizworld.model;

public class InterstitialModel {
    public String google,google2,google3,google4,google5,google6,facebook;
}
