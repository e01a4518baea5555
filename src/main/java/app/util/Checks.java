/*
 * Static null-tolerant predicates and comparisons for strings, numbers, lists, maps and UUIDs;
 * several are aliases of one another. Most equality helpers treat two nulls as equal and a single
 * null as different.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Checks {
	
	public static boolean isNull(@Nullable final Object o) { return o == null; }
	public static boolean isNotNull(@Nullable final Object o) { return o != null; }
	/**
	 * Null and empty lists both count as having no items.
	 */
	public static boolean hasItems(@Nullable final List<?> list) { return list != null && !list.isEmpty(); }
	public static boolean isEmptyList( @Nullable final List<?> list) { return ! hasItems(list); }
	public static boolean isZero(final int x) { return x == 0; }
	public static boolean isZero(final double x) { return x == 0d; }
	public static boolean isNotEmpty( @Nullable final String a) { return a != null && ! a.isEmpty(); }
	public static boolean isNullOrEmpty( @Nullable final String a) { return a == null || a.isEmpty(); }
	public static boolean isNonZeroFloat(final float x) { return x != 0f; }
	public static boolean hasEntries(@Nullable final Map<?, ?> map) { return map != null && map.keySet().size() > 0; }
	public static boolean isTrue(final boolean a) { return a ? true : false; }
	public static boolean not(final boolean a) { return ! a; }

	/**
	 * Two nulls match; a single null never matches.
	 */
	public static boolean stringsEqualIgnoreCase(@Nullable final String a, @Nullable final String b) {
		return isNull(a) && isNull(b)
				||
				isNotNull(a) && isNotNull(b) && a.equalsIgnoreCase(b);
	}

	public static boolean intsEqual(final int a, final int b) { return a == b; }
	public static boolean intsDiffer(final int a, final int b) { return ! intsEqual(a, b); }

	/**
	 * Unlike the other equality helpers, any null gives false. == on Integer compares object
	 * identity, so equal values outside the cached range (-128 to 127 by default) may give false.
	 */
	public static boolean integersIdentical(@Nullable final Integer a, @Nullable final Integer b) {
		return a != null && b != null && a == b;
	}

	public static boolean longsEqual(final long a, final long b) { return a == b; }
	public static boolean longsDiffer(final long a, final long b) { return ! longsEqual(a, b); }
	/**
	 * Case is ignored, so "Form" and "form" do not differ.
	 */
	public static boolean stringsDiffer(@Nullable final String a, @Nullable final String b) { return not(stringsEqualIgnoreCase(a, b)); }
	public static boolean uuidsEqual(@Nullable final UUID a, @Nullable final UUID b) {
		return
				isNull(a) && isNull(b)
						||
						isNotNull(a) && isNotNull(b) && a.equals(b);
	}
	public static boolean mapsEqual(@Nullable final HashMap a, @Nullable final HashMap b) {
		return
				isNull(a) && isNull(b)
						||
						isNotNull(a) && isNotNull(b) && a.equals(b);
	}
	/**
	 * A null list counts as empty, so null and an empty list are equal. Elements are compared in
	 * order with equals, which throws if an element of a is null.
	 */
	public static boolean listsEqual(@Nullable final ArrayList a, @Nullable final ArrayList b) {
		if (isEmptyList(a) && isEmptyList(b)) return true;
		if (isEmptyList(a) || isEmptyList(b)) return false;
		if (a.size() != b.size()) return false;

		for (int i = 0; i < a.size(); ++i) {
			if (not(a.get(i).equals(b.get(i)))) return false;
		}

		return true;
	}
	/**
	 * Uses Double.equals, so NaN equals NaN while 0.0 and -0.0 differ.
	 */
	public static boolean doublesDiffer(@Nullable final Double a, @Nullable final Double b) {
		if (isNull(a) && isNotNull(b)) return true;
		if (isNotNull(a) && isNull(b)) return true;
		if (isNull(a) && isNull(b)) return false;
		return ! a.equals(b);
	}
	/**
	 * Throws on an empty list; secondToLastItem needs at least two items.
	 */
	public static Object lastItem(final List a) { return a.get(a.size() - 1); }
	public static Object secondToLastItem(final ArrayList a) { return a.get(a.size() - 2); }
	/**
	 * Unboxing a null Long throws here, while isNonZeroLong returns false for null.
	 */
	public static boolean isZeroLong(@NonNull Long aLong) { return aLong == 0; }
	public static boolean isNonZeroLong(@Nullable Long aLong) { return aLong != null && aLong != 0; }
	public static boolean isNonZero(int a) { return a != 0; }

	/**
	 * True when every entry of keys appears in map with an equal value, and an empty keys map
	 * gives true. A null map, null keys or a null value in map gives false through the caught
	 * exception.
	 */
	public static boolean mapContainsAll(Map<String,String> map, Map<String,String> keys) {
		try {
			for (String key : keys.keySet()) {
				if (! map.containsKey(key) || ! map.get(key).equals(keys.get(key))) return false;
			}
		} catch (NullPointerException e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null for a null or empty list instead of throwing like lastItem.
	 */
	public static Object lastOrNull(ArrayList a) {
		return isEmptyList(a) ? null : a.get(a.size() - 1);
	}

	public static boolean isFalse(final boolean a) { return ! a; }
	public static boolean isEmpty(@Nullable final String a) { return isNullOrEmpty(a); }
	public static boolean isEmpty(@Nullable final List<?> list) { return isEmptyList(list); }
	public static boolean isNonEmptyString(@Nullable final String a) { return isNotEmpty(a); }
	public static boolean isNotEmptyList(@Nullable final List<?> list) { return hasItems(list); }

	public static boolean isEqual(@Nullable final String a, @Nullable final String b) {
		// Two nulls count as equal; case matters (see stringsEqualIgnoreCase).
		return isNull(a) && isNull(b) || isNotNull(a) && a.equals(b);
	}

	/**
	 * Case-sensitive counterpart of stringsDiffer.
	 */
	public static boolean isNotEqual(@Nullable final String a, @Nullable final String b) { return not(isEqual(a, b)); }
	public static boolean isEqualIgnoreCase(@Nullable final String a, @Nullable final String b) { return stringsEqualIgnoreCase(a, b); }

}
