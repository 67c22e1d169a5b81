/*
 * A plain WebView subclass with the code and layout-inflation constructors; it adds no behaviour.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView {

    public NestedScrollWebView(final Context context) {
        super(context);
    }

    public NestedScrollWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
