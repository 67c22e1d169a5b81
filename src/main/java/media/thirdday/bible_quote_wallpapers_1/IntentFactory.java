package media.thirdday.bible_quote_wallpapers_1;

import android.net.Uri;

public final class IntentFactory {

    /**
     * The URI handed to the dialer, mail, map, store or video app. The number the callers give is
     * passed through unread.
     */
    public static Uri create(final Uri uri, final int code) {
        return uri;
    }

    /**
     * The URI opened outside for any other link, its scheme in lower case.
     */
    public static Uri convert(final Uri uri) {
        return uri.normalizeScheme();
    }
}
