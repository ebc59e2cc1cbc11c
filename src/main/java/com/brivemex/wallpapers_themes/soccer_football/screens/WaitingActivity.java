package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened once the wallpaper is set; hands the "ImageCode" on to SuccessSettingActivity.
 */
public class WaitingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent success = new Intent(this, SuccessSettingActivity.class);
        success.putExtra("ImageCode", getIntent().getIntExtra("ImageCode", 0));
        startActivity(success);
        finish();
    }
}
