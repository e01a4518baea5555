/*
 * Long counterpart of the int range iterator: walks from first toward last by step and ends only
 * once a value equal to last has been returned.
 */
package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongRangeIterator extends LongIterator {
    private final long step;
    private final long last;
    private long next;

    private boolean nextAvailable;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;

        // The range is empty when step points away from last, e.g. 5 to 1 with step 1; next is
        // then last, so the first nextLong throws.
        this.nextAvailable = step > 0 ? first <= last : first >= last;
        this.next = this.nextAvailable ? first : last;
    }

    @Override
    public long nextLong() {
        long value = this.next;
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
