package media.thirdday.bible_quote_wallpapers_1;

/**
 * Binds a built list item into its row.
 */
public interface ItemBindingUtils {
    void bind(ArticleItem item, ItemViewHolder holder);
}
