/*
 * Exercises two pieces declared in the manifest. The assets content provider must serve a packaged
 * asset's bytes through a file descriptor and report its display name and size through a query. It
 * must also raise FileNotFoundException naming the URI when the asset is absent. Glide's manifest
 * parser must find GlideConfiguration among its modules.
 */
package media.thirdday.bible_quote_wallpapers_1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    /**
     * Provider authority prefix; the path after it is an asset path, which the first test also
     * opens through AssetManager to get the expected bytes.
     */
    private static final String ASSETS = "content://media.thirdday.bible_quote_wallpapers_1.assets/";

    private static byte[] read(final InputStream in) throws IOException {
        // try-with-resources closes the stream whether reading succeeds or throws, so callers can
        // pass a freshly opened stream inline.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void aBundledPictureIsServedByContentUri() throws IOException {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = Uri.parse(ASSETS + "Gallery58022/gallery_0/faith_1.png");
        final byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open("Gallery58022/gallery_0/faith_1.png"));
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(asset, read(fd.createInputStream()));
        }
        // A null projection asks for the default columns, and the columns are looked up by name so
        // their order does not matter. The display name must be the last path segment, and the
        // size must equal the byte count read straight from the asset.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("faith_1.png", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aMissingAssetRaisesItsError() {
        final Uri uri = Uri.parse(ASSETS + "missing.png");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must be exactly this text followed by the full URI string.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
    }

    @Test
    public void glideFindsItsModuleInTheManifest() {
        boolean found = false;
        for (final GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            // The |= operator keeps found true once any parsed module is a GlideConfiguration; the
            // loop still visits every module.
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);
    }
}
