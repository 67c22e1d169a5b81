package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;

import java.util.Date;

public final class ArticleCursorAdapter extends CursorRecyclerAdapter implements ItemClickListener, ItemLongClickListener
{
    protected static ColorDrawable placeholderDrawable;
    static Html.ImageGetter imageGetter;
    private ItemClickHandler itemClickListener;
    private ItemLongClickHandler itemLongClickListener;
    protected boolean showThumbnails;
    protected boolean expanded;
    protected boolean useMediaLink;
    private int iconResId;
    private int accentColor;
    
    public ArticleCursorAdapter(final Context context, final ItemClickHandler _itemClickListener, final ItemLongClickHandler _itemLongClickListener, final boolean _showThumbnails, final String s) {
        super(new ItemLayout(R.layout.list_square_title_desc_date_01), s);
        this.diffUpdates = true;
        this.appearance.setAccentColor(AppTheme.primaryColor);
        this.itemClickListener = _itemClickListener;
        this.itemLongClickListener = _itemLongClickListener;
        this.showThumbnails = _showThumbnails;
        this.expanded = false;
        this.accentColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary);
        this.iconResId = R.drawable.ic_rss_feed_black_48dp;
    }
    
    /**
     * A null or empty pubdate falls back to the shared value from g.b.a(). Any other text is
     * wrapped, so rows with the same pubdate get equal signatures.
     */
    private static Key signatureFor(final String s) {
        if (s == null || s.equals("")) {
            return com.bumptech.glide.signature.EmptySignature.obtain();
        }
        return new com.bumptech.glide.signature.StringSignature(s);
    }
    
    @Override
    protected final android.support.v7.util.DiffUtil.DiffResult computeDiff(final Cursor cursor, final Cursor cursor2, final int n, final int n2) {
        return android.support.v7.util.DiffUtil.calculateDiff(new ArticleDiffSource(cursor, cursor2, n, n2), false);
    }
    
    @Override
    public final ArticleItem buildItem(final Context context, final Cursor cursor, final int n) {
        if (cursor == null) {
            return null;
        }
        String string = null;
        String s = null;
        // Prefers media_link only when useMediaLink is set and the link is non-empty; otherwise
        // uses the thumb column. With thumbnails off, both stay null.
        if (this.showThumbnails) {
            string = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            if (!this.useMediaLink || string == null || string.equals("")) {
                s = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            }
            else {
                s = string;
            }
        }
        else {
            string = null;
        }
        final int iconResId = this.iconResId;
        final int iconResId2 = this.iconResId;
        // Every img tag in the title resolves to the transparent placeholder, so no images are
        // fetched while parsing. getColumnIndexOrThrow throws IllegalArgumentException when a
        // column is missing.
        final Spanned fromHtml = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), ArticleCursorAdapter.imageGetter, null);
        String replaceAll = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        // Drops a summary that is empty or repeats the title text. Otherwise leading whitespace is
        // stripped, e.g. "  Hello" becomes "Hello".
        if (replaceAll != null && (replaceAll.equals(fromHtml.toString()) || replaceAll.equals(""))) {
            replaceAll = null;
        }
        else if (replaceAll != null) {
            replaceAll = replaceAll.replaceAll("^\\s+", "");
        }
        final String string2 = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        final Date a;
        // A null or empty pubdate leaves the date null. The raw string still feeds both image
        // signatures.
        if (string2 != null && !string2.equals("")) {
            a = TimestampUtil.parse(string2);
        }
        else {
            a = null;
        }
        // The colour uses AppTheme.primaryColor when non-zero, else colorPrimary resolved from the
        // theme at construction.
        return ((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)((ArticleBuilder.Builder)new ArticleBuilder.Builder().title(fromHtml)).summary(replaceAll)).date(a)).thumbnail(s, signatureFor(string2), iconResId2)).media(string, signatureFor(string2), iconResId)).imageOptions(this.imageOptions)).textOptions(this.textOptions)).itemStyle(this.layoutSpec.itemStyle)).context(context)).position(n)).clickListener((ItemClickListener)this)).longClickListener((ItemLongClickListener)this)).color((AppTheme.primaryColor != 0) ? AppTheme.primaryColor : this.accentColor)).build();
    }
    
    @Override
    public final boolean onItemLongClick(final ItemViewHolder itemViewHolder) {
        // The cursor is fetched before the handler check. The event counts as consumed only when a
        // handler exists.
        final int adapterPosition = itemViewHolder.getAdapterPosition();
        final Cursor cursor = this.getCursorAt(adapterPosition);
        if (this.itemLongClickListener != null) {
            this.itemLongClickListener.onArticleLongClick(cursor, adapterPosition);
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
        // Colour 0 is fully transparent, so title images take no visible space.
        ArticleCursorAdapter.placeholderDrawable = new ColorDrawable(0);
        ArticleCursorAdapter.imageGetter = new Html.ImageGetter() {
            @Override
            public final Drawable getDrawable(final String s) {
                return ArticleCursorAdapter.placeholderDrawable;
            }
        };
    }
    
    public interface ItemClickHandler
    {
        void onArticleClick(Cursor p0, int p1);
    }
    
    public interface ItemLongClickHandler
    {
        void onArticleLongClick(Cursor p0, int p1);
    }
}
