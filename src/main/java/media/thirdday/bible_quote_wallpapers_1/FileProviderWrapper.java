/*
 * An empty subclass of the support library FileProvider that adds no behavior.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {}
