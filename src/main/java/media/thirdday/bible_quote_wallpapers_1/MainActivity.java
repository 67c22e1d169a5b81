/*
 * Builds the start screen's list from an array resource of activity class names: each name becomes
 * the label the package manager gives that activity, the labels fill a simple list, and a tap
 * starts the class at the same position. The titles array is filled in the same order as the
 * names, which is what lets a tapped position index both.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: lists the app's screens by their titles and opens the one tapped.
 */
public class MainActivity extends AndromoActivity {

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] screens = getResources().getStringArray(R.array.activity_000_classes);
        final CharSequence[] titles = new CharSequence[screens.length];
        for (int i = 0; i < screens.length; i++) {
            try {
                // The label comes from the activity's manifest entry; a name with no registered
                // activity shows the raw class name string instead of failing.
                titles[i] = getPackageManager().getActivityInfo(new ComponentName(this, screens[i]), 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                titles[i] = screens[i];
            }
        }
        final ListView list = (ListView) findViewById(R.id.screens);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The position of the tapped title indexes the names array too, as both arrays
                // share one order and length.
                startActivity(new Intent().setClassName(MainActivity.this, screens[position]));
            }
        });
    }
}
