package media.thirdday.bible_quote_wallpapers_1;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class DeviceFeatures {

    /**
     * True when this device can't take a wallpaper from the app.
     */
    public static boolean isWallpaperUnsupported() {
        final WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getAppContext());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }

    /**
     * Opens the URL in another app's browser; an ActivityNotFoundException reaches the caller.
     */
    public static void openUrl(final Context context, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The intent that hands the URI to the app of its scheme: a message for sms and smsto.
     */
    public static Intent createIntent(final Uri uri, final String scheme) {
        final boolean message = "sms".equals(scheme) || "smsto".equals(scheme);
        return new Intent(message ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens one of the app's own links (andromo://ScreenClassName) by starting that screen; false
     * when no such screen can be started.
     */
    public static boolean tryOpenInApp(final Activity activity, final Uri uri) {
        try {
            final Class<?> screen = Class.forName(DeviceFeatures.class.getPackage().getName() + "." + uri.getHost());
            activity.startActivity(new Intent(activity, screen));
            return true;
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            return false;
        }
    }
}
