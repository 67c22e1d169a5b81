/*
 * Keeps reusable elements of type E for integer positions, with subclasses supplying arrays, new
 * elements and recycling. Storage runs in one of two modes chosen at first allocation: a list,
 * where a position is its own index, or a ring, where a position uses slot position % length and a
 * parallel positions array records the position each slot holds. getElement calls ensureCapacity
 * first, then returns the element for a position.
 */
package media.thirdday.bible_quote_wallpapers_1;

import java.util.Arrays;

public abstract class ElementCache<E> {

    // if positions == null use "elements" as a List
    // else
    // - "elements" never null
    // - elements.length >= positions.length
    // - positions[index] is the position stored at that index, or -1 if none

    private int[] positions = null;
    private E[] elements = null;
    /**
     * Visible count from the last ensureCapacity call; getElement indexes directly while the array
     * is at least this long.
     */
    private int size = 0;
    private int limit = 0;
    /**
     * Growth step and smallest ring size.
     */
    private int pageSize = 10;

    protected abstract E[] newArray(int size);

    protected abstract E createElement();

    protected abstract void recycleElement(E element);

    public final void ensureCapacity(int capacity, int visible) {

        if (elements != null) {
            if (capacity > elements.length) {
                // Next whole page strictly above capacity: with pageSize 10, capacities 20 and 23
                // both give 30.
                int newCapacity = pageSize * (1 + capacity / pageSize);

                if (positions != null) {
                    if (elements == null || elements.length < positions.length) {
                        throw new IllegalStateException("positions.length > elements.length");
                    }
                    E[] newElements = newArray(newCapacity);
                    int[] newPositions = new int[newCapacity];
                    Arrays.fill(newPositions, -1);
                    for (int i = 0; i < positions.length; i++) {
                        if (positions[i] != -1) {
                            // On growth, ring entries are rehashed to position % newCapacity.
                            // Slots that hold no position, and entries that lose their new slot
                            // to another position, have their elements recycled.
                            int index = positions[i] % newCapacity;
                            // Two old slots can map to one new slot, e.g. positions 4 and 24 when
                            // 15 slots grow to 20; the later old slot keeps it and the earlier
                            // element is recycled.
                            if (newElements[index] != null) {
                                recycleElement(newElements[index]);
                            }
                            newElements[index] = elements[i];
                            newPositions[index] = positions[i];
                        } else {
                            E recycle = elements[i];
                            if (recycle != null) {
                                recycleElement(recycle);
                            }
                        }
                    }
                    elements = newElements;
                    positions = newPositions;
                } else if (elements != null) {
                    E[] newElements = newArray(newCapacity);
                    // List elements keep their indices; new tail slots start empty.
                    System.arraycopy(elements, 0, newElements, 0, elements.length);
                    elements = newElements;
                }


            }
        }

        if (elements == null) {
            // Chooses the mode for good: a list when the visible count fits, else a ring of at
            // least pageSize slots.
            if (visible <= Math.max(capacity, limit)) {
                elements = newArray(Math.max(visible, capacity));
                positions = null;
            } else {
                capacity = Math.max(capacity, pageSize);
                elements = newArray(capacity);
                positions = new int[capacity];
                Arrays.fill(positions, -1);
            }
        }

        size = visible;
    }

    public final E getElement(int position) {
        // Passing the current length never grows storage; it only allocates on first use.
        ensureCapacity(elements != null ? elements.length : pageSize, size);

        if (elements != null) {

            // Direct indexing needs position below elements.length.
            if (elements.length >= size) {
                if (elements[position] == null) {
                    elements[position] = createElement();
                }
                if (positions != null) {
                    positions[position] = position;
                }
                return elements[position];
            } else {
                // With 10 slots, position 23 uses slot 3.
                int index = position % elements.length;
                if (elements[index] != null) {
                    // An occupied slot's element is recycled before reuse if it last held another
                    // position, and always in list mode; the same object is returned.
                    if (positions == null || (positions[index] != (position))) {
                        recycleElement(elements[index]);
                    }
                } else {
                    elements[index] = createElement();
                }
                if (positions != null) {
                    positions[index] = position;
                }
                return elements[index];
            }
        }
        return null;
    }
}
