/*
 * Single-method interface for any object that reports an item count.
 */
package media.thirdday.bible_quote_wallpapers_1;

public interface ItemCountProvider
{
    int getCount();
}
