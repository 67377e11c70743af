package com.fensanor.quizworld.model;

import c.d.f.b0.c_2;

/**
 * LoginActivity and Welcome fill this from shared preferences. lmu_id 0 means no user is stored.
 */
public class UserModel {

    public String lmu_phone;
    public String password;
    public String facebook_id;

    @c_2("id")
    public int id;

    @c_2("lmu_id")
    public int lmu_id;

    public String lmu_name;
    public int point;
    public String point_expire_date;
    public String updated_at;
    public LmPrice lmprice;
}
