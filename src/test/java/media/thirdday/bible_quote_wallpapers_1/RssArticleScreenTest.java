/*
 * Tests the article pager screen against entries stored through the RSS content provider. Before
 * each test, a channel and three entries are inserted. Each test opens the screen with an intent
 * carrying the channel id plus extras for start position, title, up intent, in-app links or
 * refresh filtering. It then pumps the main looper until the pager has pages and a visible page
 * has its view. Assertions read the shown page's title, the share intent's text, the started up
 * intent and the toolbar menu.
 */
package media.thirdday.bible_quote_wallpapers_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RssArticleScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Row id of the channel inserted before each test; open passes it to every screen as
     * CHANNELID.
     */
    private long channel;

    /** Entries T1..T3 of one channel, T3 newest; T1 stored by an earlier refresh than T2 and T3. */
    @Before
    public void storeEntries() {
        // One ContentValues is reused; it is cleared before each entry so the channel's columns do
        // not leak into entry rows.
        final ContentValues values = new ContentValues();
        values.put("title", "feed");
        values.put("link", "feed");
        channel = ContentUris.parseId(app.getContentResolver().insert(RssContract.Channels.CONTENT_URI, values));
        for (int i = 1; i <= 3; i++) {
            values.clear();
            values.put("channel_id", channel);
            values.put("title", "T" + i);
            values.put("link", "http://h/" + i);
            // Publication times rise with i, so T3 is newest; the tests expect newest first, with
            // position 0 showing T3, position 1 T2 and position 2 T1.
            values.put("pubdate", "2024-01-0" + i + " 10:00:00.000");
            values.put("content", "<p>c" + i + "</p>");
            // Only T1 gets the earlier last_update. The filtering test sets a refresh date between
            // the two values, so only T2 and T3 belong to the last refresh.
            values.put("last_update", i == 1 ? "2024-01-01 00:00:00.000" : "2024-03-01 00:00:00.000");
            app.getContentResolver().insert(RssContract.Entries.CONTENT_URI, values);
        }
    }

    private RSSClassicContentActivity open(final Intent intent) throws InterruptedException {
        // setClass fixes the target while keeping the caller's extras; the channel id is added to
        // every intent here.
        intent.setClass(app, RSSClassicContentActivity.class).putExtra("CHANNELID", channel);
        final RSSClassicContentActivity activity = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Loading is asynchronous, so each round idles the main looper and sleeps 10 ms, for at
        // most 300 rounds. It stops once the adapter has rows and a visible page has its view. If
        // time runs out, the activity is still returned and the assertions fail.
        for (int i = 0; i < 300 && (pager.getAdapter().getCount() == 0 || shown(activity) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    private static String shown(final RSSClassicContentActivity activity) {
        for (final Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The user-visible hint marks the pager's current page; neighbouring pages kept by the
            // pager can also have views, so the hint picks the shown one.
            if (page.getUserVisibleHint() && page.getView() != null) {
                return ((TextView) page.getView().findViewById(R.id.title)).getText().toString();
            }
        }
        return null;
    }

    private static String share(final RSSClassicContentActivity activity) {
        // Calls the handler directly with a fake share item, then pops the started intent; its
        // text is expected as title, a colon, a space, then link.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        final Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void showsTheEntryAtPositionSwipesToNeighboursAndSharesTheShownOne() throws Exception {
        final RSSClassicContentActivity activity = open(new Intent()
                .putExtra("POSITION", 1).putExtra("FEED_LIST_ACTIVITY_TITLE", "Daily Verse"));
        assertEquals("Daily Verse", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        // With newest-first order, POSITION 1 among T3, T2 and T1 selects T2.
        assertEquals("T2", shown(activity));
        assertEquals("T2: http://h/2", share(activity));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        // setCurrentItem without smooth scrolling switches at once; one idle lets the visibility
        // hints settle, and position 2 holds the oldest entry, T1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T1", shown(activity));
        assertEquals("T1: http://h/1", share(activity));
    }

    @Test
    public void upStartsTheIntentTheListGave() throws Exception {
        // Built as the list screen would pass it. The HomeAsUp extra surviving onto the started
        // intent shows this very intent was started rather than a fresh one.
        final Intent up = new Intent(app, Rss_1595963769_6db3237fc6.class).putExtra("HomeAsUp", true);
        final RSSClassicContentActivity activity = open(new Intent().putExtra("POSITION", 0).putExtra("UP_INTENT", up));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Rss_1595963769_6db3237fc6.class.getName(), started.getComponent().getClassName());
        assertEquals(true, started.getBooleanExtra("HomeAsUp", false));

        // Without an up intent, Up closes the screen and shares nothing.
        final RSSClassicContentActivity alone = open(new Intent().putExtra("POSITION", 0));
        shadowOf(alone).clickMenuItem(android.R.id.home);
        assertTrue(alone.isFinishing());
        assertNull(shadowOf(alone).getNextStartedActivity());
    }

    @Test
    public void refreshIsOfferedOnlyForAnEntryWithALinkWhenLinksOpenInTheApp() throws Exception {
        final ContentValues noLink = new ContentValues();
        noLink.put("channel_id", channel);
        noLink.put("title", "T4");
        noLink.put("pubdate", "2024-01-04 10:00:00.000");
        // T4 has no link and the newest publication time, so it takes position 0 and T3 moves to
        // position 1.
        app.getContentResolver().insert(RssContract.Entries.CONTENT_URI, noLink);
        final RSSClassicContentActivity activity = open(new Intent().putExtra("POSITION", 0).putExtra("OPEN_LINK_IN_APP", true));
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Page 0 holds T4, which has no link, and must lack the refresh item; page 1 holds T3,
        // which has a link, and must have it. The menu is invalidated and the looper idled after
        // each page change so the toolbar menu is rebuilt for the new page.
        for (int page = 0; page < 2; page++) {
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
            activity.invalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page == 1, toolbar.getMenu().findItem(R.id.refresh) != null);
        }
    }

    @Test
    public void onlyItemsOfTheLastRefreshArePagedWhenAsked() throws Exception {
        // Mode 0 is private. The key is the channel id as text, and the value is a refresh time
        // between T1's last_update and that of T2 and T3.
        app.getSharedPreferences("media.thirdday.bible_quote_wallpapers_1.RssRefreshDates", 0).edit()
                .putString(String.valueOf(channel), "2024-02-01 00:00:00.000").commit();
        final RSSClassicContentActivity activity = open(new Intent()
                .putExtra("POSITION", 1).putExtra("ONLY_SHOW_ITEMS_IN_FEED", true));
        // With ONLY_SHOW_ITEMS_IN_FEED set, T1's older last_update drops it, leaving T3 and T2, so
        // position 1 still shows T2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("T2", shown(activity));
    }
}
