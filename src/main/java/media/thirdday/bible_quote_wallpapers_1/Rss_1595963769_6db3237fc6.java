/*
 * Configures one RSS list screen: it gives RSSActivityBase the feed URL and title from string
 * resources, the adapter, the click action and the grid layout values, and names
 * RSSClassicContentActivity as the detail screen. Swiping down on swipe_container calls
 * loadFeed(true), and the refresh callbacks turn the swipe spinner on and off. Up navigation
 * returns to this same activity.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss_1595963769_6db3237fc6 extends RSSActivityBase {

    /**
     * Static, so one instance is shared by every instance of this activity; it is created lazily
     * in getItemBindingUtils.
     */
    private static ItemBindingUtilsImpl itemBindingUtils;
    private boolean mediaEnabled = true;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Starts as OPEN_DETAIL and is returned by getClickAction.
     */
    int clickAction = ClickAction.OPEN_DETAIL;
    private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();


    @Override
    protected final int getClickAction() {
        return clickAction;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss_1595963769_6db3237fc6_rss_feed_url);
    }

    @Override
    protected final boolean isMediaSupported() {
        return mediaEnabled;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // mediaEnabled is the same flag returned by isMediaSupported, so the adapter and the base
        // class see the same setting; the activity is passed in three argument positions.
        return new ArticleCursorAdapter(this, this, this, mediaEnabled, "16:9");
    }

    @Override
    protected final String getActivityType() {
        return "RSS";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Rss_1595963769_6db3237fc6_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected final void onRefreshStopped() {
        // swipeRefresh stays null when the layout has no swipe_container, so both refresh
        // callbacks check it.
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
    
    @Override
    protected final void onRefreshStarted() {
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected float getDecorationSize() {
        return 4;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // Lazy creation with no locking; the first caller creates the shared instance.
        if (itemBindingUtils == null) {
            itemBindingUtils = new ItemBindingUtilsImpl();
        }
        return itemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of this activity forward and
        // finishes the activities above it; the intent also carries HomeAsUp = true.
        Intent intent = new Intent(this, Rss_1595963769_6db3237fc6.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("HomeAsUp", true);
        return intent;
    }

    @Override
    protected boolean isParentReachable() {
            // Passes this activity and the "material" string to the shared static checker.
            return parentChecker.isReachable(Rss_1595963769_6db3237fc6.this, "material");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setToolbarTitle(R.string.Rss_1595963769_6db3237fc6_activity_title);
        // Looked up after super.onCreate; every later use checks for null.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if(swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Each swipe-down starts a load with true as the argument.
                    loadFeed(true);
                }
            });
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The menu is inflated before super.onCreateOptionsMenu, so the base class sees these
        // items already in the menu.
        menuInflater.inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
