/*
 * Full view of one wallpaper: rebuilds the image index from the two extras that PreviewActivity
 * passes and loads the image scaled to fit. An interstitial is requested on creation. Back, from
 * the key or the toolbar arrow, shows another interstitial only when one is loaded, then finishes.
 * A menu item switches between the fullscreen and fullscreen-exit entries.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.android.CASBannerView;
import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.brivemex.wallpapers_themes.soccer_football.utils.Image;

public class ScaleImgActivity extends AppCompatActivity {
    /**
     * Chooses which menu resource onCreateOptionsMenu inflates; it starts false, so the fullscreen
     * item shows first.
     */
    private boolean isFullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scale_img_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Ads.showInterstitialAd(this);

        setUpToolbar();

        //To know which image to load
        Intent arguments = getIntent();
        int mPosition = arguments.getIntExtra("ImagePosition", 0);
        int mRightOrLeft = arguments.getIntExtra("ImageRightOrLeft", 0);

        ImageView scaleImg = findViewById(R.id.imgScale);
        if (scaleImg != null) {
            // Index is position*2 + offset, e.g. 4 and 0 give 8. fitCenter shows the whole image
            // without cropping, unlike the preview's centerCrop, and the application context keeps
            // the Glide request independent of this activity's lifecycle.
            Glide.with(getApplicationContext())
                    .load(Image.getImageSRC(getApplicationContext(), mPosition * 2 + mRightOrLeft))
                    .fitCenter()
                    .into(scaleImg);
        }

    }

    private void setUpBanner() {
        View adContainerView = findViewById(R.id.bannerScale);
        CASBannerView bannerView = new CASBannerView(getApplicationContext());
        bannerView.setSize(AdSize.getAdaptiveBannerInScreen(getApplicationContext()));
        bannerView.setGravity(Gravity.CENTER);
        ((RelativeLayout) adContainerView).addView(bannerView);
    }

    private com.google.android.gms.ads.AdSize getAdSize() {
        // Определить ширину рекламы
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after each supportInvalidateOptionsMenu call and picks the menu that matches
        // the current flag.
        if (!isFullscreen) {
            getMenuInflater().inflate(R.menu.fullscreen, menu);
        } else {
            getMenuInflater().inflate(R.menu.fullscreen_exit, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fullscreen:
                // Flipping the flag and invalidating swaps the menu to its counterpart; both cases
                // consume the click.
                isFullscreen = true;
                supportInvalidateOptionsMenu();
                return true;

            case R.id.fullscreen_exit:
                isFullscreen = false;
                supportInvalidateOptionsMenu();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial only when the ad module reports one loaded; in either case the
        // activity then finishes.
        if (needAds()){
            setUpAds();
        } else {
            finishActivity();
        }
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarSIV);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle(R.string.preview);
            // The arrow routes through onBackPressed, so it gets the same ad check.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private boolean needAds(){
        return Ads.isInterstitialLoaded(this);
    }

    private void setUpAds(){
        // The ad is requested before finishing, with this activity as the host.
        Ads.showInterstitialAd(this);
        finishActivity();
    }

    private void finishActivity(){
        // super.onBackPressed here runs the inherited handling, not this class's override, so
        // there is no second ad check; finish() then closes the activity.
        super.onBackPressed();
        finish();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
