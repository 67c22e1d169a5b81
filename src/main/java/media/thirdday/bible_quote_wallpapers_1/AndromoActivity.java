/*
 * Sets up each screen in onCreate in a fixed order: a theme from the intent's ThemeResourceId
 * extra, then the detail style overrides for detail screens, then the platform's own creation, the
 * subclass's content view and, when enabled, the toolbar as the action bar. Subclasses shape that
 * setup by overriding the small hooks here, whose defaults turn off detail styling, the toolbar
 * and Up. Up is handled by finishing the screen rather than by starting a parent.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: theme, content view, toolbar as action bar and Up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether a screen is listed by the start screen, so that Up leads back to it.
     */
    public static class ParentReachability {

        /**
         * True when the screen's own class name is among the names getParentClassNamesArray
         * returns; the style argument is not consulted, and the default empty array makes the
         * result false.
         */
        public boolean isReachable(final AndromoActivity activity, final String style) {
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }

    protected String getActivityTitleForAnalytics() {
        return null;
    }

    protected String getActivityTypeForAnalytics() {
        return null;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected abstract void setContentView();

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // 0 is the default when the extra is absent, and then the screen keeps its declared theme.
        final int themeResId = getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        // Theme and style overrides come before super.onCreate, so the views created afterwards
        // pick them up.
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // Requires the layout set by setContentView to hold a Toolbar with the id
            // R.id.toolbar.
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen, returning to whatever lies below it in the back stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setToolbarTitle(final int titleResId) {
        setTitle(titleResId);
    }

    public void setToolbarTitle(final String title) {
        setTitle(title);
    }
}
