/*
 * Wraps Glide behind one shared instance: each method starts a request with Glide.with(view), adds
 * options or transformations, and loads either into the view or, given a BitmapLoadListener, into
 * a target that forwards the bitmap. CircleWithBorder supplies its own cache key and equality, so
 * Glide can cache and reuse its output per border width and color.
 */
package app.support.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Objects;

import image.load.callback.BitmapLoadListener;

/**
 * Loads images (URLs, resources) into ImageViews with Glide. Radii and border widths are in pixels;
 * a placeholder or error drawable of 0 or less means none.
 */
public class ImageLoader {
    /**
     * Created when the class loads; the class has no fields of its own, so one instance serves
     * callers alike.
     */
    private static final ImageLoader LOADER = new ImageLoader();

    public static ImageLoader getLoader() {
        return LOADER;
    }

    public void displayImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public void displayImage(ImageView view, Uri uri) {
        Glide.with(view).load(uri).into(view);
    }

    /**
     * Passing 0 as the error drawable leaves it unset, so only the placeholder is applied.
     */
    public void displayImage(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).apply(options(placeholder, 0)).into(view);
    }

    /** hands the bitmap to the listener, which shows it */
    public void displayImage(ImageView view, String url, BitmapLoadListener listener) {
        loadBitmap(Glide.with(view).asBitmap().load(url), listener);
    }

    public void displayResource(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }

    public void displayCircleImage(ImageView view, String url) {
        Glide.with(view).load(url).circleCrop().into(view);
    }

    public void displayCircleWithBorderImage(ImageView view, String url, float borderWidth, int borderColor, int placeholder, int error) {
        Glide.with(view).load(url).apply(options(placeholder, error))
                .transform(new CircleWithBorder(borderWidth, borderColor)).into(view);
    }

    /**
     * Widens the width to float and delegates, so both overloads build the same cache key for the
     * same pixel width.
     */
    public void displayCircleWithBorderImage(ImageView view, String url, int borderWidth, int borderColor, int placeholder, int error) {
        displayCircleWithBorderImage(view, url, (float) borderWidth, borderColor, placeholder, error);
    }

    public void displayRoundCornersImage(ImageView view, String url, int radius, int placeholder, int error) {
        // CenterCrop runs before RoundedCorners so the corners are cut on the cropped image; the
        // other way round, the crop could cut the rounded corners away.
        Glide.with(view).load(url).apply(options(placeholder, error))
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }

    /** hands the rounded bitmap to the listener, which shows it */
    public void displayRoundCornersImage(ImageView view, String url, int radius, BitmapLoadListener listener) {
        // Without CenterCrop, unlike the overload above, the corners round the bitmap at its
        // loaded shape.
        loadBitmap(Glide.with(view).asBitmap().load(url).transform(new RoundedCorners(radius)), listener);
    }

    /**
     * Starts from new options on each call and keeps each setter's returned options, so no call
     * alters another's.
     */
    private static RequestOptions options(int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) {
            options = options.placeholder(placeholder);
        }
        if (error > 0) {
            options = options.error(error);
        }
        return options;
    }

    private static void loadBitmap(RequestBuilder<Bitmap> request, BitmapLoadListener listener) {
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The listener gets null on failure, not Glide's error drawable.
                listener.onLoadFailed(null);
            }

            // This target keeps no reference to the bitmap, so there is nothing to release when
            // Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** a circle crop with a ring of the border width and color drawn inside its edge */
    private static final class CircleWithBorder extends BitmapTransformation {
        /**
         * Part of the disk key and the hash, so this transformation's cached output stays apart
         * from other transformations'.
         */
        private static final String ID = "app.support.image.ImageLoader.CircleWithBorder";
        private final float width;
        private final int color;

        CircleWithBorder(float width, int color) {
            this.width = width;
            this.color = color;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            float size = Math.min(circle.getWidth(), circle.getHeight());
            // A stroke straddles its radius, so half of size minus width keeps the ring inside the
            // circle: size 100 and width 4 give radius 48, and the ring spans 46 to 50 from the
            // center.
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, (size - width) / 2f, paint);
            return circle;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Width and color join the key so images with other borders are cached apart: width 4
            // and color -1 append "4.0-1".
            messageDigest.update((ID + width + color).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // Kept in step with the key and hashCode, since Glide compares transformations when
            // reusing results; same width and color mean same output.
            return o instanceof CircleWithBorder && ((CircleWithBorder) o).width == width && ((CircleWithBorder) o).color == color;
        }

        @Override
        public int hashCode() {
            return Objects.hash(ID, width, color);
        }
    }
}
