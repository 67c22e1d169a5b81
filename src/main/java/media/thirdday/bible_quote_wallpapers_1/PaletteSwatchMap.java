/*
 * Holds a Palette plus a static table that maps each known palette Target to a text key built from
 * its settings. The key joins the exclusivity flag, the population, lightness and saturation
 * weights, and the minimum, target and maximum lightness and saturation with underscores. Two
 * targets with identical settings therefore get the same key, and the later put replaces the
 * earlier entry. The table is filled once, in the static initializer, with the six standard
 * targets followed by eight custom ones.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class PaletteSwatchMap implements Serializable
{
    private static final Map<String, Target> TARGETS_BY_KEY;
    
    /**
     * Palette given at construction; the field is package-visible and not final, so other code in
     * the package can replace it.
     */
    Palette palette;
    
    public PaletteSwatchMap(final Palette palette) {
        this.palette = palette;
    }
    
    // Builds a lookup key from the target's exclusivity, weights, lightness and saturation values
    private static String targetKey(final Target target) {
        // The order of parts is fixed: flag, population weight, lightness weight, min, target and
        // max lightness, saturation weight, then min, target and max saturation. Reordering the
        // parts changes every key.
        return "" + target.isExclusive() + "_" + target.getPopulationWeight() + "_" + target.getLightnessWeight() + "_" + target.getMinimumLightness() + "_" + target.getTargetLightness() + "_" + target.getMaximumLightness() + "_" + target.getSaturationWeight() + "_" + target.getMinimumSaturation() + "_" + target.getTargetSaturation() + "_" + target.getMaximumSaturation();
    }
    
    static {
        // Plain HashMap with no synchronization; the shown code writes to it only here, during
        // class initialization.
        TARGETS_BY_KEY = new HashMap<String, Target>();
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(Target.VIBRANT), Target.VIBRANT);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(Target.MUTED), Target.MUTED);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(Target.DARK_MUTED), Target.DARK_MUTED);
        PaletteSwatchMap.TARGETS_BY_KEY.put(targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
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
