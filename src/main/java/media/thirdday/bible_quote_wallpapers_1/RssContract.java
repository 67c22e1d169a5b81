/*
 * Content URIs of the RSS feed provider: one for entries, one for the entrieslist path, and one
 * for channels. BaseColumns gives each table the _ID column.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RssContract
{
    public static final class Entries implements BaseColumns
    {
        public static final Uri CONTENT_URI = Uri.parse("content://media.thirdday.bible_quote_wallpapers_1.provider.RSSFeed/entries");
        public static final Uri CONTENT_URI_LIST = Uri.parse("content://media.thirdday.bible_quote_wallpapers_1.provider.RSSFeed/entrieslist");
    }
    
    public static final class Channels implements BaseColumns
    {
        public static final Uri CONTENT_URI = Uri.parse("content://media.thirdday.bible_quote_wallpapers_1.provider.RSSFeed/channels");
    }
}
