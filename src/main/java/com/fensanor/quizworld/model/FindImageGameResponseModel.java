/*
 * Status and message, buildable directly through the constructor. A GameValue payload holds the
 * game id, heart, totalgameplaysecond, the question list and the level list.
 */
package com.fensanor.quizworld.model;

import java.util.List;

public class FindImageGameResponseModel {
    public boolean status;
    public String message;

    public FindImageGameResponseModel(boolean status, String message) {
        this.status = status;
        this.message = message;
    }

    public GameValue value;

    public class GameValue {
        public int find_image_game_id,heart,totalgameplaysecond;
        public List<FindImageGameModel> question_list;
        public List<FindImageLevelModel> levelModelList;
    }
}
