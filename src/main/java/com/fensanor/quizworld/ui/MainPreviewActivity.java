/*
 * Runs a three-page onboarding pager and then sends the user to the login screen. onCreate
 * attaches the skip, next and get-started buttons to the shared onClick handler, and adds a page
 * listener that shows the get-started button only on the last page. If the stored profile already
 * has a non-zero lmu_id, the activity finishes at once and opens login, skipping the onboarding.
 */
package com.fensanor.quizworld.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.fensanor.quizworld.LoginActivity;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;
import com.rd.PageIndicatorView;

import quiz.adapters.TabPagerAdapter;
import app.quiz.ads.StringResLoader;

public class MainPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    public MaterialButton skipButton, nextButton, getStartedButton;
    public PageIndicatorView pageIndicator;
    public ViewPager viewPager;
    public ConstraintLayout layout;

    public UserModel user;

    @Override
    public void onClick(View v){
        // Each tap plays a short sound; any failure to create or start the player is swallowed so
        // navigation still happens, and the player releases itself when playback ends.
        Context context = getApplicationContext();
        try{
            MediaPlayer mp = MediaPlayer.create(context, R.raw.s2);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }catch (Exception e){}
        switch (v.getId()){
            // Page indices run from 0 to 2, so skip jumps straight to the last page.
            case R.id.skipbtn:
                viewPager.setCurrentItem(2);
                break;
            case R.id.nextbtn:
                // Next stops at page 2; on the last page a tap only plays the sound.
                if((viewPager.getCurrentItem()<2)){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                }
                break;
            case R.id.getstartedbtn:
                // Calling finish() takes this screen off the back stack, so going back from login
                // does not return here.
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_preview);
        TabPagerAdapter fragmentAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        StringResLoader stringResLoader = new StringResLoader();
        StringResModel strings = stringResLoader.loadStringRes(getApplicationContext());
        viewPager.setAdapter(fragmentAdapter);
        skipButton = findViewById(R.id.skipbtn);
        nextButton = findViewById(R.id.nextbtn);
        pageIndicator = findViewById(R.id.imageView);
        layout = findViewById(R.id.constraintLayout2);
        getStartedButton = findViewById(R.id.getstartedbtn);
        // The get-started label comes from the loaded string resources, not from the layout.
        getStartedButton.setText(strings.getstart);

        skipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getStartedButton.setOnClickListener(this);

        Context context = getApplicationContext();
        UserModel user = new UserModel();
        // Uses the same preferences file and keys as AdActivity; a missing lmu_id reads as 0,
        // which is treated as having no saved user.
        SharedPreferences preferences = context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        user.lmu_phone = preferences.getString("phone", "");
        user.password = preferences.getString("password", "");
        user.facebook_id = preferences.getString("facebook_id", "");
        user.lmu_id = preferences.getInt("lmu_id", 0);
        user.point = preferences.getInt("point", 0);
        user.point_expire_date = preferences.getString("point_expire_date", "");
        user.lmu_name = preferences.getString("lmu_name", "");
        this.user=user;
        // finish() does not end onCreate, so the page listener below is still attached before the
        // activity closes.
        if(this.user.lmu_id!=0){
            finish();
            startActivity(new Intent(this, LoginActivity.class));

        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                pageIndicator.setSelected(position);

                // On the last page the get-started button appears and layout turns invisible while
                // keeping its space; on earlier pages the button is removed with GONE and layout
                // shows again.
                if(position==2){

                    getStartedButton.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.INVISIBLE);

                }else {
                    getStartedButton.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
