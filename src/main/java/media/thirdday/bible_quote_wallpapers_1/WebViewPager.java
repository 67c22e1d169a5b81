package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager whose swipe yields while the page's web view can still scroll that way.
 */
public class WebViewPager extends ViewPager {

    public WebViewPager(final Context context) {
        super(context);
    }

    public WebViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(final View view, final boolean checkView, final int dx, final int x, final int y) {
        if (view instanceof ExtendedWebView) {
            // A drag to the right (dx > 0) scrolls the page's content to the left.
            return ((ExtendedWebView) view).hasHorizontalScrollRoom(-dx);
        }
        return super.canScroll(view, checkView, dx, x, y);
    }
}
