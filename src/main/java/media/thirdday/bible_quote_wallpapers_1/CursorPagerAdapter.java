/*
 * Drives a FragmentStatePagerAdapter from a cursor: the page count is the row count, and each page
 * is made by moving the one shared cursor to its row and calling getFragment. Because
 * getItemPosition reports POSITION_NONE for every page, each swapCursor makes the pager rebuild
 * all its pages, not only the changed ones.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * A pager over a cursor: one page a row, made by {@link #getFragment(Cursor)}.
 */
public abstract class CursorPagerAdapter extends FragmentStatePagerAdapter {

    private Cursor cursor;

    /**
     * The context is not kept.
     */
    public CursorPagerAdapter(final Context context, final FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * @param cursor moved to the page's row.
     */
    public abstract Fragment getFragment(Cursor cursor);

    public Cursor getCursor() {
        return cursor;
    }

    public Cursor swapCursor(final Cursor newCursor) {
        final Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }

    @Override
    public Fragment getItem(final int position) {
        // getFragment must read what it needs at once, since the same cursor is moved for every
        // page.
        cursor.moveToPosition(position);
        return getFragment(cursor);
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemPosition(final Object object) {
        return POSITION_NONE;
    }
}
