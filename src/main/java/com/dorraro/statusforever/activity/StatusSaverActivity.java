/*
 * Shows saved statuses in two swipeable tabs. A ViewPager2 adapter creates ImageStatusFragment for
 * page 0 and VideoStatusFragment for page 1. A TabLayoutMediator links the tab strip to the pager
 * and labels the tabs "Images" and "Videos". The action bar gets an up arrow and the title "Status
 * Saver".
 */
package com.dorraro.statusforever.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dorraro.statusforever.R;

import app.statusvideo.ImageStatusFragment;
import app.statusvideo.VideoStatusFragment;
import base.BaseActivity;

/**
 * The status saver: saved status images and videos in two tabs.
 */
public class StatusSaverActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_saver);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Status Saver");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // FragmentStateAdapter creates each page's fragment on demand. Any position other than 0
        // yields the video tab, and getItemCount fixes the count at two.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? new ImageStatusFragment() : new VideoStatusFragment();
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // attach needs the pager's adapter already set, so it comes after setAdapter. The labels
        // follow the same position rule as createFragment, keeping each tab matched to its page.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(position == 0 ? "Images" : "Videos")).attach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow behaves like the back key.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
