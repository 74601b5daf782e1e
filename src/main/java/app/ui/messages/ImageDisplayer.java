/*
 * Contract for loading an image from a URL into an ImageView. The placeholder is given either as a
 * drawable resource id or as a Drawable, together with a boolean flag and an optional listener
 * told of start, completion and failure. The two short default methods and the DefaultImpls
 * helpers all funnel into the two five-argument overloads, which are the only methods implementers
 * must supply.
 */
package app.ui.messages;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public interface ImageDisplayer {
    void displayImage(String url, int drawableRes, ImageView imageView, boolean flag, ImageLoadListener imageLoadListener);

    void displayImage(String url, Drawable drawable, ImageView imageView, boolean flag, ImageLoadListener imageLoadListener);

    // The shorter forms Kotlin callers use: flag false and no listener unless given (the defaults
    // of DefaultImpls below).
    default void displayImage(String url, int drawableRes, ImageView imageView) {
        displayImage(url, drawableRes, imageView, false, null);
    }

    default void displayImage(String url, int drawableRes, ImageView imageView, boolean flag) {
        displayImage(url, drawableRes, imageView, flag, null);
    }

    // Fill in the arguments whose bits are set in the mask with their defaults.
    public static abstract class DefaultImpls {
        public static void displayImage$default(ImageDisplayer imageDisplayer, String url, int drawableRes, ImageView imageView, boolean flag, ImageLoadListener imageLoadListener, int mask, Object marker) {
            // A non-null marker means a super call, which this helper cannot serve, so it throws
            // instead of dispatching.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayImage");
            }
            // Mask bit 8 resets flag to false and bit 16 drops the listener. For example, mask 24
            // with flag true calls displayImage(url, res, view, false, null). No other bits are
            // tested, because url, resource and view have no defaults.
            imageDisplayer.displayImage(url, drawableRes, imageView, (mask & 8) != 0 ? false : flag, (mask & 16) != 0 ? null : imageLoadListener);
        }

        public static void displayImage$default(ImageDisplayer imageDisplayer, String url, Drawable drawable, ImageView imageView, boolean flag, ImageLoadListener imageLoadListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayImage");
            }
            // Same mask handling as the resource-id overload, applied to the Drawable placeholder
            // form.
            imageDisplayer.displayImage(url, drawable, imageView, (mask & 8) != 0 ? false : flag, (mask & 16) != 0 ? null : imageLoadListener);
        }
    }

    /**
     * Each callback receives the URL and the target view, and start and completion also receive a
     * Drawable.
     */
    public interface ImageLoadListener {
        void onLoadComplete(String url, View view, Drawable drawable);

        void onLoadFailed(String url, View view);

        void onLoadStarted(String url, View view, Drawable drawable);
    }
}
