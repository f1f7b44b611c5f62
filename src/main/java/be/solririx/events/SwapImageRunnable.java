/*
 * Finishes the image fade that ImageViewTarget starts. After the swap view has faded in, the main
 * view takes the bitmap and the swap view is hidden again, ready for the next load.
 */
package be.solririx.events;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Runs when the swap view has faded in: the image view takes the bitmap and the swap view hides.
 */
class SwapImageRunnable implements Runnable {
    final ImageView imageView;
    final ImageView swapView;
    final Bitmap bitmap;

    SwapImageRunnable(ImageView imageView, ImageView swapView, Bitmap bitmap) {
        this.imageView = imageView;
        this.swapView = swapView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The main view gets the bitmap before the swap view hides, so the old image never shows
        // again between the two steps.
        this.imageView.setImageBitmap(this.bitmap);
        // INVISIBLE, not GONE, so the swap view keeps its place in the layout for the next fade.
        this.swapView.setVisibility(View.INVISIBLE);
    }
}
