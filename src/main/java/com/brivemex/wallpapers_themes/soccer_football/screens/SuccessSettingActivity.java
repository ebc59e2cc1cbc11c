/*
 * Confirmation screen after a wallpaper is set: it shows an interstitial, previews the image
 * picked by the ImageCode extra and adds a fragment that holds a banner. It also offers sharing
 * and a link to the developer's store page. Each resume schedules a runnable 300 ms later that
 * decrements the ad counter and, once per activity instance, opens the rate dialog if no rating is
 * stored. Sharing goes through ShareImageTask: it shows a WaitDialog, decodes the image off the
 * main thread, writes it to app storage and opens a share chooser, or shares only text when
 * decoding fails.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.brivemex.wallpapers_themes.soccer_football.preferences.AppsPrefs;
import com.brivemex.wallpapers_themes.soccer_football.preferences.Constants;
import com.brivemex.wallpapers_themes.soccer_football.utils.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class SuccessSettingActivity extends AppCompatActivity {

    private int imgCode;
    /**
     * Guards the rate dialog, so coming back to this screen, for example from the share chooser,
     * does not open it again.
     */
    private boolean isRateDlgShown;
    private Handler mHandler;
    private Runnable runnable;
    private static final int DELAY_IN_MILLIS = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_setting_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Ads.showObligatoryInterstitialAd(this);

        setUpToolbar();

        Intent intent = getIntent();
        imgCode = intent.getIntExtra("ImageCode", 0);
        setUpMoreAppsButton();
        loadImage();
        loadFragment();

        mHandler = new Handler();
        runnable = () -> {

            // This runs on every resume, before the once-only check, so the counter drops each
            // time the screen comes back.
            Ads.DecrementAdCounter();

            if (isRateDlgShown) {
                return;
            }
            // A stored rating of zero or less counts as not rated yet.
            if (AppsPrefs.getRating(getApplicationContext()) <= 0) {
                rate();
            }
            isRateDlgShown = true;
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause removes the callback, leaving the screen within 300 ms skips the
        // runnable until the next resume.
        mHandler.postDelayed(runnable, DELAY_IN_MILLIS);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.success_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionShareSuccess:
                shareApp();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment sits on the back stack, so the default handling only pops it. The
        // interstitial is then requested, and finish closes the activity anyway.
        super.onBackPressed();
        Ads.showInterstitialAd(this);
        finish();
    }

    private void rate() {
        RateDialog rateDialog = new RateDialog();
        rateDialog.show(getSupportFragmentManager(), "RateDialog");
    }

    private void setUpMoreAppsButton() {
        RelativeLayout btnMoreApps = findViewById(R.id.btnMoreAppsSuccessSettingActivity);
        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app; if no app handles it,
                    // ActivityNotFoundException switches to the same page on the web.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                }
            }
        });
    }

    //Toolbar method
    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarSWS);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            //Enable back button on Actionbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Override the back button
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void loadImage() {
        ImageView imgPreview = findViewById(R.id.imgPreviewSWS);
        if(imgPreview == null) {
            return;
        }
        // The preview is sized to 95 percent of the display height, for example 1900 px on a 2000
        // px display, and Glide center-crops the image to fill it.
        float height = Image.getDisplayHeight(getApplicationContext()) * 0.95f;
        imgPreview.getLayoutParams().height = (int) height;
        Glide.with(this)
                .load(Image.getImageSRC(getApplicationContext(),imgCode))
                .centerCrop()
                .into(imgPreview);

    }

    private void loadFragment() {
        setUpSuccessSettingFragment();
    }

    private void setUpSuccessSettingFragment() {
        SuccessSettingFragment successSettingFragment = new SuccessSettingFragment();
        // Added with addToBackStack, so the first back press removes this fragment before anything
        // else.
        getSupportFragmentManager().beginTransaction().add(R.id.containerSWS, successSettingFragment).addToBackStack("Success").commit();
    }

    private boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Other request codes are ignored. A grant starts the share; a denial shows a centered
            // toast whose text is set to 16sp when the toast still has a view.
            case Constants.WRITE_PERMISSION_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareApp();
                } else {
                    Toast toastNoPermission = Toast.makeText(getApplicationContext(),
                            getApplicationContext().getResources().getString(R.string.text_require_permission),
                            Toast.LENGTH_LONG);
                    toastNoPermission.setGravity(Gravity.CENTER, 0, 0);
                    // Text toasts have no view from Android 11.
                    ViewGroup group = (ViewGroup) toastNoPermission.getView();
                    if (group != null) {
                        TextView messageTextView = (TextView) group.getChildAt(0);
                        messageTextView.setTextSize(16);
                        messageTextView.setGravity(Gravity.TOP);
                    }
                    toastNoPermission.show();
                }
            }
        }
    }

    /**
     * Runs the share off the main thread. The activity and dialog are held through weak
     * references, but the dialog is also read once into swd in the constructor, and onPreExecute
     * and onPostExecute use that instance. Those two run on the main thread, before and after
     * doInBackground.
     */
    private static class ShareImageTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<SuccessSettingActivity> activityReference;
        private WeakReference<WaitDialog> waitDialogReference;
        private int imgCode;
        private WaitDialog swd;

        ShareImageTask(SuccessSettingActivity context, WaitDialog waitDialog, int imgCode){
            activityReference = new WeakReference<>(context);
            waitDialogReference = new WeakReference<>(waitDialog);
            swd = waitDialogReference.get();
            this.imgCode = imgCode;
        }

        @Override
        protected void onPreExecute() {
            SuccessSettingActivity activity = activityReference.get();
            swd.show(activity.getSupportFragmentManager(), "WaitDialog");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both the decode and the chooser launch happen on the worker thread.
            shareImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            swd.dismiss();
        }

        private void shareImage() {
            SuccessSettingActivity activity = activityReference.get();
            // Any decode failure yields null, which switches to the text-only share.
            Bitmap bitmap = loadBitmapSafety(activity, Image.getImageSRC(activity,imgCode));
            if (bitmap != null) {
                shareWithImg(activity, bitmap);
            } else {
                shareWithoutImg(activity);
            }
        }

        private Bitmap loadBitmapSafety(Context context, int resId) {
            return loadBitmapSafety(context, resId, 1);
        }

        /**
         * On OutOfMemoryError the decode is retried with a sample size one higher, so the tries go
         * 1, 2, 3, 4, and a failure at 4 returns null. Any other exception returns null at once.
         * BitmapFactory rounds a sample size down to a power of two, so 3 decodes like 2.
         */
        private Bitmap loadBitmapSafety(Context context, int resId, int inSampleSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            try {
                return BitmapFactory.decodeResource(context.getResources(), resId, options);
            } catch (OutOfMemoryError e) {
                if (inSampleSize == 4) {
                    return null;
                }
                return loadBitmapSafety(context, resId, inSampleSize + 1);
            } catch (Exception ee) {
                return null;
            }
        }

        private void shareWithImg(Context context, Bitmap bitmap) {
            File imagePath;
            try {
                // getExternalFilesDir returns null when shared storage is unavailable, and
                // toString then throws the NullPointerException caught below.
                String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
                imagePath = new File(path);
            } catch (NullPointerException npe) {
                // This runs on the task's worker thread, so the toast is shown from the main thread.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(context, "An error occured, please try later" , Toast.LENGTH_LONG).show());
                return;
            }
            // Nothing is shared when the directory cannot be created
            if (!imagePath.exists() && !imagePath.mkdirs()) {
                return;
            }
            // The file name is fixed, so each share overwrites the previous image.
            File newFile = new File(imagePath, Constants.SHARE_JPG);
            try (OutputStream fOut = new FileOutputStream(newFile)) {
                // Quality 100 is the highest JPEG quality setting; try-with-resources closes the
                // stream even when writing throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } catch (Exception e1) {
                e1.printStackTrace();
                // A failed write shares nothing, not a partial or earlier image.
                return;
            }
            // getUriForFile succeeds only when a FileProvider with this authority is declared and
            // its paths cover this directory; otherwise it throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context, "com.brivemex.wallpapers_themes.soccer_football.provider", newFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The share text ends with a store link built from the prefix constant and this app's
            // package name.
            String applicationURL = Constants.GP_ADDITIONAL_LINK + context.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_text) + " " + applicationURL);
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share)));
        }

        private void shareWithoutImg(Context context) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String applicationURL = Constants.GP_ADDITIONAL_LINK + context.getPackageName();
            String textToShare = context.getResources().getString(R.string.share_text) + " " + applicationURL;
            // The subject is the app name, and the text is the same message and link used by the
            // image share.
            share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, textToShare);
            context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share)));
        }
    }

    private void shareApp(){
        // Each share creates a fresh WaitDialog, because a DialogFragment instance is meant to be
        // shown once.
        ShareImageTask task = new ShareImageTask(this, new WaitDialog(), imgCode);
        task.execute();
    }
}
