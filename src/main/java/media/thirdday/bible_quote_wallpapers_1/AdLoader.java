package media.thirdday.bible_quote_wallpapers_1;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for an ad network: this project has none, and ad services are not rebuilt. Every load
 * leaves the ad container empty and hidden, so the content fills the screen.
 */
public final class AdLoader {

    public static void load(final AndromoActivity activity, final LinearLayout adLayout, final String adUnit, final boolean suppress) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void loadNext() {
    }
}
