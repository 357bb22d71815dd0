/*
 * Hosts both category fragments in one container and switches between them by showing one and
 * hiding the other, so neither is recreated and each keeps its views and state. On a fresh start
 * both are added with the video list hidden and committed at once. After recreation they are
 * fetched back from the fragment manager. Three buttons pick the text list, the video list or
 * CreateStatusActivity.
 */
package com.dorraro.statusforever.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorraro.statusforever.R;

import app.statusvideo.StatusCategoryFragment;
import app.statusvideo.VideoCategoryFragment;
import base.BaseActivity;

/**
 * The launcher: the text status categories and the video status categories, one shown at a time
 * with its menu, and the way to the status photo maker.
 */
public class MainActivity extends BaseActivity {

    public Fragment statusFragment, videoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only a fresh start adds the fragments, because after recreation the manager restores
        // them itself. Adding them again would stack duplicates in the container.
        if (savedInstanceState == null) {
            statusFragment = new StatusCategoryFragment();
            videoFragment = new VideoCategoryFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainContainer, statusFragment)
                    .add(R.id.mainContainer, videoFragment)
                    .hide(videoFragment)
                    .commitNow();
        } else {
            // Restored fragments are taken by position, 0 as the status list and 1 as the video
            // list, matching the order of the two adds above.
            statusFragment = getSupportFragmentManager().getFragments().get(0);
            videoFragment = getSupportFragmentManager().getFragments().get(1);
        }
        findViewById(R.id.btnTextStatus).setOnClickListener(v -> show(statusFragment, videoFragment));
        findViewById(R.id.btnVideoStatus).setOnClickListener(v -> show(videoFragment, statusFragment));
        findViewById(R.id.btnCreateStatus).setOnClickListener(v -> startActivity(new Intent(this, CreateStatusActivity.class)));
    }

    public void show(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }
}
