/*
 * Declares one callback that receives a KeyedValue together with an int index.
 */
package collections.keyed;

public interface IndexedValueListener<V> {
	
	void onValueAt(KeyedValue<V> key, int index);
}
