/*
 * A run goes begin, then addEntry for each item and setChannelTitle from the parsers, then end;
 * begin clears what a previous run left and stamps the run with one update time. addEntry
 * completes each entry with the channel id, that time, empty title and link when missing, a
 * plain-text summary from the description, and, when the isPinterest flag and media support are
 * both set, a thumbnail from the first img tag. end turns the entries into inserts, adds a channel
 * title update if one was found, and applies them as one batch.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.Html;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects what the parsers find in one run over a feed and writes it to the channel in one batch.
 */
public class FeedUpdateSession {

    /** Operations between the batch's yield points, below the provider's limit of 500. */
    private static final int OPERATIONS_PER_YIELD = 100;
    /**
     * Captures the src value of the first img tag, in either kind of quote and any letter case;
     * for <IMG class="x" src='p.jpg'> group 1 is p.jpg.
     */
    private static final Pattern FIRST_IMAGE = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private final ContentResolver resolver;
    private final long channelId;
    private final boolean mediaSupport;
    private final boolean isPinterest;
    private final ArrayList<ContentValues> entries = new ArrayList<>();
    private String channelTitle;
    /**
     * Null until begin runs, so an entry added before begin stores a null last_update.
     */
    private String updateTime;

    public FeedUpdateSession(final ContentResolver resolver, final long channelId, final boolean mediaSupport, final boolean isPinterest) {
        this.resolver = resolver;
        this.channelId = channelId;
        this.mediaSupport = mediaSupport;
        this.isPinterest = isPinterest;
    }

    public void begin() {
        entries.clear();
        channelTitle = null;
        updateTime = TimestampUtil.now();
    }

    void addEntry(final ContentValues entry) {
        // channel_id and last_update are always written over whatever the parser put.
        entry.put("channel_id", channelId);
        entry.put("last_update", updateTime);
        // The screens read title and link as text: an item without them stores them empty.
        for (final String column : new String[] { "title", "link" }) {
            if (!entry.containsKey(column)) {
                entry.put(column, "");
            }
        }
        final String description = entry.getAsString("description");
        // A summary the entry already has is kept; only a missing one is derived from the
        // description.
        if (description != null && !entry.containsKey("summary")) {
            // Html.fromHtml renders each image as the object-replacement character U+FFFC, which
            // becomes a space before trimming, so an image-only description gives an empty
            // summary.
            entry.put("summary", Html.fromHtml(description).toString().replace('\uFFFC', ' ').trim());
        }
        // A thumb already set, as from media:thumbnail, wins; the description's first image is
        // only a fallback.
        if (isPinterest && mediaSupport && description != null && !entry.containsKey("thumb")) {
            final Matcher image = FIRST_IMAGE.matcher(description);
            if (image.find()) {
                entry.put("thumb", image.group(1));
            }
        }
        entries.add(entry);
    }

    void setChannelTitle(final String title) {
        channelTitle = title;
    }

    public void end() {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            // Entries 0, 100, 200 and so on are marked as yield points; the channel update below
            // is not.
            operations.add(ContentProviderOperation.newInsert(RssContract.Entries.CONTENT_URI)
                    .withValues(entries.get(i))
                    .withYieldAllowed(i % OPERATIONS_PER_YIELD == 0)
                    .build());
        }
        // The channel title update goes last, after all inserts, and only when setChannelTitle
        // received a non-null title.
        if (channelTitle != null) {
            operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(RssContract.Channels.CONTENT_URI, channelId))
                    .withValue("title", channelTitle)
                    .build());
        }
        // A run with no entries and no channel title sends no batch at all.
        if (operations.isEmpty()) {
            return;
        }
        try {
            // applyBatch takes one authority for every operation, so the channel update is sent to
            // the same provider as the entries.
            resolver.applyBatch(RssContract.Entries.CONTENT_URI.getAuthority(), operations);
        } catch (RemoteException | OperationApplicationException e) {
            // The batch is rolled back whole: nothing of this run is stored.
        }
    }
}
