/*
 * String values keyed by ad network for banner ads.
 */
package com.fensanor.quizworld.model;

public class BannerModel {
    public String google,google2,google3,facebook,google4,google5,google6;
}
