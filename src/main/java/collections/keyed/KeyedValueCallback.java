/*
 * Declares one callback that is handed a single KeyedValue.
 */
package collections.keyed;

public interface KeyedValueCallback<K> {
	
	void onKeyedValue(KeyedValue<K> value);
	
}
