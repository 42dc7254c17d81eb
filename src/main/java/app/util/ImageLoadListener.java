package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The overload taking an Exception retries through RecorderUtils.loadImageDirect with the same url
 * and view. Both overloads return false.
 */
final class ImageLoadListener implements b.a.a.b0.e<String, Bitmap> {

    final String url;
    final ImageView imageView;

    ImageLoadListener(String url, ImageView imageView) {
        this.url=url;
        this.imageView=imageView;
    }
    @Override
    public boolean a(Exception e, String model, b.a.a.b0.i.k target, boolean isFirstResource) {
        RecorderUtils.loadImageDirect(url, imageView);
      return false;
    }

    @Override
    public boolean a(Bitmap resource, String model, b.a.a.b0.i.k target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

}
