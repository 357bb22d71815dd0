/*
 * Displays one saved status image: the file at the path in extra "filepath" is decoded into a
 * bitmap and set on the ImageView.
 */
package com.dorraro.statusforever.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.dorraro.statusforever.R;

import base.BaseActivity;

/**
 * Shows one saved status image, the file at extra "filepath".
 */
public class ViewStatusImageActivity extends BaseActivity {

    public ImageView statusImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_status_image);
        statusImage = findViewById(R.id.statusImage);
        // decodeFile returns null when the file cannot be decoded, which leaves the view empty.
        statusImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("filepath")));
    }
}
