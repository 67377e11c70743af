/*
 * Shows the activity_find_image_game2 layout; onCreate only sets the content view and adds no
 * other behaviour.
 */
package com.fensanor.quizworld.ui.V2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fensanor.quizworld.R;

public class FindImageGame2Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_image_game2);
    }
}
