/*
 * Serves the feeds' channels and entries from an SQLite database with two tables. Each URI is
 * matched to a table and, in its single-row form, to an id, which is folded into the selection as
 * "_id = ?" with the id as the first argument. Queries register for change notices on the table's
 * list URI, and every write records that URI through addPendingUri. Inserts keep one row per link:
 * a channel already stored is returned unchanged, and an entry already stored for the same channel
 * is overwritten in place.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the feeds' channels and entries for the URIs of {@link RssContract}.
 */
public class RssProvider extends SQLiteContentProvider {

    /**
     * Codes for the list form and the single-row form of each table.
     */
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ENTRIES = 3;
    private static final int ENTRY_ID = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Entry URIs are matched under this same authority, taken from the channels URI.
        final String authority = RssContract.Channels.CONTENT_URI.getAuthority();
        MATCHER.addURI(authority, "channels", CHANNELS);
        // "#" matches only a numeric segment, so a URI like channels/abc gets no match and table()
        // throws.
        MATCHER.addURI(authority, "channels/#", CHANNEL_ID);
        MATCHER.addURI(authority, "entries", ENTRIES);
        MATCHER.addURI(authority, "entries/#", ENTRY_ID);
    }

    @Override
    public SQLiteOpenHelper createOpenHelper(final Context context) {
        // Database file rss.db at schema version 1; onCreate runs only when the file does not yet
        // exist.
        return new SQLiteOpenHelper(context, "rss.db", null, 1) {
            @Override
            public void onCreate(final SQLiteDatabase db) {
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT, last_update TEXT)");
                // channel_id holds the owning channel's _id; pubdate is text, so sorting on it
                // compares strings.
                db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT, summary TEXT,"
                        + " description TEXT, content TEXT, link TEXT, media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
            }

            @Override
            public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            }
        };
    }

    /**
     * The table a URI names, and the row selection its id adds.
     */
    private static String table(final Uri uri) {
        // Both forms of a table map to the same name; the id of the single-row form is handled by
        // withId and withIdArgs.
        switch (MATCHER.match(uri)) {
            case CHANNELS:
            case CHANNEL_ID:
                return "channels";
            case ENTRIES:
            case ENTRY_ID:
                return "entries";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static Uri tableUri(final Uri uri) {
        // The id is dropped, so changes to a single row are announced on the table's list URI.
        return "channels".equals(table(uri)) ? RssContract.Channels.CONTENT_URI : RssContract.Entries.CONTENT_URI;
    }

    private static boolean hasId(final Uri uri) {
        final int match = MATCHER.match(uri);
        return match == CHANNEL_ID || match == ENTRY_ID;
    }

    private static String withId(final Uri uri, final String selection) {
        if (!hasId(uri)) {
            return selection;
        }
        // For entries/7 with selection "channel_id = ?" this gives "_id = ? AND (channel_id = ?)";
        // the parentheses keep an OR in the caller's selection from escaping the id condition.
        return selection == null || selection.isEmpty() ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] withIdArgs(final Uri uri, final String[] selectionArgs) {
        if (!hasId(uri)) {
            return selectionArgs;
        }
        // The id goes first, matching the placeholder that leads the selection; entries/7 with
        // arguments ["3"] gives ["7", "3"].
        final String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // Entries with no order given come newest pubdate first, ties broken by the higher _id;
        // channels keep the caller's order, or none.
        final String order = sortOrder == null && "entries".equals(table(uri)) ? "pubdate DESC, _id DESC" : sortOrder;
        final Cursor cursor = openHelper.getReadableDatabase().query(table(uri), projection, withId(uri, selection), withIdArgs(uri, selectionArgs), null, null, order);
        // The cursor watches the table's list URI, which is the URI every write here records.
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(uri));
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    /**
     * A channel whose link is stored already, or an entry stored under the same channel and link,
     * keeps its row: the channel is returned as it is and the entry is updated in place.
     */
    @Override
    public Uri insertInternal(final Uri uri, final ContentValues values) {
        final String table = table(uri);
        final boolean isEntry = "entries".equals(table);
        // Without a link there is nothing to match on, so the values are always inserted as a new
        // row.
        final String link = values.getAsString("link");
        long id = -1;
        if (link != null) {
            // Entries are matched on channel and link together, so the same link in two channels
            // gives two rows; channels are matched on link alone.
            final Cursor existing = isEntry
                    ? database.query(table, new String[] { "_id" }, "channel_id = ? AND link = ?", new String[] { values.getAsString("channel_id"), link }, null, null, null)
                    : database.query(table, new String[] { "_id" }, "link = ?", new String[] { link }, null, null, null);
            // Only the first matching row is taken.
            if (existing.moveToFirst()) {
                id = existing.getLong(0);
            }
            existing.close();
        }
        if (id == -1) {
            // database.insert returns -1 when the row cannot be written, and the returned URI then
            // ends in -1.
            id = database.insert(table, null, values);
        } else if (isEntry) {
            // An existing entry takes the new values; an existing channel is left as it is and
            // only its id is returned.
            database.update(table, values, "_id = ?", new String[] { String.valueOf(id) });
        }
        // The list URI is recorded even when an existing channel was returned unchanged.
        addPendingUri(tableUri(uri));
        return ContentUris.withAppendedId(tableUri(uri), id);
    }

    @Override
    public int updateInternal(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        // Returns how many rows the selection, narrowed by any id in the URI, changed.
        final int count = database.update(table(uri), values, withId(uri, selection), withIdArgs(uri, selectionArgs));
        addPendingUri(tableUri(uri));
        return count;
    }

    @Override
    public int deleteInternal(final Uri uri, final String selection, final String[] selectionArgs) {
        // Returns how many rows the selection, narrowed by any id in the URI, removed.
        final int count = database.delete(table(uri), withId(uri, selection), withIdArgs(uri, selectionArgs));
        addPendingUri(tableUri(uri));
        return count;
    }
}
