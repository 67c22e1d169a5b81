package media.thirdday.bible_quote_wallpapers_1;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one palette. The static table maps a text key built from each known target's values back
 * to that target object.
 */
final class PaletteSwatchMap implements Serializable
{
    private static final Map<String, android.support.v7.d.c> TARGETS_BY_KEY;
    
    android.support.v7.d.b palette;
    
    public PaletteSwatchMap(final android.support.v7.d.b _palette) {
        palette = _palette;
    }
    
    // Builds a lookup key from the target's exclusivity, weights, lightness and saturation values
    private static String targetKey(final android.support.v7.d.c swatch) {
        return "" + swatch.j + "_" + swatch.i[2] + "_" + swatch.i[1] + "_" + swatch.h[0] + "_" + swatch.h[1] + "_" + swatch.h[2] + "_" + swatch.i[0] + "_" + swatch.g[0] + "_" + swatch.g[1] + "_" + swatch.g[2];
    }
    
    static {
        TARGETS_BY_KEY = new HashMap<String, android.support.v7.d.c>();
        // Order matters here: when keys collide, the last target put wins.
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(PaletteSwatchNames.CUSTOM_TARGET_1), PaletteSwatchNames.CUSTOM_TARGET_1);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(PaletteSwatchNames.CUSTOM_TARGET_2), PaletteSwatchNames.CUSTOM_TARGET_2);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(PaletteSwatchNames.CUSTOM_TARGET_3), PaletteSwatchNames.CUSTOM_TARGET_3);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(PaletteSwatchNames.CUSTOM_TARGET_4), PaletteSwatchNames.CUSTOM_TARGET_4);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(PaletteSwatchNames.CUSTOM_TARGET_5), PaletteSwatchNames.CUSTOM_TARGET_5);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(PaletteSwatchNames.CUSTOM_TARGET_6), PaletteSwatchNames.CUSTOM_TARGET_6);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(PaletteSwatchNames.CUSTOM_TARGET_7), PaletteSwatchNames.CUSTOM_TARGET_7);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(PaletteSwatchNames.CUSTOM_TARGET_8), PaletteSwatchNames.CUSTOM_TARGET_8);
    }
}
