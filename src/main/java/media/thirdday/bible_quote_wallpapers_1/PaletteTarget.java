package media.thirdday.bible_quote_wallpapers_1;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget
{
    PaletteReadyListener listener;
    private final int width;
    private final int height;
    
    public PaletteTarget(final PaletteReadyListener _listener) {
        this(_listener, (byte)0);
    }
    
    private PaletteTarget(final PaletteReadyListener _listener, final byte b) {
        this.listener = _listener;
        // Both sizes are fixed to Integer.MIN_VALUE here and never change, so the size check below
        // gives the same result on every call.
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }
    
    @Override
    public final void getSize(final com.bumptech.glide.request.target.SizeReadyCallback callback) {
        if (!com.bumptech.glide.util.Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + this.width + " and height: " + this.height + ", either provide dimensions in the constructor" + " or call override()");
        }
        callback.onSizeReady(this.width, this.height);
    }
    
    @Override
    public final void onLoadFailed(final Exception ex, final Drawable drawable) {
        super.onLoadFailed(ex, drawable);
    }
    
    @Override
    public final void onResourceReady(final Object o, final com.bumptech.glide.request.animation.GlideAnimation animation) {
        // Assumes the loaded resource is a palette; any other type throws ClassCastException. With
        // no listener the result is dropped.
        final android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette)o;
        if (this.listener != null) {
            this.listener.onPaletteReady(palette);
        }
    }
    
    @Override
    public final void onLoadCleared(final Drawable drawable) {
        super.onLoadCleared(drawable);
    }
}
