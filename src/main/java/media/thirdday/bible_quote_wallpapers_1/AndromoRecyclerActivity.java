/*
 * Gives list screens a grid whose column count follows the orientation and an even gap around each
 * row, and creates the adapter afresh each time the list attaches to a window. The cursor passed
 * to swapCursor is kept by the screen as well as handed to the current adapter, so an adapter made
 * on a later attach starts from the latest cursor. Subclasses supply the adapter, which must be a
 * CursorRecyclerAdapter, its binding utils and the layout numbers.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * A screen whose content is a list (R.id.list) of rows laid out in a grid.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {

    private RecyclerView list;
    private Cursor cursor;

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = (RecyclerView) findViewById(R.id.list);
        final boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The max span count for the current orientation becomes the column count, chosen once at
        // creation; for example 2 in portrait and 3 in landscape give a 2- or 3-column grid.
        list.setLayoutManager(new GridLayoutManager(this, landscape ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait()));
        // Converts the decoration size from dp to pixels and truncates it: 8 dp on a density-2.0
        // screen gives 16 px.
        final int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getDecorationSize(), getResources().getDisplayMetrics());
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
                // Every side of every row gets the same space, so two neighbouring rows sit 2 ×
                // space apart while the list edges get 1 × space.
                outRect.set(space, space, space, space);
            }
        });
        // DetachingRecyclerView lets go of its adapter when detached, so each attach sets a new one.
        list.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View view) {
                final CursorRecyclerAdapter adapter = (CursorRecyclerAdapter) createAdapter();
                // The binding utils must be in place before setAdapter, because binding each row
                // calls through them.
                adapter.bindingUtils = getItemBindingUtils();
                // Starts the new adapter from the latest cursor kept by swapCursor; that cursor is
                // null until one arrives, and a null cursor shows zero rows.
                adapter.swapCursor(cursor);
                list.setAdapter(adapter);
            }

            @Override
            public void onViewDetachedFromWindow(final View view) {
            }
        });
    }

    /**
     * Hands the cursor to the list's adapter.
     */
    public void swapCursor(final Cursor cursor) {
        // The cursor is remembered even while there is no adapter, so the next attach picks it up;
        // list is set in onCreate, so this must be called after onCreate.
        this.cursor = cursor;
        if (list.getAdapter() != null) {
            ((CursorRecyclerAdapter) list.getAdapter()).swapCursor(cursor);
        }
    }
}
