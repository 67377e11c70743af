/*
 * Version check reply that Welcome branches on by status; also carries link, strings and ads.
 */
package com.fensanor.quizworld.model;

public class VersionCheckResponse {
    public String status;
    public String message;
    public String link;
    public StringResModel stringresource;
    public AdsModel ads;
}
