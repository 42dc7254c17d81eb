package app.recorder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import x1.k_2;

class ImageLoadListener implements v1.e_2<String, Bitmap> {
    final String path;
    final ImageView imageView;

    ImageLoadListener(String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
    }

    /**
     * On a load failure, shows the placeholder for this path. Neither callback returns true.
     */
    @Override
    public boolean a(Exception e, String model, k_2<Bitmap> target, boolean isFirstResource) {
        MediaUtils.showPlaceholder(path, imageView);

        return false;
    }

    @Override
    public boolean b(Bitmap resource, String model, k_2<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
