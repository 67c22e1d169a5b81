/*
 * Callback interface that is handed a new integer index when notified.
 */
package media.thirdday.bible_quote_wallpapers_1;

public interface OnIndexChangedListener
{
    void onIndexChanged(int index);
}
