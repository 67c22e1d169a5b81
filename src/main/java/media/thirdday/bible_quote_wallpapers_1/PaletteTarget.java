/*
 * Glide target that asks for the image at its original size and passes the loaded resource, cast
 * to Palette, to a listener. getSize reports SIZE_ORIGINAL for both dimensions on every call.
 * onResourceReady does nothing when the listener is null, and failure and clear events go straight
 * to BaseTarget.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget
{
    /**
     * Package-visible and mutable; setting it to null suppresses later palette callbacks.
     */
    PaletteReadyListener listener;
    private final int width;
    private final int height;
    
    public PaletteTarget(final PaletteReadyListener listener) {
        this.listener = listener;
        // Both sizes are fixed to SIZE_ORIGINAL here and never change, so the size check below
        // gives the same result on every call.
        this.width = SIZE_ORIGINAL;
        this.height = SIZE_ORIGINAL;
    }
    
    @Override
    public final void getSize(final SizeReadyCallback callback) {
        if (!Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + this.width + " and height: " + this.height + ", either provide dimensions in the constructor" + " or call override()");
        }
        callback.onSizeReady(this.width, this.height);
    }
    
    @Override
    public final void onLoadFailed(final Exception ex, final Drawable drawable) {
        super.onLoadFailed(ex, drawable);
    }
    
    @Override
    public final void onResourceReady(final Object resource, final GlideAnimation animation) {
        // The cast runs before the null check, so a resource that is not a Palette throws
        // ClassCastException even when there is no listener.
        final Palette palette = (Palette)resource;
        if (this.listener != null) {
            this.listener.onPaletteReady(palette);
        }
    }
    
    @Override
    public final void onLoadCleared(final Drawable drawable) {
        super.onLoadCleared(drawable);
    }
}
