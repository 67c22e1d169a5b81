/*
 * Checks that the main screen's list has one row per entry of the activity_000_classes string
 * array and that its first row reads Faith. It then clicks each row and checks that the activity
 * started has the class name given by that array entry.
 */
package media.thirdday.bible_quote_wallpapers_1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsEveryScreenByTitleAndStartsTheOneTapped() {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final String[] screens = activity.getResources().getStringArray(R.array.activity_000_classes);
        final ListView list = (ListView) activity.findViewById(R.id.screens);
        assertEquals(screens.length, list.getCount());
        assertEquals("Faith", list.getItemAtPosition(0).toString());
        for (int i = 0; i < screens.length; i++) {
            // The view is null and both position and id are i; each click must start exactly one
            // activity, which getNextStartedActivity pops, so the checks pair row i with array
            // entry i.
            list.performItemClick(null, i, i);
            final Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
        }
    }
}
