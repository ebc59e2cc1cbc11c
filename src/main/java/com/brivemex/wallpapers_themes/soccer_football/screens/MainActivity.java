/*
 * Fills a ViewPager whose inner adapter builds each slide from a two-image layout and has Glide
 * load drawable codes position*2 and position*2+1 into it. A tap does not send the image code. It
 * hands PreviewActivity the slide position and the side, 0 for left and 1 for right, as intent
 * extras. Creating the screen also starts the reminder chain.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brivemex.wallpapers_themes.soccer_football.Notification;
import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.preferences.Constants;
import com.brivemex.wallpapers_themes.soccer_football.utils.Image;

/**
 * Browses the wallpapers, two to a pager slide: slide p shows images p*2 (left) and p*2+1
 * (right). A tap opens PreviewActivity on that image.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        ViewPager pager = findViewById(R.id.mainPager);
        pager.setAdapter(new SlidesAdapter());

        // Schedules the first reminder; each reminder schedules the next.
        Notification.startReceiver(this);
    }

    /**
     * The extras must keep these keys. PreviewActivity opened with position 3 and side 1 shows
     * wallpaper 7, which is 3*2+1.
     */
    private void startPreviewActivity(int position, int rightOrLeft) {
        Intent preview = new Intent(this, PreviewActivity.class);
        preview.putExtra("ImagePosition", position);
        preview.putExtra("ImageRightOrLeft", rightOrLeft);
        startActivity(preview);
    }

    private class SlidesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // There is one slide per pair of images, so the slides cover codes 0 to NUM_LINES*2-1.
            return Constants.NUM_LINES;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // This holds because instantiateItem returns the slide view itself as its key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // attachToRoot is false because the slide is added to the container by hand below.
            // Passing the container still gives the slide its layout params.
            View slide = LayoutInflater.from(MainActivity.this).inflate(R.layout.main_slide, container, false);
            loadImage(slide.findViewById(R.id.imgLeft), position, 0);
            loadImage(slide.findViewById(R.id.imgRight), position, 1);
            // The pager shows only the views that the adapter has added to it.
            container.addView(slide);
            return slide;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        private void loadImage(ImageView img, final int position, final int rightOrLeft) {
            // getImageSRC gives 0 when no drawable has that name. Glide.with(activity) ties the
            // request to the activity's lifecycle.
            Glide.with(MainActivity.this)
                    .load(Image.getImageSRC(getApplicationContext(), position * 2 + rightOrLeft))
                    .centerCrop()
                    .into(img);
            // The lambda captures position and side, so each slide's listeners send that slide's
            // own pair.
            img.setOnClickListener(v -> startPreviewActivity(position, rightOrLeft));
        }
    }
}
