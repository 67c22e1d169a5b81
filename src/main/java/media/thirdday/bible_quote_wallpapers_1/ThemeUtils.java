/*
 * Reads colours from a context's theme attributes.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {

    /**
     * The colour the context's theme gives the attribute.
     */
    public static int resolveColor(final Context context, final int attr) {
        final TypedValue value = new TypedValue();
        // With resolveRefs true a colour given as a reference is followed to its final value.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
