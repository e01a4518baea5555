/*
 * Pairs a key of any type with a String name; the constructor sets both, and they are only read
 * afterwards.
 */
package collections.keyed;

public class KeyedValue<K> {
	private K key;
	private String name;
	
	public KeyedValue(K key, String name) {
		this.key = key;
		this.name = name;
	}
	
	public K getKey() {
		return key;
	}
	
	public String getName() {
		return name;
	}
}
