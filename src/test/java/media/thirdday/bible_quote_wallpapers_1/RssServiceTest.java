/*
 * Tests RssService by serving feed files from test resources over a local HTTP server and running
 * the service against a fresh channel row. The stored entries are then read back through the
 * content resolver. The @Before method binds a server whose handler answers each path from the
 * bodies map, gzipping paths under /gz. serve(path, feed) fills that map and returns the URL.
 * run() inserts the channel, calls onHandleIntent on the test thread and idles the main looper.
 * Tests may rewrite bodies between runs to make the feed change under the same URL.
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
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {

    /**
     * Broadcast actions are checked as this prefix plus FEED_STARTING or FEED_PROCESSED.
     */
    private static final String ACTION = "media.thirdday.bible_quote_wallpapers_1.intent.action.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Maps a request path to its response text; the server's handler thread reads it. A request
     * for a path with no entry makes bodies.get return null, and the handler throws instead of
     * answering.
     */
    private final Map<String, String> bodies = new HashMap<>();
    private HttpServer server;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port, read back in serve(path, feed). A backlog of 0
        // asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            byte[] body = bodies.get(path).getBytes(StandardCharsets.UTF_8);
            // For example, "/gz/rss" is sent compressed with a gzip Content-Encoding header, so
            // the service must inflate it, while "/rss" is sent as plain text.
            if (path.startsWith("/gz")) {
                final ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (OutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // The length is taken after compression, so it matches the bytes actually written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Loads /feeds/<feed> from the test classpath and stores it under path. Calling it again with
     * the same path replaces the body, which is how a test swaps in bad.xml.
     */
    private String serve(final String path, final String feed) throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/feeds/" + feed)) {
            bodies.put(path, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The channel row as RSSActivityBase creates it, and the service run as it starts it. */
    private long run(final String url, final boolean media, final boolean remove) {
        final ContentValues channel = new ContentValues();
        channel.put("title", url);
        channel.put("link", url);
        // Title and link both start as the URL; the id is parsed from the URI the insert returns.
        final long channelId = ContentUris.parseId(app.getContentResolver().insert(RssContract.Channels.CONTENT_URI, channel));
        final Intent intent = new Intent(app, RssService.class).putExtra("URL", url).putExtra("CHANNEL_ID", channelId)
                .putExtra("MEDIA_SUPPORT", media).putExtra("REMOVE_ITEMS_NOT_IN_FEED", remove);
        // create() runs the service's onCreate, then onHandleIntent runs directly on the test
        // thread, so fetching and storing finish before run returns.
        Robolectric.buildService(RssService.class, intent).create().get().onHandleIntent(intent);
        // Runs the work the service posted to the main thread, such as its toasts, before any
        // assertion looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return channelId;
    }

    private List<ContentValues> entries(final long channelId) {
        final List<ContentValues> rows = new ArrayList<>();
        // Sorting by _id keeps rows in insertion order, so two reads of one channel can be
        // compared row by row.
        try (Cursor c = app.getContentResolver().query(RssContract.Entries.CONTENT_URI, null, "channel_id = ?",
                new String[] { String.valueOf(channelId) }, "_id")) {
            while (c.moveToNext()) {
                final ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                rows.add(row);
            }
        }
        return rows;
    }

    private static String cols(final ContentValues row, final String... names) {
        return Arrays.stream(names).map(row::getAsString).collect(Collectors.joining("|"));
    }

    private String titles(final long channelId) {
        // Space-joined titles in _id order, e.g. "One Two Three".
        return entries(channelId).stream().map(row -> row.getAsString("title")).collect(Collectors.joining(" "));
    }

    private void assertBroadcasts(final String url) {
        final List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last two broadcasts are checked, so this still holds after several runs in one
        // test; fewer than two broadcasts throws.
        final Intent starting = sent.get(sent.size() - 2), processed = sent.get(sent.size() - 1);
        assertEquals(ACTION + "FEED_STARTING", starting.getAction());
        assertEquals(ACTION + "FEED_PROCESSED", processed.getAction());
        assertEquals(url, starting.getStringExtra("URL"));
        assertEquals(url, processed.getStringExtra("URL"));
    }

    @Test
    public void storesRssAtomAndRdfItemsAndUpdatesThemOnTheNextRun() throws IOException {
        // Each row lists the served path, the resource file and the expected titles; only the RSS
        // feed is served gzipped.
        final String[][] feeds = { { "/gz/rss", "rss.xml", "One Two Three" }, { "/atom", "atom.xml", "One Two" }, { "/rdf", "rdf.xml", "One Two" } };
        final List<List<ContentValues>> stored = new ArrayList<>();
        for (String[] feed : feeds) {
            final String url = serve(feed[0], feed[1]);
            final long channelId = run(url, true, false);
            assertBroadcasts(url);
            final List<ContentValues> first = entries(channelId);
            assertEquals(feed[2], titles(channelId));
            // run inserts a channel row every time. So this holds only if inserting a channel with
            // an existing link gives back the first row's id.
            assertEquals(channelId, run(url, true, false));
            final List<ContentValues> second = entries(channelId);
            assertEquals(first.size(), second.size());
            for (int i = 0; i < first.size(); i++) {
                // An equal _id shows the item was updated in place rather than inserted again.
                assertEquals(first.get(i).getAsLong("_id"), second.get(i).getAsLong("_id"));
                // last_update values are compared as strings, so this relies on a format whose
                // text order follows time order.
                assertTrue(second.get(i).getAsString("last_update").compareTo(first.get(i).getAsString("last_update")) > 0);
            }
            stored.add(second);
        }
        assertEquals("http://example.org/1|First verse|<p>In the beginning</p>|2020-01-06 10:00:00.000|http://example.org/1.jpg|"
                + "http://example.org/1t.jpg", cols(stored.get(0).get(0), "link", "summary", "content", "pubdate", "media_link", "thumb"));
        assertEquals("2020-01-07 10:00:00.000|http://example.org/2e.jpg", cols(stored.get(0).get(1), "pubdate", "media_link"));
        assertEquals("http://example.org/a2|<p>Second</p>|2020-01-07 10:30:00.000", cols(stored.get(1).get(1), "link", "content", "pubdate"));
        // The RDF channel's row is found through the channel_id stored on its first entry.
        final ContentValues rdf1 = stored.get(2).get(0);
        assertEquals("http://example.org/r1|2020-01-06 10:00:00.000", cols(rdf1, "link", "pubdate"));
        try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(RssContract.Channels.CONTENT_URI,
                rdf1.getAsLong("channel_id")), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The feed's channel title replaces the URL that run stored as the title.
            assertEquals("Daily Verses", c.getString(c.getColumnIndexOrThrow("title")));
        }
    }

    @Test
    public void removeItemsNotInFeedDropsOnlyTheItemsGoneFromTheFeed() throws IOException {
        final String url = serve("/rss", "rss.xml");
        final long channelId = run(url, false, false);
        // (?s) lets .*? span lines, and the lazy match stops at the first </item>, so only the
        // first item leaves the served feed.
        bodies.put("/rss", bodies.get("/rss").replaceFirst("(?s)<item>.*?</item>", ""));
        run(url, false, false);
        // Without the removal flag, the item that left the feed is kept.
        assertEquals("One Two Three", titles(channelId));
        run(url, false, true);
        assertEquals("Two Three", titles(channelId));

        // A feed that can't be read removes nothing.
        serve("/rss", "bad.xml");
        // bad.xml now answers the same URL, and the removal flag is set.
        run(url, false, true);
        assertEquals("Two Three", titles(channelId));
    }

    @Test
    public void mediaColumnsNeedMediaSupportAndPinterestTakesTheDescriptionImage() throws IOException {
        // With media support off, neither media column is filled for any row.
        final long plain = run(serve("/rss", "rss.xml"), false, false);
        for (ContentValues row : entries(plain)) {
            assertNull(row.getAsString("media_link"));
            assertNull(row.getAsString("thumb"));
        }
        final long pinterest = run(serve("/www.pinterest.com/rss", "rss.xml"), true, false);
        assertEquals("http://example.org/1t.jpg", entries(pinterest).get(0).getAsString("thumb"));
        assertEquals("http://example.org/2.jpg", entries(pinterest).get(1).getAsString("thumb"));
    }

    @Test
    public void malformedFeedShowsTheParseErrorAndStoresNothing() throws IOException {
        final String url = serve("/bad", "bad.xml");
        final long channelId = run(url, true, false);
        assertEquals(app.getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
        assertEquals(0, entries(channelId).size());
        assertBroadcasts(url);
    }

    @Test
    public void unknownHostShowsItsToast() {
        // The reserved .invalid top-level domain never resolves, so the host lookup fails.
        final String url = "http://feeds.invalid/rss";
        run(url, true, false);
        assertEquals(app.getString(R.string.unable_to_resolve_host), ShadowToast.getTextOfLatestToast());
        assertBroadcasts(url);
    }
}
