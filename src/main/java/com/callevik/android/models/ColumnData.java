/*
 * Describes one data column: its key, title, data type, aggregation, formula, formatting and
 * assorted display flags, held in plain fields with accessors. Identity rests only on key and
 * title, which equals and hashCode both join into one string. Two columns that differ in every
 * other setting therefore still count as equal. newColumnWithKeyAndTitle derives a sibling column
 * under a new key and title, carrying over a subset of this column's settings. Instances are
 * Serializable, and one derived getter is hidden from Jackson.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ColumnData implements Serializable
{

	/**
	 * Compares key followed by title as one string; for example, key "sales" and title "Q1" give
	 * "salesQ1". Key and title must be non-null on both objects, since String.concat throws
	 * NullPointerException on a null receiver or argument.
	 */
	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		final ColumnData that = (ColumnData) o;

		final String keyFormat = this.key.concat(this.title);
		final String thatKey = that.key.concat(that.title);

		return !(keyFormat != null ? !keyFormat.equals(thatKey)
				: thatKey != null);

	}

	@Override
	public int hashCode()
	{
		// Hashes the same key-then-title text that equals compares, so equal columns hash alike.
		return (this.key + this.title).hashCode();
	}

	/**
	 * Copies priority, data type, aggregation, formula, formula keys, conditional formats, hidden
	 * and number format. The lists and objects are shared by reference, not cloned, so changing
	 * the formulaKeys list of one column changes it for the other. Format, type, transpose, flat,
	 * axis flags, default value and the remaining fields start at their defaults.
	 */
	public ColumnData newColumnWithKeyAndTitle(final String key,
			final String title)
	{
		final ColumnData columnData = new ColumnData();
		columnData.setPriority(this.priority);
		columnData.setDataType(this.dataType);
		columnData.setKey(key);
		columnData.setTitle(title);
		columnData.setAggregation(this.aggregation);
		columnData.setFormula(this.formula);
		columnData.setFormulaKeys(this.formulaKeys);
		columnData.setConditionalFormats(this.conditionalFormats);
		columnData.setHidden(this.hidden);
		columnData.setNumberFormat(this.numberFormat);

		return columnData;
	}

	/**
	 * Sets eight fields only; flat, hidden, numberFormat, priority and the others keep their
	 * defaults of false, null or 0.
	 */
	public ColumnData(final String format, final String dataType,
			final String type, final boolean transpose, final String key,
			final String title, final AggregateModel aggregation,
			final String formula)
	{
		super();
		this.format = format;
		this.dataType = dataType;
		this.type = type;
		this.transpose = transpose;
		this.key = key;
		this.title = title;
		this.formula = formula;
		this.aggregation = aggregation;
	}

	/** The Constant DATA. */
	public static final String DATA = "DATA";

	/** The Constant DIMENSION. */
	public static final String DIMENSION = "DIMENSION";

	/** The Constant FACT. */
	public static final String FACT = "FACT";

	/**
	 * Lower-case data type values; nothing in this class checks that dataType holds one of them.
	 */
	public static final String STRING = "string";

	public static final String DATE = "date";

	public static final String DATE_TIME = "datetime";

	public static final String TIME_OF_DAY = "timeofday";

	public static final String NUMBER = "number";

	public static final String KEY_SEPARATOR = "::";

	public String getFormat()
	{
		return format;
	}

	public String getDataType()
	{
		return dataType;
	}

	public String getType()
	{
		return type;
	}

	/**
	 * A boolean getter named with get rather than is; isFlatAndAggregateCandidate reads it.
	 */
	public boolean getTranspose()
	{
		return transpose;
	}

	public boolean isFlat()
	{
		return flat;
	}

	public String getKey()
	{
		return key;
	}


	public String getTitle()
	{
		return title;
	}

	public AggregateModel getAggregation()
	{
		return aggregation;
	}

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8006428636752633528L;

	private String format;

	private String dataType;

	private String type;

	private boolean transpose;

	private boolean flat;

	private String key;

	private String title;

	private AggregateModel aggregation;

	private String formula;

	private ArrayList<String> formulaKeys;

	private ArrayList<ConditionalFormat> conditionalFormats;

	private Object defaultValue;

	private boolean compareTo;

	private ArrayList<String> allowedValues;

	/**
	 * A Boolean rather than a boolean, so null, meaning never set, stays distinct from false and
	 * is carried as-is by newColumnWithKeyAndTitle.
	 */
	private Boolean hidden;

	private boolean xAxis;

	private boolean yAxis;

	private boolean isAggregateColumn;

	private boolean notUnique;

	private boolean isValueOnlyColumn;

	private ColumnDataFormat numberFormat;

	/**
	 * A raw ArrayList, so its element type is not checked at compile time.
	 */
	private ArrayList selectedValues;

	private HashMap<String, HashMap<String, Object>> localisationMap;

	private boolean fixed;

	private AggregateModel grandTotalConfig;

	/**
	 * A primitive int, so a priority that was never set reads as 0.
	 */
	private int priority;

	public ColumnData()
	{

	}

	public ColumnData(final String key, final String title)
	{
		this.key = key;
		this.title = title;
	}

	public ArrayList<ConditionalFormat> getConditionalFormats()
	{
		return conditionalFormats;
	}

	public ArrayList<String> getFormulaKeys()
	{
		return formulaKeys;
	}

	public Object getDefaultValue()
	{
		return defaultValue;
	}

	public void setFormat(final String format)
	{
		this.format = format;
	}

	public void setDataType(final String dataType)
	{
		this.dataType = dataType;
	}

	public void setType(final String type)
	{
		this.type = type;
	}

	public void setTranspose(final boolean transpose)
	{
		this.transpose = transpose;
	}

	public void setFlat(final boolean flat)
	{
		this.flat = flat;
	}

	public void setKey(final String key)
	{
		this.key = key;
	}

	public void setTitle(final String title)
	{
		this.title = title;
	}

	public boolean isxAxis()
	{
		return xAxis;
	}

	public boolean isyAxis()
	{
		return yAxis;
	}

	public boolean isFixed()
	{
		return fixed;
	}

	public void setxAxis(final boolean xAxis)
	{
		this.xAxis = xAxis;
	}

	public void setyAxis(final boolean yAxis)
	{
		this.yAxis = yAxis;
	}

	public void setAggregation(final AggregateModel aggregation)
	{
		this.aggregation = aggregation;
	}

	public String getFormula()
	{
		return formula;
	}

	public void setFormula(final String formula)
	{
		this.formula = formula;
	}

	public void setFixed(final boolean fixed)
	{
		this.fixed = fixed;
	}

	public void setDefaultValue(final Object defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public void setFormulaKeys(final ArrayList<String> formulaKeys)
	{
		this.formulaKeys = formulaKeys;
	}

	public boolean isCompareTo()
	{
		return compareTo;
	}

	public void setCompareTo(final boolean compareTo)
	{
		this.compareTo = compareTo;
	}

	public ArrayList<String> getAllowedValues()
	{
		return this.allowedValues;
	}

	public void setAllowedValues(final ArrayList<String> allowedValues)
	{
		this.allowedValues = allowedValues;
	}

	public void setHidden(final Boolean hidden)
	{
		this.hidden = hidden;
	}

	public Boolean getHidden()
	{
		return hidden;
	}

	public void setConditionalFormats(
			final ArrayList<ConditionalFormat> conditionalFormats)
	{
		this.conditionalFormats = conditionalFormats;
	}

	public boolean isNotUnique()
	{
		return notUnique;
	}

	public void setNotUnique(final boolean notUnique)
	{
		this.notUnique = notUnique;
	}

	public ColumnDataFormat getNumberFormat()
	{
		return numberFormat;
	}

	public void setNumberFormat(final ColumnDataFormat numberFormat)
	{
		this.numberFormat = numberFormat;
	}

	public void setValueOnlyColumn(final boolean valueOnlyColumn)
	{
		isValueOnlyColumn = valueOnlyColumn;
	}

	public boolean isValueOnlyColumn()
	{
		return isValueOnlyColumn;
	}

	public AggregateModel getGrandTotalConfig()
	{
		return grandTotalConfig;
	}

	public void setGrandTotalConfig(final AggregateModel grandTotalConfig)
	{
		this.grandTotalConfig = grandTotalConfig;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(final int priority)
	{
		this.priority = priority;
	}

	/**
	 * True only when flat is set and transpose is not. For example, flat=true with transpose=false
	 * gives true, and flat=true with transpose=true gives false.
	 */
	public boolean isFlatAndAggregateCandidate()
	{
		return isFlat() && !getTranspose();
	}

	public ArrayList getSelectedValues()
	{
		return selectedValues;
	}

	public void setSelectedValues(final ArrayList selectedValues)
	{
		this.selectedValues = selectedValues;
	}

	public HashMap<String, HashMap<String, Object>> getLocalisationMap()
	{
		return localisationMap;
	}

	@JsonIgnore
	public String getLocalisedTitle()
	{
		return this.getTitle();
	}

	/**
	 * Returns the title only, so it is null for a column built with the no-argument constructor
	 * until setTitle is called.
	 */
	@Override
	public String toString()
	{
		return this.title;
	}

}
