package media.thirdday.bible_quote_wallpapers_1;

public final class AppTheme {

    /**
     * The app's primary colour override; 0 means none, and the theme's colorPrimary is used.
     */
    public static int primaryColor = 0;
}
