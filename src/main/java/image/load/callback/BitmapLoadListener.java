package image.load.callback;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Receives an image that ImageLoader loads as a bitmap, in place of showing it.
 */
public abstract class BitmapLoadListener {

    public abstract void onResourceReady(@Nullable Bitmap resource);

    /** Glide tells its targets no cause, so e is null; by default a failed load is ignored */
    public void onLoadFailed(@Nullable Exception e) {
    }
}
