/*
 * Splash screen that initializes Firebase and the ad library, then counts a progress bar and
 * percentage label from 1 to 100 before moving on. A Handler reposts one Runnable every 60 ms, so
 * the 100 steps take about six seconds. onPause removes the Runnable and onResume posts it again,
 * so the count pauses and continues where it stopped. At 100, a first-run user sees the
 * personalized-ads dialog, whose OK callback opens MainActivity; other users go straight there.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.brivemex.wallpapers_themes.soccer_football.preferences.AppsPrefs;

public class SplashActivity extends AppCompatActivity implements PersonalizedAdsDlgListener {
    private Handler mHandler;
    /**
     * Current percentage, kept across pause and resume; once it passes 100 the runnable stops
     * reposting itself.
     */
    private int status;
    private static final int SPLASH_DELAY_IN_MILLIS = 6 * 1000; // 6 second
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher start that lands on top of an existing task closes this copy at once, so the
        // user returns to the running app instead of seeing the splash again.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }

        //Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature has to come before setContentView, which is why it sits here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_activity);

        FirebaseApp.initializeApp(this);

        Ads.initializeAds(this);

        final ProgressBar progress = findViewById(R.id.splash_progressBar);
        final TextView txtProgress = findViewById(R.id.txtProgress);
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                status++;
                if (status < 101) {
                    progress.setProgress(status);
                    txtProgress.setText(status + "%");
                    if (status == 100) {
                        // The postDelayed below still queues one more run; that run sees 101 and
                        // posts nothing, which ends the chain.
                        mHandler.removeCallbacks(runnable);
                        // The first-run flag is cleared before the dialog opens, so the dialog
                        // appears only after the first completed splash.
                        if (AppsPrefs.isFTUE(getApplicationContext())) {
                            AppsPrefs.setFTUE(getApplicationContext());
                            openDlgGDPR();
                        } else {
                            openMainActivity();
                        }
                    }
                    mHandler.postDelayed(this, 10 * 6);
                }
            }
        };
    }
    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void withdrawClickBtnOk() {
        openMainActivity();
    }

    private void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void openDlgGDPR() {
        PersonalizedAdsDlg dlg = new PersonalizedAdsDlg();
        dlg.show(getSupportFragmentManager(), "PersonalizedAdsDlg");
    }


    @Override
    public void onBackPressed() {
        //To block button Back
    }

}
