/*
 * Shows one announcement passed in by the starting screen: its title, image, an optional detail
 * text and an optional button that opens the announcement's link, plus a banner ad. Everything is
 * set once in onCreate.
 */
package com.fensanor.quizworld.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.Announcement;
import com.squareup.picasso.Picasso;

import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.BannerAds;

public class AnnouncementDetailActivity extends AppCompatActivity {

    public AdsModel ads;
    public FrameLayout adFrame;
    public Announcement announcement;

    public ImageView imageView;
    public TextView titleText, detailText;
    public Button actionButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_detail);
        adFrame = findViewById(R.id.adframe);
        ads = new AdsConfigLoader().loadAdsConfig(getApplicationContext());
        // The starting intent must carry the announcement under the key "ann"; with no extras at
        // all, getExtras() returns null and this line throws.
        announcement = getIntent().getExtras().getParcelable("ann");
        imageView = findViewById(R.id.imageView34);
        actionButton = findViewById(R.id.button8);
        titleText = findViewById(R.id.textView22);
        detailText = findViewById(R.id.textView56);

        titleText.setText(""+announcement.title);
        String detail = announcement.detail;
        Picasso.get()
                .load(announcement.image_url)
                .placeholder(R.drawable.luckyman)
                .error(R.drawable.luckyman)
                .into(imageView);
        // Null and empty both hide the detail, since "".equals(null) is false and a null detail
        // reaches the else branch.
        if(detail!=null & !"".equals(detail)){
            detailText.setVisibility(View.VISIBLE);
            detailText.setText(detail);
        }else {
            detailText.setVisibility(View.GONE);
        }

        String buttonLabel = announcement.btn_label;
        if(buttonLabel!=null & !"".equals(buttonLabel)){
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(""+buttonLabel);
        }else {
            actionButton.setVisibility(View.GONE);
        }

        // Any exception while starting the view intent, such as no app able to handle the link, is
        // caught, so the tap simply does nothing.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(announcement.link));
                    startActivity(marketIntent);
                } catch (Exception ex) {

                }
            }
        });
        // Uses the BANNER size with the google6 and facebook ids from the ads config.
        new BannerAds().showBanner(getApplicationContext(), adFrame, AdSize.BANNER, ads.banner.google6, ads.banner.facebook);

    }

    /**
     * Takes a View so it can be the target of an android:onClick layout attribute; it behaves like
     * the system back action.
     */
    public void BackClick(View v){
        onBackPressed();
    }
}
