package media.thirdday.bible_quote_wallpapers_1;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    /**
     * Whether the ACTION_ATTACH_DATA chooser can be offered; it exists on every Android version.
     */
    public static boolean supportsAttachIntent() {
        return true;
    }

    /**
     * Whether an app takes ACTION_SET_WALLPAPER when none takes the attach chooser.
     */
    public static boolean hasFallbackSetter() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(AndromoApplication.getAppContext().getPackageManager()) != null;
    }

    public static void launchFallbackSetter(final Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
