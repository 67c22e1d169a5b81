/*
 * Each call starts its own thread, with no pooling or cancelling, and the callback fires at most
 * once and never when the asset can't be opened or read.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a bundled picture off the main thread and hands it over on the main thread.
 */
public final class BitmapLoader {

    public interface Callback {
        void onBitmapLoaded(BitmapDrawable imageDrawable);
    }

    public static void load(final Resources resources, final String assetPath, final Callback callback) {
        // The handler is made on the caller's thread but bound to the main looper, so load may be
        // called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream after decoding, whether or not decoding
                // throws.
                try (InputStream in = resources.getAssets().open(assetPath)) {
                    // If the data can't be decoded, decodeStream returns null and the callback
                    // still gets a drawable, one with no bitmap.
                    final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    // A missing picture leaves its page empty.
                }
            }
        }).start();
    }
}
