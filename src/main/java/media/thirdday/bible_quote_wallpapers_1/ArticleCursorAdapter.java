/*
 * Turns rows of a feed-entry cursor into ArticleItem objects for a recycler list and sends taps on
 * those rows back to the caller. For each row, buildItem reads the media_link, thumb, title,
 * summary and pubdate columns, cleans the text, parses the date, and passes the result to a
 * builder along with the adapter's image, text and style options. The adapter registers itself as
 * the click and long-click listener on each item it builds, then looks up the row's cursor by
 * adapter position and forwards it to the handlers given in the constructor. computeDiff supplies
 * a DiffUtil result when cursors are swapped, and the static image getter replaces inline title
 * images with a transparent placeholder.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class ArticleCursorAdapter extends CursorRecyclerAdapter implements ItemClickListener, ItemLongClickListener
{
    protected static ColorDrawable placeholderDrawable;
    static Html.ImageGetter imageGetter;
    private ItemClickHandler itemClickListener;
    private ItemLongClickHandler itemLongClickListener;
    protected boolean showThumbnails;
    protected boolean expanded;
    /**
     * When true and a row has a non-empty media_link, buildItem uses that link as the thumbnail
     * instead of the thumb column.
     */
    protected boolean useMediaLink;
    /**
     * Drawable resource handed to the builder with both the thumbnail and the media image.
     */
    private int iconResId;
    /**
     * Theme colorPrimary resolved at construction; buildItem uses it only when
     * AppTheme.primaryColor is 0.
     */
    private int accentColor;
    
    public ArticleCursorAdapter(final Context context, final ItemClickHandler itemClickListener, final ItemLongClickHandler itemLongClickListener, final boolean showThumbnails, final String aspectRatio) {
        super(new ItemLayout(R.layout.list_square_title_desc_date_01), aspectRatio);
        this.diffUpdates = true;
        this.appearance.setAccentColor(AppTheme.primaryColor);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.showThumbnails = showThumbnails;
        this.expanded = false;
        this.accentColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary);
        this.iconResId = R.drawable.ic_rss_feed_black_48dp;
    }
    
    /**
     * A null or empty pubdate falls back to the shared EmptySignature. Any other text is
     * wrapped, so rows with the same pubdate get equal signatures.
     */
    private static Key signatureFor(final String pubDate) {
        if (pubDate == null || pubDate.equals("")) {
            return EmptySignature.obtain();
        }
        return new StringSignature(pubDate);
    }
    
    @Override
    protected final DiffUtil.DiffResult computeDiff(final Cursor oldCursor, final Cursor newCursor, final int oldCount, final int newCount) {
        // With detectMoves set to false, DiffUtil does not look for moved rows, so a moved row is
        // reported as a removal plus an insertion.
        return DiffUtil.calculateDiff(new ArticleDiffSource(oldCursor, newCursor, oldCount, newCount), false);
    }
    
    @Override
    public final ArticleItem buildItem(final Context context, final Cursor cursor, final int position) {
        // A null cursor yields a null item rather than an exception.
        if (cursor == null) {
            return null;
        }
        String mediaLink = null;
        String thumbnailUrl = null;
        // Without thumbnails neither image column is read, so mediaLink and thumbnailUrl both stay
        // null. For example, if useMediaLink is true but media_link is "", the thumb column is
        // used instead.
        if (this.showThumbnails) {
            mediaLink = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            if (!this.useMediaLink || mediaLink == null || mediaLink.equals("")) {
                thumbnailUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            }
            else {
                thumbnailUrl = mediaLink;
            }
        }
        final Spanned title = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), ArticleCursorAdapter.imageGetter, null);
        String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        // The summary is dropped when it is empty or equals the title's plain text. For example, a
        // title of "<b>News</b>" becomes "News", so a summary of "News" becomes null. Otherwise
        // only the leading whitespace is stripped.
        if (summary != null && (summary.equals(title.toString()) || summary.equals(""))) {
            summary = null;
        }
        else if (summary != null) {
            summary = summary.replaceAll("^\\s+", "");
        }
        final String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        final Date date;
        // TimestampUtil.parse only ever sees non-empty text; a null or empty pubdate gives a null
        // date.
        if (pubDate != null && !pubDate.equals("")) {
            date = TimestampUtil.parse(pubDate);
        }
        else {
            date = null;
        }
        // Thumbnail and media share one pubdate-based signature, so a changed pubdate gives both
        // images new Glide cache keys. The color falls back to accentColor when
        // AppTheme.primaryColor is 0.
        return new ArticleBuilder.Builder().title(title).summary(summary).date(date).thumbnail(thumbnailUrl, signatureFor(pubDate), this.iconResId).media(mediaLink, signatureFor(pubDate), this.iconResId).imageOptions(this.imageOptions).textOptions(this.textOptions).itemStyle(this.layoutSpec.itemStyle).context(context).position(position).clickListener(this).longClickListener(this).color((AppTheme.primaryColor != 0) ? AppTheme.primaryColor : this.accentColor).build();
    }
    
    @Override
    public final boolean onItemLongClick(final ItemViewHolder itemViewHolder) {
        // The position is read when the press happens, not when the row was bound, so it accounts
        // for any shifts since binding.
        final int adapterPosition = itemViewHolder.getAdapterPosition();
        final Cursor cursor = this.getCursorAt(adapterPosition);
        if (this.itemLongClickListener != null) {
            this.itemLongClickListener.onArticleLongClick(cursor, adapterPosition);
            // Returns true only when a handler exists, marking the long press as consumed;
            // otherwise false lets it pass on.
            return true;
        }
        return false;
    }
    
    @Override
    public final void onItemClick(final View view, final ItemViewHolder itemViewHolder) {
        final int adapterPosition = itemViewHolder.getAdapterPosition();
        final Cursor cursor = this.getCursorAt(adapterPosition);
        if (this.itemClickListener != null) {
            this.itemClickListener.onArticleClick(cursor, adapterPosition);
        }
    }
    
    static {
        // Transparent, so title images take no visible space.
        ArticleCursorAdapter.placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
        // Every image tag in a title resolves to the same shared drawable, so no image is fetched.
        ArticleCursorAdapter.imageGetter = new Html.ImageGetter() {
            @Override
            public final Drawable getDrawable(final String source) {
                return ArticleCursorAdapter.placeholderDrawable;
            }
        };
    }
    
    public interface ItemClickHandler
    {
        void onArticleClick(Cursor cursor, int position);
    }
    
    public interface ItemLongClickHandler
    {
        void onArticleLongClick(Cursor cursor, int position);
    }
}
