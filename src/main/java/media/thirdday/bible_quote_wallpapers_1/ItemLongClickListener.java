package media.thirdday.bible_quote_wallpapers_1;

public interface ItemLongClickListener {
    /**
     * @return whether the long click was consumed.
     */
    boolean onItemLongClick(ItemViewHolder holder);
}
