/*
 * Yields ints from first to last by step as a Kotlin IntIterator. Iteration stops only when the
 * current value equals last, so last must be reachable from first in whole steps; hasNext just
 * reports nextAvailable.
 */
package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private final int last;
    private int next;

    private boolean nextAvailable;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;

        this.nextAvailable = step > 0 ? first <= last : first >= last;
        this.next = this.nextAvailable ? first : last;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Returning last ends iteration, e.g. 0 to 6 by 2 yields 0, 2, 4, 6; on an empty range
        // next already equals last, so this throws.
        if (value == last) {
            if (!nextAvailable) {
                throw new NoSuchElementException();
            }
            nextAvailable = false;
        }
        else {
            this.next = value + step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return nextAvailable;
    }
}
