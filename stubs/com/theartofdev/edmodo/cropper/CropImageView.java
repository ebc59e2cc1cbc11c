// Stand-in for the Android Image Cropper's CropImageView (not served by any registry here): shows
// the bitmap set on it and crops its crop window, the whole image, off the main thread.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap image;
    private boolean showProgressBar = true;
    private OnGetCroppedImageCompleteListener listener;

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Crops on a worker thread and hands the result to the listener on the main thread. */
    public void getCroppedImageAsync() {
        final Bitmap source = image;
        new Thread(() -> {
            Bitmap cropped = null;
            Exception error = null;
            if (source == null) {
                error = new IllegalStateException("No image to crop");
            } else {
                Rect window = new Rect(0, 0, source.getWidth(), source.getHeight());
                cropped = Bitmap.createBitmap(window.width(), window.height(), Bitmap.Config.ARGB_8888);
                new Canvas(cropped).drawBitmap(source, window, new Rect(0, 0, window.width(), window.height()), null);
            }
            final Bitmap result = cropped;
            final Exception failure = error;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onGetCroppedImageComplete(this, result, failure);
                }
            });
        }).start();
    }
}
