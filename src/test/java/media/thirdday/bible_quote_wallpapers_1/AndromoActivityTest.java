/*
 * Robolectric tests of the base activity's toolbar: a listed screen shows its title with an up
 * button that finishes it, the start screen shows no up button, and a theme given in the launch
 * intent replaces the default theme.
 */
package media.thirdday.bible_quote_wallpapers_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AndromoActivityTest {

    @Test
    public void aListedScreenShowsItsTitleAndUpTakesItBack() {
        final Custompage932316 activity = Robolectric.setupActivity(Custompage932316.class);
        final ActionBar bar = activity.getSupportActionBar();
        // The title shown is the screen's label.
        assertEquals("About", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item must be handled, and handling it finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStartScreenIsNotListedSoShowsNoUp() {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The start screen has nowhere to go up to, so the up flag must be clear.
        assertFalse((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void theThemeGivenInTheIntentIsApplied() {
        // The ThemeResourceId extra names a style; the same screen opened with and without it must
        // resolve different primary colours.
        final Intent intent = new Intent().putExtra("ThemeResourceId", R.style.ActivityTheme_Rss_1595963769_6db3237fc6);
        final Website_1595368775_90b9c8eb84 themed = Robolectric.buildActivity(Website_1595368775_90b9c8eb84.class, intent).setup().get();
        assertEquals(0xFF00796B, ThemeUtils.resolveColor(themed, R.attr.colorPrimary));
        final Website_1595368775_90b9c8eb84 plain = Robolectric.setupActivity(Website_1595368775_90b9c8eb84.class);
        assertEquals(0xFF3F51B5, ThemeUtils.resolveColor(plain, R.attr.colorPrimary));
    }
}
