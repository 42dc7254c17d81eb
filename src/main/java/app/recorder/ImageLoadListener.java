/*
 * Glide request listener that, when loading the image at path fails, falls back to
 * RecorderUtils.loadImageDirect for the same view.
 */
package app.recorder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.RecorderUtils;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<String, Bitmap> {
    final String path;
    final ImageView imageView;

    ImageLoadListener(String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        RecorderUtils.loadImageDirect(path, imageView);

        // Returning false, here and on success, leaves Glide's own handling of the target in
        // place.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
