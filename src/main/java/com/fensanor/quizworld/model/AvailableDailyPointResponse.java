/*
 * Status plus one PointModel each for spin, getnow and three games, and an announcement list.
 */
package com.fensanor.quizworld.model;

import java.util.List;

public class AvailableDailyPointResponse {
    public boolean status;
    public PointModel spin;
    public PointModel getnow;
    public PointModel quizzguessgame;
    public PointModel guessgame;
    public PointModel findimagegame;
    public List<Announcement> announcement_data;
}
