/*
 * Supplies the pager, adapter and options menu that RSSContentActivity's onCreate and
 * onCreateOptionsMenu ask for, using the rss_details_main layout. Each cursor row becomes an
 * RSSContentFragment with its title, link, the content text chosen by getContentText, a relative
 * publish date and the openLinkInApp flag read from the launching intent. The menu choice depends
 * on the row the pager shows when the menu is built.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

    public final class ClassicFragmentAdapter extends CursorPagerAdapter {

        public ClassicFragmentAdapter(Context context, FragmentManager fragmentManager) {

            super(context, fragmentManager);
        }

        @Override
        public final Fragment getFragment(Cursor cursor) {

            // Get article title

            String pageTitle = cursor.getString(
                    cursor.getColumnIndexOrThrow("title"));

            // Get article link

            String articleLink = cursor.getString(
                    cursor.getColumnIndexOrThrow("link"));

            // Get article content

            String content = getContentText(cursor);

            // Format pubDate

            String pubDate = "";

            // A null, empty or unparseable pubdate leaves pubDate as the empty string passed to
            // the fragment.
            String pubDateString = cursor.getString(
                    cursor.getColumnIndexOrThrow("pubdate"));

            if (pubDateString != null && !pubDateString.equals("")) {

                Date pubDateObject = TimestampUtil.parse(pubDateString);
                // The relative text is computed against the clock at the moment this fragment is
                // built.
                Date now = new Date();

                if (pubDateObject != null) {

                    pubDate = TimestampUtil.formatRelative(pubDateObject, now);
                }
            }

            // Create fragment with entry data

            return RSSContentFragment.newInstance(
                    pageTitle,
                    articleLink,
                    content,
                    pubDate,
                    openLinkInApp
            );
        }
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.rss_details_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Content";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected final CursorPagerAdapter createAdapter() {

        return new ClassicFragmentAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager createViewPager() {

        // The cast throws ClassCastException unless the layout's pager view is a WebViewPager.
        return (WebViewPager) findViewById(R.id.pager);
    }

    @Override
    protected final int getOptionsMenuResId() {

        // Get current article link

        String articleLink = "";

        // This moves the adapter's cursor to the current page. With no cursor or pager yet,
        // articleLink stays empty and the no-refresh menu is used.
        final Cursor cursor = adapter.getCursor();
        if (cursor != null && pager != null) {

            final int position = pager.getCurrentItem();

            cursor.moveToPosition(position);

            // Get article link

            articleLink = cursor.getString(
                    cursor.getColumnIndexOrThrow("link"));
        }

        // Choose the options menu

        int menuResId;

        // For example, openLinkInApp true with a non-empty link picks rss_content_options_menu. A
        // null or empty link, or openLinkInApp false, picks the other menu.
        if (openLinkInApp && articleLink != null && !articleLink.equals("")) {

            menuResId = R.menu.rss_content_options_menu;

        } else {

            menuResId = R.menu.rss_content_options_menu_no_refresh;
        }

        return menuResId;
    }
}
