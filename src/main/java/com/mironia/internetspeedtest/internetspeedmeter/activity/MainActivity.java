/*
 * Hosts the app's two lists in one container. onCreate wires each button to swap in a new fragment
 * through showFragment, and shows the history list on a fresh start. The back key opens the exit
 * screen instead of closing the activity.
 */
package com.mironia.internetspeedtest.internetspeedmeter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mironia.internetspeedtest.internetspeedmeter.R;
import com.mironia.internetspeedtest.internetspeedmeter.fragment.HistoryFragment;
import com.mironia.internetspeedtest.internetspeedmeter.fragment.MoreAppsFragment;

/**
 * The launcher: shows the history list first, and the more-apps list on its button. The back key
 * opens the exit screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new HistoryFragment());
            }
        });
        findViewById(R.id.btn_more_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new MoreAppsFragment());
            }
        });
        // On recreation the fragment manager restores the fragment it held, so only a fresh start
        // adds the history list.
        if (savedInstanceState == null) {
            showFragment(new HistoryFragment());
        }
    }

    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
