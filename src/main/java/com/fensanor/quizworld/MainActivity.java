/*
 * Hosts the main bottom-navigation screen after applying the saved language. onCreate reads "lang"
 * from the "lucky" preferences (default "en"), copies it to AppConstants.defaultLanguage and sets
 * it as the resource locale. Only then does it inflate the layout, so the screen is drawn in that
 * language. The home, dashboard and notifications destinations are bound as top-level destinations
 * to one NavController shared by the action bar and the bottom bar. BackClick lets a layout
 * onClick go back.
 */
package com.fensanor.quizworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.login.AppConstants;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language preference lives in the "lucky" file; with no saved value the app runs in
        // English.
        SharedPreferences langPref = getSharedPreferences("lucky", Context.MODE_PRIVATE);
        String language = langPref.getString("lang","en");
        AppConstants.defaultLanguage = language;

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The locale is lowercased before use, e.g. "EN" becomes "en". It is applied before
        // setContentView so the layout inflates with that language's strings.
        conf.setLocale(new Locale(language.toLowerCase()));
        res.updateConfiguration(conf, dm);
        setContentView(R.layout.activity_main);
            BottomNavigationView navView = findViewById(R.id.nav_view);
            // Passing each menu ID as a set of Ids because each
            // menu should be considered as top level destinations.

            int[] topLevelDestinations = new int[] {
                    R.id.navigation_home,
                    R.id.navigation_dashboard,
                    R.id.navigation_notifications
            };
            // Marking all three tabs as top-level stops the action bar from showing an Up arrow
            // when switching between them.
            Set<Integer> topLevelDestinationIds = new HashSet<>();
            for (int destinationId: topLevelDestinations) {
                topLevelDestinationIds.add(destinationId);
            }
            AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinationIds).build();
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
            // The action bar and the bottom bar are bound to the same controller, so a tab change
            // also updates the title.
            NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
            NavigationUI.setupWithNavController(navView, navController);

        }


    /** The Profile tab's header Back (fragment_profile's onClick): leaves the tab, as on ProfileActivity. */
    public void BackClick(View v) {
        onBackPressed();
    }
}
