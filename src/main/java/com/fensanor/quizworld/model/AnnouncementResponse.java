/*
 * Status flag with a list of Announcement entries.
 */
package com.fensanor.quizworld.model;

import java.util.List;

public class AnnouncementResponse {
    public boolean status;
    public List<Announcement> value;
}
