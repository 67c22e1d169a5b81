/*
 * Plain package-visible fields with no accessors or checks, so any class in the package can set
 * them; references left unset stay null and numbers 0.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * What one feed row shows; built by ArticleBuilder.Builder, bound by ItemBindingUtils.
 */
public final class ArticleItem {
    CharSequence title;
    String summary;
    Date date;
    String thumbnailUrl;
    Key thumbnailSignature;
    int thumbnailPlaceholder;
    String mediaUrl;
    Key mediaSignature;
    int mediaPlaceholder;
    String imageOptions;
    int textOptions;
    int itemStyle;
    Context context;
    int position;
    ItemClickListener clickListener;
    ItemLongClickListener longClickListener;
    int color;
}
