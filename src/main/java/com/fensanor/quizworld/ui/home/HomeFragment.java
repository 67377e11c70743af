/*
 * Shows the home screen's about text: it inflates the home layout and fills its one text view with
 * AppConstants.aboutTitle, passed through f_2.a.
 */
package com.fensanor.quizworld.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import app.login.AppConstants;
import app.ui.home.HomeViewModel;
import c.d.b.d.d0.f_2;

import com.fensanor.quizworld.R;

public class HomeFragment extends Fragment {
    public TextView aboutTextView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        this.aboutTextView = root.findViewById(R.id.abouttv);
        // Appending "" turns a null aboutTitle into the string "null" instead of passing null to
        // f_2.a.
        this.aboutTextView.setText(f_2.a(AppConstants.aboutTitle+""));
        return root;
    }
}
