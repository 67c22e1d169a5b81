/*
 * A RecyclerView that releases its adapter whenever it is detached from the window.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

	public DetachingRecyclerView(final Context context) { super(context); }

	public DetachingRecyclerView(final Context context, final AttributeSet attrs) { super(context, attrs); }

	public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) { super(context, attrs, defStyle); }

	@Override public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Swapping in a null adapter with true also removes and recycles the current item views,
		// so an adapter must be set again after reattaching.
		swapAdapter(null, true);
	}
}
