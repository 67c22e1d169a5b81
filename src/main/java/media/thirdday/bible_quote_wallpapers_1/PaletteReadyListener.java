/*
 * Callback that receives a Palette once one has been generated.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.support.v7.graphics.Palette;

public interface PaletteReadyListener {
    void onPaletteReady(Palette palette);
}
