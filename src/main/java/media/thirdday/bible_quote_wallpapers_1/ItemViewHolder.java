/*
 * Holds a list row's root view for RecyclerView; binding looks up the row's child views by id each
 * time.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(final View itemView) {
        super(itemView);
    }
}
