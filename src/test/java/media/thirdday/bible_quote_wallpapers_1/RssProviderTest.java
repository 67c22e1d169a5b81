/*
 * Tests the RSS content provider directly through the ContentResolver. Inserting a channel whose
 * link is already stored returns the existing row's URI, a channel-id URI queries one row, and an
 * update reports the rows it changed. A second test passes 600 entries through FeedUpdateSession
 * between begin and end and expects all of them stored. It then expects a batch of 500 inserts
 * with no yield point to be refused as a whole, leaving none of its rows.
 */
package media.thirdday.bible_quote_wallpapers_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RssProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Title and link are both set to the given link; the returned URI is what the first test
     * compares to detect reuse of a stored row.
     */
    private Uri channel(final String link) {
        final ContentValues values = new ContentValues();
        values.put("title", link);
        values.put("link", link);
        return resolver.insert(RssContract.Channels.CONTENT_URI, values);
    }

    /**
     * Counts the rows a selection matches; a null selection counts every row, and
     * try-with-resources closes the cursor.
     */
    private int count(final Uri uri, final String selection, final String... args) {
        try (Cursor c = resolver.query(uri, null, selection, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void channelWithAStoredLinkKeepsItsRowAndChannelIdQueriesOneRow() {
        final Uri first = channel("http://127.0.0.1/a");
        final Uri other = channel("http://127.0.0.1/b");
        assertNotEquals(first, other);
        // A repeated link returns the first URI, so the count below stays 2 rather than 3.
        assertEquals(first, channel("http://127.0.0.1/a"));
        assertEquals(2, count(RssContract.Channels.CONTENT_URI, null));
        try (Cursor c = resolver.query(first, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("http://127.0.0.1/a", c.getString(c.getColumnIndexOrThrow("link")));
        }
        final ContentValues cleared = new ContentValues();
        cleared.put("last_update", "");
        // Selecting by _id must change exactly one row, the other channel's.
        assertEquals(1, resolver.update(RssContract.Channels.CONTENT_URI, cleared, "_id=?",
                new String[] { String.valueOf(ContentUris.parseId(other)) }));
    }

    @Test
    public void batchesHoldTheLimitOf500OperationsPerYieldPoint() throws Exception {
        final long channelId = ContentUris.parseId(channel("http://127.0.0.1/feed"));
        // The two false flags are passed as they stand; begin, the adds and end run in this order,
        // and all 600 rows are expected only after end.
        final FeedUpdateSession session = new FeedUpdateSession(resolver, channelId, false, false);
        session.begin();
        // 600 entries are more than the 500 operations a yield point allows, so the session must
        // store them across more than one yield point.
        for (int i = 0; i < 600; i++) {
            final ContentValues entry = new ContentValues();
            entry.put("link", "http://127.0.0.1/" + i);
            session.addEntry(entry);
        }
        session.end();
        // All stored; the entries have no title, which is stored empty for the screens that read it.
        assertEquals(600, count(RssContract.Entries.CONTENT_URI, "channel_id = ? AND title = ''", String.valueOf(channelId)));

        final ArrayList<ContentProviderOperation> unyielding = new ArrayList<>();
        // Exactly 500 inserts with no yield allowed on any of them, which the provider is expected
        // to refuse.
        for (int i = 0; i < 500; i++) {
            unyielding.add(ContentProviderOperation.newInsert(RssContract.Entries.CONTENT_URI)
                    .withValue("channel_id", -1).withValue("link", "x" + i).build());
        }
        try {
            // The authority comes from the entries URI, so the batch goes to the same provider.
            resolver.applyBatch(RssContract.Entries.CONTENT_URI.getAuthority(), unyielding);
            fail("500 operations without a yield point were applied");
        } catch (OperationApplicationException expected) {
            // channel_id -1 marks this batch's rows; a count of zero shows that none of the 500
            // inserts was kept after the failure.
            assertEquals(0, count(RssContract.Entries.CONTENT_URI, "channel_id = -1"));
        }
    }
}
