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
    private static final Map<String, android.support.v7.graphics.Target> TARGETS_BY_KEY;
    
    android.support.v7.graphics.Palette palette;
    
    public PaletteSwatchMap(final android.support.v7.graphics.Palette _palette) {
        palette = _palette;
    }
    
    // Builds a lookup key from the target's exclusivity, weights, lightness and saturation values
    private static String targetKey(final android.support.v7.graphics.Target swatch) {
        return "" + swatch.isExclusive() + "_" + swatch.getPopulationWeight() + "_" + swatch.getLightnessWeight() + "_" + swatch.getMinimumLightness() + "_" + swatch.getTargetLightness() + "_" + swatch.getMaximumLightness() + "_" + swatch.getSaturationWeight() + "_" + swatch.getMinimumSaturation() + "_" + swatch.getTargetSaturation() + "_" + swatch.getMaximumSaturation();
    }
    
    static {
        TARGETS_BY_KEY = new HashMap<String, android.support.v7.graphics.Target>();
        // Order matters here: when keys collide, the last target put wins.
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.graphics.Target.VIBRANT), android.support.v7.graphics.Target.VIBRANT);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.graphics.Target.LIGHT_VIBRANT), android.support.v7.graphics.Target.LIGHT_VIBRANT);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.graphics.Target.DARK_VIBRANT), android.support.v7.graphics.Target.DARK_VIBRANT);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.graphics.Target.MUTED), android.support.v7.graphics.Target.MUTED);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.graphics.Target.DARK_MUTED), android.support.v7.graphics.Target.DARK_MUTED);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(android.support.v7.graphics.Target.LIGHT_MUTED), android.support.v7.graphics.Target.LIGHT_MUTED);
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
