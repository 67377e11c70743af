package com.fensanor.quizworld.model;

/**
 * The Facebook profile a login is made with: id, name, email and picture URL.
 */
public class FacebookResponse {
    public String id;
    public String name;
    public String email;
    public String picture;

    public FacebookResponse(String id, String name, String email, String picture) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.picture = picture;
    }
}
