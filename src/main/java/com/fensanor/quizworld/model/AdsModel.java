/*
 * Ad settings per ad format: rewarded, banner, interstitial and native.
 */
package com.fensanor.quizworld.model;

public class AdsModel {
    public RewardedModel reward;
    public BannerModel banner;
    public InterstitialModel inter;
    public NativeModel nativeModel;
}
