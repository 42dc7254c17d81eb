/*
 * Glide listener for bitmap loads. When a load fails, it starts a second, plain load of the same
 * url into the same view. A successful load needs no action.
 */
package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageLoadListener implements RequestListener<String, Bitmap> {

    final String url;
    final ImageView imageView;

    ImageLoadListener(String url, ImageView imageView) {
        this.url=url;
        this.imageView=imageView;
    }
    @Override
    public boolean onException(Exception e, String model, Target target, boolean isFirstResource) {
        RecorderUtils.loadImageDirect(url, imageView);
      // Returning false keeps Glide's own failure handling after the fallback request has been
      // started.
      return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

}
