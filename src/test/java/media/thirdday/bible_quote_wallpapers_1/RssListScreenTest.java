/*
 * Drives the feed list screen end to end against a local HTTP server that serves a fixed two-item
 * RSS document. Each test opens the list activity and takes the load-service intent the activity
 * started. It points that intent's URL at the server and runs RssService's handler inline on the
 * test thread. The provider then holds the items, and settle pumps the looper and lays out the
 * RecyclerView until rows appear. Tests cover ordering, stored changes reaching rows, tapping into
 * the article screen, long-press sharing, the broadcast-driven refresh indicator and the
 * five-minute reload rule.
 */
package media.thirdday.bible_quote_wallpapers_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RssListScreenTest {

    /**
     * Prefix of the broadcast actions; the tests append STARTING or PROCESSED to it.
     */
    private static final String ACTION = "media.thirdday.bible_quote_wallpapers_1.intent.action.FEED_";
    /**
     * The feed holds two items a day apart, listed older first, so a newest-first list must
     * reverse them.
     */
    private static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>C</title>"
            + "<item><title>Older</title><link>http://h/1</link><pubDate>Mon, 01 Jan 2024 10:00:00 +0000</pubDate></item>"
            + "<item><title>Newer</title><link>http://h/2</link><pubDate>Tue, 02 Jan 2024 10:00:00 +0000</pubDate></item>"
            + "</channel></rss>";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void serveFeed() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress; the
        // server binds to loopback only.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to this path gets status 200 and the feed bytes; the declared length is
        // the UTF-8 byte count of the body.
        server.createContext("/feed.xml", exchange -> {
            final byte[] body = FEED.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, before the next test creates its own.
        server.stop(0);
    }

    /** Opens the screen and runs the load it started against the local server. */
    private RecyclerView openWithServedFeed(final Rss_1595963769_6db3237fc6 activity) throws Exception {
        // The activity started this load on setup. The intent is reused so its other extras stay,
        // and only URL is replaced.
        final Intent load = shadowOf(app).getNextStartedService();
        load.putExtra("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml");
        // The service is created first so it has a context. onHandleIntent then runs
        // synchronously, so fetching and storing finish before the list is polled.
        Robolectric.buildService(RssService.class, load).create().get().onHandleIntent(load);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Waiting for Older in the second row means both items are loaded and ordered newest
        // first.
        settle(list, "Older");
        return list;
    }

    /** Lets the list's loader re-query until the second row shows the given title. */
    private static void settle(final RecyclerView list, final String secondTitle) throws InterruptedException {
        // Rows only become children after layout, so each round idles the looper, sleeps 10 ms,
        // then measures and lays out at a fixed 1080 by 1920. It gives up after 300 rounds and
        // leaves the caller's assertions to fail.
        for (int i = 0; i < 300 && (list.getChildCount() < 2 || !secondTitle.equals(title(list.getChildAt(1)))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
    }

    private static String title(final View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void servedItemsAreRowsNewestFirstAndATapOpensThatArticle() throws Exception {
        final Rss_1595963769_6db3237fc6 activity = Robolectric.setupActivity(Rss_1595963769_6db3237fc6.class);
        final RecyclerView list = openWithServedFeed(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("Newer", title(list.getChildAt(0)));
        assertEquals("Older", title(list.getChildAt(1)));

        // A stored entry that changes is shown changed.
        final ContentValues changed = new ContentValues();
        changed.put("title", "Older, edited");
        // The update selects the served Older item by its link; no new load runs, so the row must
        // change from the provider update alone.
        app.getContentResolver().update(RssContract.Entries.CONTENT_URI, changed, "link = ?", new String[] { "http://h/1" });
        settle(list, "Older, edited");
        assertEquals("Older, edited", title(list.getChildAt(1)));

        // Row 1 is tapped, so the intent must carry POSITION 1, which is the same entry in the
        // article screen's newest-first pages.
        list.getChildAt(1).performClick();
        final Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("POSITION", -1));
        assertTrue(open.getLongExtra("CHANNELID", -1) > 0);

        // The article screen, opened with that intent, shows the tapped entry under the list's title.
        final RSSClassicContentActivity article = Robolectric.buildActivity(RSSClassicContentActivity.class, open).setup().get();
        String shown = null;
        // Polls as settle does and keeps the title of whichever fragment has its user-visible hint
        // set.
        for (int i = 0; i < 300 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (final Fragment page : article.getSupportFragmentManager().getFragments()) {
                shown = page.getUserVisibleHint() ? title(page.getView()) : shown;
            }
        }
        assertEquals("Older, edited", shown);
        // The article's title comes from the list screen through the intent, so it reads Daily
        // Verse here.
        assertEquals("Daily Verse", article.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void longPressSharesTheItemThroughAChooser() throws Exception {
        final Rss_1595963769_6db3237fc6 activity = Robolectric.setupActivity(Rss_1595963769_6db3237fc6.class);
        // Long-presses row 1, the Older item.
        openWithServedFeed(activity).getChildAt(1).performLongClick();
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent arrives wrapped in a chooser and is taken from EXTRA_INTENT; its text is
        // the title, a colon, a space, then the link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Older: http://h/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLoadWithinFiveMinutesIsSkippedButRefreshForcesOne() {
        // setup runs create through resume, which starts the first load; idling runs any posted
        // work before the started service is popped.
        final ActivityController<Rss_1595963769_6db3237fc6> controller = Robolectric.buildActivity(Rss_1595963769_6db3237fc6.class).setup();
        final Rss_1595963769_6db3237fc6 activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent first = shadowOf(app).getNextStartedService();
        assertNotNull(first);
        final String url = first.getStringExtra("URL");
        // The test reads expansion of this item's action view as the refresh indicator being
        // shown.
        final MenuItem refresh = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);

        // The indicator is on from FEED_STARTING until FEED_PROCESSED, as RssService sends them.
        app.sendBroadcast(new Intent(ACTION + "STARTING").addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", url));
        // Each broadcast carries the default category and the load's URL; idling delivers it
        // before the indicator is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.isActionViewExpanded());
        app.sendBroadcast(new Intent(ACTION + "PROCESSED").addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", url));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isActionViewExpanded());

        // Pausing and resuming right after a load finds a last update within five minutes, so no
        // service starts.
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedService());

        // Updated six minutes ago: due again.
        final ContentValues stale = new ContentValues();
        // 6 * 60 * 1000 = 360000 ms ago, formatted by TimestampUtil as stored times are; with no
        // selection, every channel row gets this value.
        stale.put("last_update", TimestampUtil.format(new Date(System.currentTimeMillis() - 6 * 60 * 1000)));
        app.getContentResolver().update(RssContract.Channels.CONTENT_URI, stale, null, null);
        controller.pause().resume();
        assertNotNull(shadowOf(app).getNextStartedService());
        // Ends the forced load so the indicator is off before Refresh is clicked.
        app.sendBroadcast(new Intent(ACTION + "PROCESSED").addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", url));
        shadowOf(Looper.getMainLooper()).idle();

        // Refresh ignores the five-minute rule and must start a load for the same URL.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals(url, shadowOf(app).getNextStartedService().getStringExtra("URL"));
    }
}
