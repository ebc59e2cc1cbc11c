/*
 * Shows one wallpaper image in a crop view, lets the user crop it from the menu, and sets the
 * cropped bitmap as the system wallpaper. onCreate computes the image code from the launching
 * intent, loads the bitmap through Glide into the crop view and registers a receiver for
 * wallpaper-changed broadcasts. The menu action, or a granted write permission, calls
 * getCroppedImageAsync, and its callback passes the bitmap to WallpaperManager. The broadcast that
 * follows reaches the receiver, which opens WaitingActivity with the same image code, counts the
 * setting, turns banners off and finishes. onDestroy must unregister that receiver.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.android.CAS;
import com.cleversolutions.ads.android.CASBannerView;
import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.brivemex.wallpapers_themes.soccer_football.preferences.AppsPrefs;
import com.brivemex.wallpapers_themes.soccer_football.preferences.Constants;
import com.brivemex.wallpapers_themes.soccer_football.utils.Image;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class SetWallpaperActivity extends AppCompatActivity implements CropImageView.OnGetCroppedImageCompleteListener {
    private static final int REQUEST_CODE_WRITE_PERMISSION = 7;

    private CropImageView mCropImageView;
    /**
     * Combined image index, built once in onCreate and passed unchanged to Image.getImageSRC and
     * to WaitingActivity.
     */
    private int imgCode;
    /**
     * Set by the first wallpaper-changed broadcast, so later broadcasts reaching this activity are
     * ignored.
     */
    private boolean isWallpaperSet = false;

    private BroadcastReceiver wallpaperChangedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setUpToolbar();
        setUpBanner();

        Ads.DecrementAdCounter();

        mCropImageView = findViewById(R.id.cropImageView);
        mCropImageView.setShowProgressBar(false);
        // Crop results come back to onGetCroppedImageComplete on this activity.
        mCropImageView.setOnGetCroppedImageCompleteListener(this);
        Intent intent = getIntent();
        // Each position has two images: the position is doubled and the side value added, so
        // position 3 with side 1 gives code 7, and missing extras give 0.
        imgCode = (intent.getIntExtra("ImagePosition", 0)*2) + (intent.getIntExtra("ImageRightOrLeft", 0));
        loadImageIntoCropImageView();
        // The BroadcastReceiver that tracks wallpaper changes.
        wallpaperChangedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the first broadcast is acted on, so WaitingActivity is started and the
                // setting counter is incremented once per activity.
                if (isWallpaperSet ) {
                    return;
                }
                isWallpaperSet = true;
                startWaitingActivity();
                AppsPrefs.incrementNumSettingWallpapers(getApplicationContext());
                if (CAS.getManager() != null) {
                    // Banners are switched off in the ad manager here, and SuccessSettingFragment
                    // switches them back on; the manager may be null, in which case this step is
                    // skipped.
                    CAS.getManager().setEnabled(AdType.Banner, false);
                }
                // Finishing leads to onDestroy, which unregisters this receiver.
                finish();
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered on the application context, which outlives the activity, so
        // onDestroy must unregister it from that same context.
        getApplicationContext().registerReceiver(wallpaperChangedReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unregisterReceiver(wallpaperChangedReceiver);
    }

    private void setUpBanner() {
        RelativeLayout bannerContainer = findViewById(R.id.bannerCrop);
        CASBannerView adView = new CASBannerView(getApplicationContext());
        // The adaptive banner size is computed by the ad library from the current screen.
        adView.setSize(AdSize.getAdaptiveBannerInScreen(getApplicationContext()));
        adView.setGravity(Gravity.CENTER);
        bannerContainer.addView(adView);
    }

    private void startWaitingActivity() {
        Intent intent = new Intent(this, WaitingActivity.class);
        intent.putExtra("ImageCode", imgCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void loadImageIntoCropImageView() {
        // The bitmap arrives asynchronously in target.onResourceReady, and the crop view stays
        // empty until then.
        Glide.with(getApplicationContext())
                .load(Image.getImageSRC(getApplicationContext(),imgCode))
                .asBitmap()
                .into(target);
    }

    private boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the write-permission code is handled: a grant starts the crop-and-set flow
            // again, while a denial or a cancelled request shows the centered permission toast.
            case Constants.WRITE_PERMISSION_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mCropImageView.getCroppedImageAsync();
                } else {
                    showPermissionDeniedToast();
                }
            }
        }
    }

    /**
     * Field initializers run before onCreate, so this target already exists when
     * loadImageIntoCropImageView hands it to Glide; its only job is to put the decoded bitmap into
     * the crop view.
     */
    private SimpleTarget target =  new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
            mCropImageView.setImageBitmap(bitmap);
        }
    };

    /**
     * Runs when getCroppedImageAsync finishes. A successful setBitmap fires
     * ACTION_WALLPAPER_CHANGED, which the receiver above handles. A failed crop sets nothing.
     */
    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
        try {
            if (error != null) {
                // Wrapping the crop error in IOException sends it to the same catch block as a
                // failed setBitmap, so both failures show the same long error toast.
                throw new IOException(error);
            }
            wpm.setBitmap(bitmap);
            // This toast only reports that setBitmap returned; the screen closes later, when the
            // broadcast arrives.
            Toast.makeText(this, "Excellent!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Error! Please, try again later", Toast.LENGTH_LONG).show();
        }
    }

    //Open Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.set_wallpaper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_wallpaper:
                // Cropping runs asynchronously, and its result lands in onGetCroppedImageComplete.
                mCropImageView.getCroppedImageAsync();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the default back handling and finish close this
        // screen.
        Ads.showInterstitialAd(this);
        super.onBackPressed();
        finish();
    }

    //Toolbar method
    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarSWA);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            //Enable back button on Actionbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle(R.string.set_wlpr);
            // Override the back button
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's up arrow goes through onBackPressed, so it also requests the
                    // interstitial.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Centers the message and, where the toast has a view (text toasts have none from Android 11),
     * sets its text to 16sp. This assumes the toast view's first child is its TextView.
     */
    private void showPermissionDeniedToast() {
        Toast toastNoPermission = Toast.makeText(getApplicationContext(),
                getApplicationContext().getResources().getString(R.string.text_require_permission),
                Toast.LENGTH_LONG);
        toastNoPermission.setGravity(Gravity.CENTER, 0, 0);
        ViewGroup group = (ViewGroup) toastNoPermission.getView();
        if (group != null) {
            TextView messageTextView = (TextView) group.getChildAt(0);
            messageTextView.setTextSize(16);
            messageTextView.setGravity(Gravity.TOP);
        }
        toastNoPermission.show();
    }

}
