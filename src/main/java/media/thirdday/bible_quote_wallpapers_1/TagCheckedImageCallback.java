/*
 * Applies a loaded bitmap to a PhotoView only if the view still exists and its tag still matches
 * the expected text, ignoring case. It then clears the tag, so a later callback with the same tag
 * does nothing. The view is held through a SoftReference, so the callback does not stop it from
 * being collected under memory pressure.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class TagCheckedImageCallback implements BitmapLoader.Callback
{
    private final SoftReference<PhotoView> viewRef;
    private final String expectedTag;
    
    public TagCheckedImageCallback(final PhotoView photoView, final String expectedTag) {
        this.viewRef = new SoftReference<PhotoView>(photoView);
        this.expectedTag = expectedTag;
    }
    
    @Override
    public final void onBitmapLoaded(final BitmapDrawable imageDrawable) {
        final PhotoView photoView = this.viewRef.get();
        if (photoView != null) {
            final Object tag = photoView.getTag();
            // A null or non-String tag skips the update.
            if (tag instanceof String) {
                if (((String)tag).equalsIgnoreCase(this.expectedTag)) {
                    photoView.setImageDrawable(imageDrawable);
                    photoView.setTag(null);
                }
            }
        }
    }
}
