/*
 * Carries the number-format settings of a column: a format string, exp, locale and round-off mode.
 * All four are plain strings, set through the constructor or the setters, and the class stays
 * Serializable with a fixed version id.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties
public class ColumnDataFormat implements Serializable
{

	/**
	 * Round-off mode values named by the class; setRoundOff accepts any string and does not check
	 * it against these.
	 */
	public static final String ROUND_OFF_CEILING = "CEILING";

	public static final String ROUND_OFF_NEAREST = "NEAREST";

	public static final String ROUND_OFF_FLOOR = "FLOOR";

	private static final long serialVersionUID = -4564441737123378003L;

	private String format;

	private String exp;

	private String locale;

	private String roundOff;

	public ColumnDataFormat(final String format, final String exp,
			final String locale, final String roundOff)
	{
		super();
		this.format = format;
		this.exp = exp;
		this.locale = locale;
		this.roundOff = roundOff;
	}

	public ColumnDataFormat()
	{
		super();
	}

	public String getExp()
	{
		return exp;
	}

	public String getFormat()
	{
		return format;
	}

	public String getLocale()
	{
		return locale;
	}

	public String getRoundOff()
	{
		return roundOff;
	}

	public void setExp(final String exp)
	{
		this.exp = exp;
	}

	public void setFormat(final String format)
	{
		this.format = format;
	}

	public void setLocale(final String locale)
	{
		this.locale = locale;
	}

	public void setRoundOff(final String roundOff)
	{
		this.roundOff = roundOff;
	}

}
