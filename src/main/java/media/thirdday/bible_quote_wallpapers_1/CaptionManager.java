package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;

/**
 * What the photo pages consult to show their captions: how long a caption fades in.
 */
public final class CaptionManager {

    final long fadeDuration;

    private CaptionManager(final long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public static CaptionManager create(final Context context) {
        return new CaptionManager(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }
}
