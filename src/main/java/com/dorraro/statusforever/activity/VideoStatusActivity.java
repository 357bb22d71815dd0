/*
 * Pages through one video category. The VideoStatusCategoryInfo passed in extra "category" gives
 * the title and the list, and a ViewPager2 builds one VideoViewFragment per video, in list order.
 */
package com.dorraro.statusforever.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dorraro.statusforever.R;
import com.dorraro.statusforever.model.VideoStatusCategoryInfo;

import app.statusvideo.VideoViewFragment;
import base.BaseActivity;

/**
 * Pages the videos of the category in extra "category", one VideoViewFragment each, under the
 * category's name.
 */
public class VideoStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_status);
        // The extra must be present: without it the cast yields null and the next line throws.
        VideoStatusCategoryInfo category = (VideoStatusCategoryInfo) getIntent().getSerializableExtra("category");
        setTitle(category.getCategoryName());
        ViewPager2 videoPager = findViewById(R.id.videoPager);
        videoPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page gets its video through the constructor. The page count is the list's
                // size, so the position always indexes a real video.
                return new VideoViewFragment(category.getVideos().get(position));
            }

            @Override
            public int getItemCount() {
                return category.getVideos().size();
            }
        });
    }
}
