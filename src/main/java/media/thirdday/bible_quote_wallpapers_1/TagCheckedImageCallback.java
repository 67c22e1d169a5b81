package media.thirdday.bible_quote_wallpapers_1;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class TagCheckedImageCallback implements BitmapLoader.Callback
{
    private final SoftReference<PhotoView> viewRef;
    private final String expectedTag;
    
    public TagCheckedImageCallback(final PhotoView photoView, final String s) {
        this.viewRef = new SoftReference<PhotoView>(photoView);
        this.expectedTag = s;
    }
    
    @Override
    public final void onBitmapLoaded(final BitmapDrawable imageDrawable) {
        final PhotoView photoView = this.viewRef.get();
        if (photoView != null) {
            final Object tag = photoView.getTag();
            // Sets the image only if the view's tag still equals the expected tag, ignoring case.
            // A null expected tag never matches.
            if (tag != null && tag instanceof String) {
                final String s = (String)tag;
                if ((s != null) ? s.equalsIgnoreCase(this.expectedTag) : true) {
                    photoView.setImageDrawable(imageDrawable);
                    // Clears the tag so a later result for the same tag cannot replace this image.
                    photoView.setTag(null);
                }
            }
        }
    }
}
