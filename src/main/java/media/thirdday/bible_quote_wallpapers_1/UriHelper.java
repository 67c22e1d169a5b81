package media.thirdday.bible_quote_wallpapers_1;

import android.net.Uri;

public final class UriHelper {

    /**
     * One of the app's own links, such as andromo://Gallery58022_Content.
     */
    public static boolean isAppUri(final Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /**
     * A bundled page, which stays inside the WebView when every other link leaves it.
     */
    public static boolean isBlocked(final Uri uri) {
        return uri.toString().startsWith("file:///android_asset/");
    }

    public static String getDisplayUrl(final Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * Drops the http or https prefix and a trailing slash, e.g. "https://a.org/" reads "a.org".
     */
    public static String formatDisplayUrl(final String url) {
        return url.replaceFirst("^https?://", "").replaceFirst("/$", "");
    }

    /**
     * The number of a tel: URI, as a tel: URI again.
     */
    public static Uri getPhoneNumber(final Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
    }
}
