/*
 * Receives a tap on a list row, with the tapped view and that row's holder.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, ItemViewHolder holder);
}
