/*
 * Holds one games-hub announcement as five public strings and makes it Parcelable, so it can
 * travel inside an Intent extra to the screen that shows it. The Creator rebuilds an announcement
 * from the strings that writeToParcel wrote.
 */
package com.fensanor.quizworld.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One announcement of the games hub; passed to its detail screen as a Parcelable under "ann".
 */
public class Announcement implements Parcelable {
    public String title;
    public String detail;
    public String image_url;
    public String btn_label;
    public String link;

    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            Announcement announcement = new Announcement();
            // Reads in the same order writeToParcel writes: title, detail, image_url, btn_label,
            // link. A field added on one side must go at the same place on the other, or values
            // land in the wrong fields.
            announcement.title = in.readString();
            announcement.detail = in.readString();
            announcement.image_url = in.readString();
            announcement.btn_label = in.readString();
            announcement.link = in.readString();
            return announcement;
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(detail);
        dest.writeString(image_url);
        dest.writeString(btn_label);
        dest.writeString(link);
    }
}
