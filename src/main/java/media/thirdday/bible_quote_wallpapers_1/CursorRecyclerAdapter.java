package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A list adapter over a cursor: each row is built by {@link #buildItem} and bound by the
 * screen's item binding utils.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public static final class Appearance {
        int accentColor;

        public void setAccentColor(final int accentColor) {
            this.accentColor = accentColor;
        }
    }

    public static final class LayoutSpec {
        /** A text appearance for the row's title; 0 keeps the layout's own. */
        int itemStyle;
    }

    private final ItemLayout itemLayout;
    private Cursor cursor;
    ItemBindingUtils bindingUtils;
    /** With diff updates, a new cursor is applied as the changes from the old one. */
    protected boolean diffUpdates;
    protected final Appearance appearance = new Appearance();
    /** The thumbnail's aspect ratio, width:height, such as "16:9". */
    protected final String imageOptions;
    /** The most lines a summary shows. */
    protected int textOptions = 3;
    protected final LayoutSpec layoutSpec = new LayoutSpec();

    public CursorRecyclerAdapter(final ItemLayout itemLayout, final String aspectRatio) {
        this.itemLayout = itemLayout;
        this.imageOptions = aspectRatio;
    }

    protected abstract DiffUtil.DiffResult computeDiff(Cursor oldCursor, Cursor newCursor, int oldCount, int newCount);

    public abstract ArticleItem buildItem(Context context, Cursor cursor, int position);

    public Cursor getCursor() {
        return cursor;
    }

    public Cursor getCursorAt(final int position) {
        cursor.moveToPosition(position);
        return cursor;
    }

    /**
     * Shows the new cursor and returns the old one, which is not closed.
     */
    public Cursor swapCursor(final Cursor newCursor) {
        final Cursor oldCursor = cursor;
        if (newCursor == oldCursor) {
            return null;
        }
        if (diffUpdates && oldCursor != null && newCursor != null) {
            final DiffUtil.DiffResult diff = computeDiff(oldCursor, newCursor, oldCursor.getCount(), newCursor.getCount());
            cursor = newCursor;
            diff.dispatchUpdatesTo(this);
        } else {
            cursor = newCursor;
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout.layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        bindingUtils.bind(buildItem(holder.itemView.getContext(), getCursorAt(position), position), holder);
    }
}
