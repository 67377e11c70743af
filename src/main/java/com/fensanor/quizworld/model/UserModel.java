/*
 * Account data used both in server replies and as the locally saved user. LoginActivity and
 * Welcome fill it from the "luckysharedata_quizz" preferences, where a missing lmu_id reads as 0,
 * meaning no saved account. id and lmu_id are separate fields with distinct JSON keys.
 */
package com.fensanor.quizworld.model;

import com.google.gson.annotations.SerializedName;

public class UserModel {

    public String lmu_phone;
    public String password;
    public String facebook_id;

    /**
     * SerializedName fixes the JSON key, so renaming this field does not change which key Gson
     * reads.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("lmu_id")
    public int lmu_id;

    public String lmu_name;
    public int point;
    public String point_expire_date;
    public String updated_at;
    public LmPrice lmprice;

    public int getLmu_id() { return lmu_id; }
    public void setLmu_id(int lmu_id) { this.lmu_id = lmu_id; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getFacebook_id() { return facebook_id; }
    public void setFacebook_id(String facebook_id) { this.facebook_id = facebook_id; }
    public void setLmu_phone(String lmu_phone) { this.lmu_phone = lmu_phone; }
    public void setLmu_name(String lmu_name) { this.lmu_name = lmu_name; }
    public void setPoint(int point) { this.point = point; }
    public void setPoint_expire_date(String point_expire_date) { this.point_expire_date = point_expire_date; }
}
