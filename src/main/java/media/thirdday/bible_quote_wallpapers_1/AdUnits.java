package media.thirdday.bible_quote_wallpapers_1;

/**
 * Ad placements of the screens.
 */
public final class AdUnits {

    /** The content ad below a screen's content (R.id.contentAdLayout). */
    public static final String CONTENT = "content";
}
