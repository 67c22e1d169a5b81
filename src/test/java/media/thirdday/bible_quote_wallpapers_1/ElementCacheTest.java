/*
 * Tests ElementCache through a subclass of StringBuilder elements that records each element handed
 * to recycleElement. The test checks that an element, once created for a position, comes back as
 * the very same object while ensureCapacity is called with larger values, and that nothing is
 * recycled along the way.
 */
package media.thirdday.bible_quote_wallpapers_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ElementCacheTest {

    private static final class Cache extends ElementCache<StringBuilder> {
        /**
         * Every element the cache gives back lands here, so an empty list shows that none was
         * discarded.
         */
        final List<StringBuilder> recycled = new ArrayList<>();

        @Override
        protected StringBuilder[] newArray(final int size) {
            return new StringBuilder[size];
        }

        @Override
        protected StringBuilder createElement() {
            return new StringBuilder();
        }

        @Override
        protected void recycleElement(final StringBuilder element) {
            recycled.add(element);
        }
    }

    @Test
    public void elementsAreCreatedOnceAndKeptWhileTheRingGrows() {
        final Cache cache = new Cache();
        cache.ensureCapacity(5, 20);
        final StringBuilder third = cache.getElement(3);
        assertNotNull(third);
        // Asking again for the same position must return the same object, not a new one.
        assertSame(third, cache.getElement(3));

        // A ring of ten slots grows to twenty, which holds all twenty positions.
        cache.ensureCapacity(15, 20);
        assertSame(third, cache.getElement(3));
        final StringBuilder twelfth = cache.getElement(12);
        // A further increase must keep both earlier elements in their positions.
        cache.ensureCapacity(25, 20);
        assertSame(twelfth, cache.getElement(12));
        assertSame(third, cache.getElement(3));
        assertTrue(cache.recycled.isEmpty());
    }
}
