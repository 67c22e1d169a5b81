/*
 * Builds the eight lightness-band targets once, as static constants.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets beside the six built in, one for each eighth of the lightness range.
 */
final class PaletteSwatchNames {
    static final Target CUSTOM_TARGET_1 = band(0);
    static final Target CUSTOM_TARGET_2 = band(1);
    static final Target CUSTOM_TARGET_3 = band(2);
    static final Target CUSTOM_TARGET_4 = band(3);
    static final Target CUSTOM_TARGET_5 = band(4);
    static final Target CUSTOM_TARGET_6 = band(5);
    static final Target CUSTOM_TARGET_7 = band(6);
    static final Target CUSTOM_TARGET_8 = band(7);

    /**
     * For index i the band spans lightness i/8 to (i+1)/8 and aims at its middle; index 2 gives
     * 0.25, 0.3125 and 0.375, and index 7 ends at 1.0, so the eight bands tile the whole range.
     */
    private static Target band(final int index) {
        return new Target.Builder()
                .setMinimumLightness(index / 8f)
                .setTargetLightness((index + 0.5f) / 8f)
                .setMaximumLightness((index + 1) / 8f)
                .build();
    }
}
