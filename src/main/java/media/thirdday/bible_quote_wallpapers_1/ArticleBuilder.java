/*
 * Fills one ArticleItem field by field through a chained Builder and hands that item out from
 * build. Every setter writes straight into the single item the Builder owns, with no checks, and
 * returns the Builder for chaining.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

public final class ArticleBuilder {

    public static final class Builder {

        /**
         * Created once with the Builder; since build returns this same instance, setter calls made
         * after build still change the item already handed out.
         */
        private final ArticleItem item = new ArticleItem();

        public Builder title(final CharSequence title) {
            item.title = title;
            return this;
        }

        public Builder summary(final String summary) {
            item.summary = summary;
            return this;
        }

        public Builder date(final Date date) {
            item.date = date;
            return this;
        }

        /**
         * Sets the thumbnail's URL, its Glide cache signature and the drawable resource shown in
         * its place together, so one call replaces all three; media works the same way.
         */
        public Builder thumbnail(final String url, final Key signature, final int placeholderResId) {
            item.thumbnailUrl = url;
            item.thumbnailSignature = signature;
            item.thumbnailPlaceholder = placeholderResId;
            return this;
        }

        public Builder media(final String url, final Key signature, final int placeholderResId) {
            item.mediaUrl = url;
            item.mediaSignature = signature;
            item.mediaPlaceholder = placeholderResId;
            return this;
        }

        public Builder imageOptions(final String imageOptions) {
            item.imageOptions = imageOptions;
            return this;
        }

        public Builder textOptions(final int textOptions) {
            item.textOptions = textOptions;
            return this;
        }

        public Builder itemStyle(final int itemStyle) {
            item.itemStyle = itemStyle;
            return this;
        }

        public Builder context(final Context context) {
            item.context = context;
            return this;
        }

        public Builder position(final int position) {
            item.position = position;
            return this;
        }

        public Builder clickListener(final ItemClickListener listener) {
            item.clickListener = listener;
            return this;
        }

        public Builder longClickListener(final ItemLongClickListener listener) {
            item.longClickListener = listener;
            return this;
        }

        public Builder color(final int color) {
            item.color = color;
            return this;
        }

        /**
         * Returns the Builder's own item, not a copy; fields never set keep their defaults, null
         * for references and 0 for numbers.
         */
        public ArticleItem build() {
            return item;
        }
    }
}
