/*
 * Receives a loaded bitmap and shows it. Without a swap view it sets the image at once. With one,
 * it fades the swap view in over the current image and then hands over to SwapImageRunnable, which
 * moves the bitmap to the main view.
 */
package be.solririx.events;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a bitmap that ImageLoader loaded, on the main thread. With a swap view the new image fades
 * in over the current one.
 */
class ImageViewTarget implements BitmapListener {
    final ImageView imageView;
    final ImageView swapView;

    ImageViewTarget(ImageView imageView, ImageView swapView) {
        this.imageView = imageView;
        this.swapView = swapView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A missing image view drops the bitmap quietly.
        if (imageView == null) {
            return;
        }
        if (swapView == null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        swapView.setImageBitmap(bitmap);
        // Alpha is set to 0 before the view becomes visible, so the new image never shows at full
        // opacity before the fade starts.
        swapView.setAlpha(0f);
        swapView.setVisibility(View.VISIBLE);
        // The end action runs only when the fade finishes, which is when the main view takes over
        // the bitmap.
        swapView.animate().alpha(1f).withEndAction(new SwapImageRunnable(imageView, swapView, bitmap));
    }
}
