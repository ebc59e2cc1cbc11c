/*
 * Preview screen for one wallpaper. It reads the position and the ImageRightOrLeft offset from the
 * launching intent, turns them into an image index, shows that image and adds PWFragment with the
 * action buttons. As the fragment's PWFListener, it opens the set-wallpaper or full-view screen
 * with the same two extras, or it shares the image. Sharing runs on an AsyncTask that shows a
 * WaitDialog, decodes the drawable off the main thread, writes it as a JPEG to the app's external
 * pictures folder and sends it through a FileProvider URI in a chooser. An interstitial is
 * requested on creation and again on Back.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.brivemex.wallpapers_themes.soccer_football.preferences.Constants;
import com.brivemex.wallpapers_themes.soccer_football.utils.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class PreviewActivity extends AppCompatActivity implements PWFListener{
    /**
     * Index of the image shown on screen; -1 until loadImage computes it.
     */
    private int imgPagerPosition = -1;
    /**
     * Extras from the launching intent, 0 when absent; passed on unchanged to the screens this one
     * starts.
     */
    private int mPosition;
    private int mRightOrLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Ads.showInterstitialAd(this);

        setUpToolbar();

        //To know which image to load
        Intent arguments = getIntent();
        mPosition = arguments.getIntExtra("ImagePosition", 0);
        mRightOrLeft = arguments.getIntExtra("ImageRightOrLeft", 0);

        loadImage();
        createPreviewFragment();
    }

    @Override
    public void onBackPressed() {
        // The super call pops the fragment transaction added with addToBackStack, so finish() is
        // what closes the activity on the first press; the ad is requested after finishing.
        super.onBackPressed();
        finish();
        Ads.showInterstitialAd(this);
    }

    //PWFragment interface implementation.
    @Override
    public void createSetWallpaperActivity() {
        startSetWallpaperActivity();
    }

    @Override
    public void createScaleImgViewActivity() {
        startScaleImgViewActivity();
    }

    @Override
    public void shareApp() {
        shareApplication();
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarPA);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The up arrow goes through onBackPressed, so it also finishes the activity and
            // requests the ad.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void loadImage() {
        ImageView img = findViewById(R.id.imgPreviewPA);
        // Two images per position: position 3 with offset 1 gives 3*2+1 = 7, and position 0 with
        // offset 0 gives 0.
        imgPagerPosition = mPosition * 2 + mRightOrLeft;
        if (img != null) {
            // Fixes the view at 85% of the display height, e.g. 2000 px gives 1700 px; this is set
            // in onCreate, before the first layout pass.
            float height = Image.getDisplayHeight(getApplicationContext()) * 0.85f;
            img.getLayoutParams().height = (int) height;
            // Glide.with(this) ties the request to this activity's lifecycle; centerCrop fills the
            // fixed height and crops the overflow.
            Glide.with(this)
                    .load(Image.getImageSRC(getApplicationContext(), imgPagerPosition))
                    .centerCrop()
                    .into(img);
        }
    }

    private void createPreviewFragment(){
        final PWFragment pwFragment = new PWFragment();

        //Передает значение в PWF
        final Bundle fragmState = new Bundle();
        // Image index under the key imgCode, computed as in loadImage.
        fragmState.putInt("imgCode", getImgCode());
        pwFragment.setArguments(fragmState);

        // Added to the back stack under the name Preview, which the super call in onBackPressed
        // pops.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.containerPA, pwFragment)
                // name to let us return to this old fragment
                .addToBackStack("Preview")
                .commit();
    }

    /**
     * Passes the raw extras, not the computed index, so the receiving screen must rebuild the
     * index with the same formula, as ScaleImgActivity does.
     */
    private void startSetWallpaperActivity(){
        Intent setWallpaper = new Intent(this, SetWallpaperActivity.class);
        setWallpaper.putExtra("ImagePosition", mPosition);
        setWallpaper.putExtra("ImageRightOrLeft", mRightOrLeft);
        startActivity(setWallpaper);
    }

    private void startScaleImgViewActivity() {
        Intent scaleImgViewActivity = new Intent(this, ScaleImgActivity.class);
        scaleImgViewActivity.putExtra("ImagePosition", mPosition);
        scaleImgViewActivity.putExtra("ImageRightOrLeft", mRightOrLeft);
        startActivity(scaleImgViewActivity);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //преобразует позицию слайда в номер изображения
    private int getImgCode() {
        // Same formula as loadImage, so the shared image matches the one on screen; e.g. position
        // 2 with offset 1 gives 5.
        return mPosition * 2 + mRightOrLeft;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is handled. An empty grantResults, as when the request is
        // interrupted, counts as denied and shows a toast.
        if (requestCode == Constants.WRITE_PERMISSION_CODE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                shareApp();
            } else {
                String text = getString(R.string.text_require_permission);
                showToastWithLongDuration(text);
            }
        }
    }

    //создание и открытие dialogWindow активити шары
    private void shareApplication(){
        // A new WaitDialog and a new task for each share, since an AsyncTask instance can execute
        // only once.
        ShareImageTask shareImageTask = new ShareImageTask(this, new WaitDialog(), getImgCode());
        shareImageTask.execute();
    }

    /**
     * Holds only weak references, so a pending task does not keep the activity or dialog alive;
     * the pre- and post-execute callbacks check what is still reachable.
     */
    private static class ShareImageTask extends AsyncTask<Void, Void, Bitmap> {

        private int imgCode;
        private WeakReference<PreviewActivity> activityReference;
        private WeakReference<WaitDialog> waitDialogReference;

        ShareImageTask(PreviewActivity activity, WaitDialog waitDialog, int code) {
            activityReference = new WeakReference<>(activity);
            waitDialogReference = new WeakReference<>(waitDialog);
            imgCode = code;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background step; if the activity or dialog is
            // already gone, no dialog is shown.
            PreviewActivity activity = activityReference.get();
            if (activity != null){
                WaitDialog dialog = waitDialogReference.get();
                if (dialog != null) {
                    dialog.show(activity.getSupportFragmentManager(), "WaitDialog");
                }
            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            PreviewActivity activity = activityReference.get();
            // Off the main thread: resolves the drawable for the index, then decodes it.
            int resId = Image.getImageSRC(activity, imgCode);
            return loadBitmapSafety(activity, resId);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            PreviewActivity activity = activityReference.get();
            WaitDialog dialog = waitDialogReference.get();
            // If either the activity or the dialog has been collected, nothing is shared or shown.
            if (activity != null && dialog != null){
                dialog.dismiss();
                if (bitmap != null){
                    shareWithImg(activity, bitmap);
                } else {
                    // A null bitmap means decoding failed at every sample size or threw some other
                    // exception.
                    activity.showToastWithLongDuration("Failed to load image for sharing.");
                }
            }
        }

        private Bitmap loadBitmapSafety(PreviewActivity activity, int resId) {
            return loadBitmapSafety(activity, resId, 1);
        }

        // retries with a larger sample size on OutOfMemoryError, up to 4
        private Bitmap loadBitmapSafety(PreviewActivity activity, int resId, int inSampleSize){
            // A larger sample size lowers the decoded resolution; size 2 keeps every second pixel
            // in each dimension, using about a quarter of the memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), resId, options);
            } catch (OutOfMemoryError error){
                // Trace: size 1 runs out of memory, so the recursion tries 2, then 3, then 4; an
                // error at 4 returns null instead of rethrowing.
                if (inSampleSize == 4){
                    bitmap = null;
                } else {
                    bitmap = loadBitmapSafety(activity, resId, ++inSampleSize);
                }
            } catch (Exception e) {
                // Any other decoding exception also yields null, which onPostExecute reports with
                // a toast.
                bitmap = null;
            }
            return bitmap;
        }

        private void shareWithImg(PreviewActivity activity, Bitmap bitmap) {
            String sharePath;
            try {
                // getExternalFilesDir returns null when shared storage is unavailable; toString()
                // then throws, and the catch shows a toast.
                sharePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
            } catch (NullPointerException npe){
                activity.showToastWithLongDuration("An error occurred, please try later");
                return;
            }
            File dir = new File(sharePath);
            // If the directory cannot be created, the method returns without a message.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // The file name is fixed, so each share overwrites the previous image.
            File file = new File(dir, Constants.SHARE_JPG);
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 100; try-with-resources closes the stream even when writing
                // fails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write shares nothing, not a partial or earlier image.
                return;
            }

            // Must match the authority of a FileProvider declared for this app whose paths cover
            // the external pictures folder, or getUriForFile throws IllegalArgumentException.
            String authority = "com.brivemex.wallpapers_themes.soccer_football.provider";
            Uri contentUri = FileProvider.getUriForFile(activity, authority, file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // Message text plus a link built from the link prefix constant and this package name.
            String url = Constants.GP_ADDITIONAL_LINK + activity.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_text) + " " + url);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
        }

        private void shareWithoutImg(PreviewActivity activity){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String url = Constants.GP_ADDITIONAL_LINK + activity.getPackageName();
            String msg = activity.getResources().getString(R.string.share_text) + " " + url;
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
        }
    }

    /**
     * Long, centered toast with 16sp text where it has a view (text toasts have none from Android
     * 11). This assumes the toast view is a ViewGroup whose first child is the message TextView.
     */
    public void showToastWithLongDuration(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        ViewGroup group = (ViewGroup) toast.getView();
        if (group != null) {
            TextView messageTextView = (TextView) group.getChildAt(0);
            messageTextView.setTextSize(16f);
            messageTextView.setGravity(Gravity.TOP);
        }

        toast.show();
    }

}
