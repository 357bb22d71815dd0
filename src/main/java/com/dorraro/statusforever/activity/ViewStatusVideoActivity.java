/*
 * Plays one saved status video from the path in extra "filepath" in a VideoView, with a
 * MediaController for pausing and seeking. Playback starts by itself once the video is prepared.
 */
package com.dorraro.statusforever.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorraro.statusforever.R;

import base.BaseActivity;

/**
 * Plays one saved status video, the file at extra "filepath".
 */
public class ViewStatusVideoActivity extends BaseActivity {

    public VideoView statusVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_status_video);
        statusVideo = findViewById(R.id.statusVideo);
        statusVideo.setMediaController(new MediaController(this));
        statusVideo.setVideoPath(getIntent().getStringExtra("filepath"));
        // start waits for onPrepared, since the VideoView loads the file asynchronously after
        // setVideoPath.
        statusVideo.setOnPreparedListener(mp -> statusVideo.start());
    }
}
