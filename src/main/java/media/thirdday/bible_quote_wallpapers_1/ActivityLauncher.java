package media.thirdday.bible_quote_wallpapers_1;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    /**
     * Starts the activity; an ActivityNotFoundException reaches the caller.
     */
    public static void launch(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
