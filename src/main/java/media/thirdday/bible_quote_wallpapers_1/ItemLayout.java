package media.thirdday.bible_quote_wallpapers_1;

/**
 * The layout a list row is inflated from.
 */
public final class ItemLayout {

    final int layoutRes;

    public ItemLayout(final int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
