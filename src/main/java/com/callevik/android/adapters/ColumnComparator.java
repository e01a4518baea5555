/*
 * Orders table rows by the value in one column, for the table view's sorting. The column's
 * declared data type decides how two cells compare. Numbers compare as doubles, strings compare
 * with String.compareTo, and date-like types are parsed with the column's format and compared by
 * time. compare reads the inherited sort state and swaps the operands for descending order, so
 * every per-type rule runs ascending.
 */
package com.callevik.android.adapters;

import com.callevik.android.models.ColumnData;

import app.util3.DateUtils2;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.evrencoskun.tableview.sort.SortState;
import com.evrencoskun.tableview.sort.AbstractSortComparator;

public class ColumnComparator extends AbstractSortComparator implements
		Comparator<List<Object>> {

	private int columnIndex;

	private ColumnData columnData;

	/**
	 * The sort state is stored in the inherited mSortState field, which compare reads on each
	 * call.
	 */
	public ColumnComparator(int columnIndex, SortState sortState,
			ColumnData columnData) {
		this.columnIndex = columnIndex;
		this.mSortState = sortState;
		this.columnData = columnData;
	}

	public int compareBooleans(Boolean object1, Boolean object2) {
		// False sorts before true: compareBooleans(false, true) gives -1, and two equal values
		// give 0.
		return (object1.booleanValue() == object2.booleanValue() ? 0 : (object1 ? 1 : -1));
	}

	public int compareNumbers(Number number1, Number number2) {
		// Both values widen to double, so an Integer 3 and a Long 10 compare as -1. Longs beyond
		// 2^53 can lose precision and compare equal.
		double double1 = number1.doubleValue();
		double double2 = number2.doubleValue();
		return double1 < double2 ? -1 : (double1 > double2 ? 1 : 0);
	}

	public int compareDates(Date date1, Date date2) {
		// A null date sorts before any real date, and two nulls are equal.
		if (date1 == null && date2 == null) {
			return 0;
		}
		if (date1 == null) {
			return -1;
		}
		if (date2 == null) {
			return 1;
		}
		long time1 = date1.getTime();
		long time2 = date2.getTime();
		return (time1 < time2 ? -1 : (time1 > time2 ? 1 : 0));
	}

	@Override
	public int compare(List<Object> row1, List<Object> row2) {

		try {
			Object object1 = row1.get(columnIndex);
			Object object2 = row2.get(columnIndex);

			// Descending order swaps the arguments instead of negating the result, so nulls, which
			// sort first ascending, end up last. A row too short for the column is caught and
			// treated as equal.
			if (mSortState == SortState.ASCENDING) {
				return compareValues(object1, object2);
			} else {
				return compareValues(object2, object1);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * Compares the 2 objects for sorting
	 */
	protected int compareValues(Object object1, Object object2) {
		if (object1 == null && object2 == null) {
			return 0;
		}
		if (object1 == null) {
			return -1;
		}
		if (object2 == null) {
			return 1;
		}
		// The column's data type, not the runtime class, chooses the comparison. Strings compare
		// by UTF-16 code units, so "B" sorts before "a". Date, datetime and timeofday cells are
		// reparsed on every comparison, and a parse returning null sorts first.
		Class<?> object1Class = object1.getClass();
		if (columnData.getDataType().equals("number")) {
			return compareNumbers((Number) object1, (Number) object2);
		} else if (columnData.getDataType().equals("string")) {
			return ((String) object1).compareTo((String) object2);
		} else if (columnData.getDataType().equals("date")
				|| columnData.getDataType().equals("datetime")
				|| columnData.getDataType().equals("timeofday")) {
			Date obj1Date = DateUtils2.parseDate(object1.toString(), columnData.getFormat());
			Date obj2Date = DateUtils2.parseDate(object2.toString(), columnData.getFormat());
			return compareDates(obj1Date, obj2Date);
		} else {
			// For other types, the first value's class decides: Booleans compare as booleans, and
			// everything else is cast to String.
			if (object1Class == Boolean.class) {
				return compareBooleans((Boolean) object1, (Boolean) object2);
			}
			return ((String) object1).compareTo((String) object2);
		}
	}

}
