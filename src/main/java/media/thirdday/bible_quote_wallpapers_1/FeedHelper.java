/*
 * Each getter asks the PackageManager again for the screen's ActivityInfo; when the component is
 * not found an empty ActivityInfo stands in, whose labelRes and launchMode read 0.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Reads what the manifest says of a screen: its title, theme and launch mode.
 */
public final class FeedHelper {

    private static ActivityInfo info(final Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new ActivityInfo();
        }
    }

    public static int getSourceId(final Activity activity) {
        return info(activity).labelRes;
    }

    public static String getListTitle(final Context context, final int sourceId) {
        // A label resource of 0, as from the empty fallback, gives an empty title instead of a
        // lookup of resource 0.
        return sourceId > 0 ? context.getString(sourceId) : "";
    }

    public static int getStyleId(final Activity activity) {
        return info(activity).getThemeResource();
    }

    public static int getMode(final Activity activity) {
        return info(activity).launchMode;
    }
}
