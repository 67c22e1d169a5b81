/*
 * Lets DiffUtil turn a change of feed cursor into row-level updates. Both cursors are read by
 * moving them to the asked positions, so each callback leaves the cursors' positions changed; the
 * counts given to the constructor, not the cursors, fix the list sizes.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

import java.util.Objects;

/**
 * Compares the rows of the old and new feed cursor: the same item by _id, the same content by the
 * columns a row shows.
 */
public final class ArticleDiffSource extends DiffUtil.Callback {

    /**
     * Only these columns count as content: a row that changes in any other column is judged
     * unchanged and is not rebound.
     */
    private static final String[] SHOWN_COLUMNS = { "title", "summary", "pubdate", "thumb", "media_link" };

    private final Cursor oldCursor;
    private final Cursor newCursor;
    private final int oldCount;
    private final int newCount;

    public ArticleDiffSource(final Cursor oldCursor, final Cursor newCursor, final int oldCount, final int newCount) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.oldCount = oldCount;
        this.newCount = newCount;
    }

    @Override
    public int getOldListSize() {
        return oldCount;
    }

    @Override
    public int getNewListSize() {
        return newCount;
    }

    @Override
    public boolean areItemsTheSame(final int oldPosition, final int newPosition) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        // getColumnIndexOrThrow throws IllegalArgumentException if either cursor lacks an _id
        // column.
        return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id")) == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public boolean areContentsTheSame(final int oldPosition, final int newPosition) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        for (final String column : SHOWN_COLUMNS) {
            // Values are compared as strings, and Objects.equals treats two nulls as equal, so a
            // column empty in both rows is no change.
            if (!Objects.equals(oldCursor.getString(oldCursor.getColumnIndexOrThrow(column)), newCursor.getString(newCursor.getColumnIndexOrThrow(column)))) {
                return false;
            }
        }
        return true;
    }
}
