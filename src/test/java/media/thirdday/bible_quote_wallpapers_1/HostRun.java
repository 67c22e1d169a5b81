/*
 * Starts the main activity under Robolectric and prints to standard output the action bar title in
 * brackets, then the text of each text view found beneath the screens view.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints what the start screen shows:
 * mvn test -Dtest=HostRun
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {

    @Test
    public void start() {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("[" + activity.getSupportActionBar().getTitle() + "]");
        print(activity.findViewById(R.id.screens));
    }

    /**
     * Walks the tree depth first: a TextView prints its text and is not descended into, a
     * ViewGroup recurses into each child in index order, and any other view prints nothing.
     */
    private static void print(final View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
