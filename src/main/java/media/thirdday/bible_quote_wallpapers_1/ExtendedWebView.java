/*
 * A web view that reports whether there is still room to scroll horizontally in a given direction.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.util.AttributeSet;

public class ExtendedWebView extends NestedScrollWebView {

	public ExtendedWebView(final Context context) {

		super(context);
	}

	public ExtendedWebView(final Context context, final AttributeSet attrs) {

		super(context, attrs);
	}

	public final boolean hasHorizontalScrollRoom(final int direction) {

		final int offset = computeHorizontalScrollOffset();
		// The largest scroll offset is the content width minus the visible width, which is zero
		// when the content fits.
		final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
		if(range == 0) return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			// The minus one makes the last pixel count as the end: with a range of 500 and an
			// offset of 499, this returns false.
			return offset < range - 1;
		}
	}
}
