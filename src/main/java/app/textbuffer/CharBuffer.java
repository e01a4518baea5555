/*
 * Collects characters into a fixed array, silently dropping any beyond capacity, and reset reuses
 * the array.
 */
package app.textbuffer;

public class CharBuffer
{
    private int count;
    private char array[];

    public CharBuffer(final int size)
    {
        array = new char[size];
    }

    public void append(final char c)
    {
        // Only size minus one characters are ever kept. For example, a size of 4 holds at most 3.
        if (count < array.length - 1)
        {

            array[count++] = c;
        }
    }

    public void reset()
    {
        count = 0;
    }

    public int size()
    {
        return count;
    }

    @Override
    public String toString() {
        return new String(array, 0, count);
    }
}
