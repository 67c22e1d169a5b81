/*
 * Fills one list row from an ArticleItem: title, summary, relative date and thumbnail go into the
 * row's views, and taps and long presses are handed to the item's own listeners together with the
 * holder. Apart from the title style, each view is set whether or not its value is present, so a
 * recycled row keeps nothing of the article it showed before.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Date;

/**
 * Binds an article into a row of list_square_title_desc_date_01.
 */
public class ItemBindingUtilsImpl implements ItemBindingUtils {

    @Override
    public void bind(final ArticleItem item, final ItemViewHolder holder) {
        final View row = holder.itemView;
        final TextView title = (TextView) row.findViewById(R.id.title);
        title.setText(item.title);
        // A style of 0 means none is given, and the row keeps the text appearance it already has.
        if (item.itemStyle != 0) {
            title.setTextAppearance(item.itemStyle);
        }
        final TextView summary = (TextView) row.findViewById(R.id.summary);
        summary.setText(item.summary);
        summary.setMaxLines(item.textOptions);
        // A null summary hides the view, so it takes up no space in the row.
        summary.setVisibility(item.summary == null ? View.GONE : View.VISIBLE);
        final TextView date = (TextView) row.findViewById(R.id.date);
        // A null date shows empty text; otherwise the date is measured against the current time to
        // the minute, so one posted five minutes earlier reads like "5 minutes ago".
        date.setText(item.date == null ? "" : TimestampUtil.formatRelative(item.date, new Date()));
        date.setTextColor(item.color);
        final ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
        if (item.thumbnailUrl == null) {
            // Clearing cancels any load still pending into this recycled view, so an earlier
            // article's picture cannot land in it after it is hidden.
            Glide.clear(thumbnail);
            thumbnail.setVisibility(View.GONE);
        } else {
            thumbnail.setVisibility(View.VISIBLE);
            Glide.with(item.context).load(item.thumbnailUrl).signature(item.thumbnailSignature).placeholder(item.thumbnailPlaceholder).into(thumbnail);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                item.clickListener.onItemClick(view, holder);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                // The listener's answer is returned, so the platform knows whether the long press
                // was consumed.
                return item.longClickListener.onItemLongClick(holder);
            }
        });
    }
}
