/*
 * Carries one int count, set at construction and returned by getCount.
 */
package app.events;

public class CountHolder {
    int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count ;
    }

}
