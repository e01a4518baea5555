/*
 * Holds per-chart display settings and turns its optional list of colour strings into Android
 * colour ints. getColorArray builds the whole palette for a chart. When no colours are configured,
 * it falls back to the charting library's COLORFUL_COLORS template. getColorForIndex picks one
 * colour per series index, cycling through the configured list. When there is no config or no
 * colours, it falls back to ChatTextUtils.pickNameColor instead. The remaining fields are plain
 * flags and lists carried with the chart.
 */
package com.callevik.android.models;

import android.content.Context;
import android.graphics.Color;

import app.util.Checks;

import com.github.mikephil.charting.utils.ColorTemplate;

import app.util3.ChatTextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartConfig implements Serializable
{
	/**
	 * A null config and a null or empty colour list both take the template branch. Each configured
	 * entry must be a string Color.parseColor accepts, such as "#FF0000"; an entry it cannot parse
	 * throws IllegalArgumentException rather than falling back.
	 */
	public static List<Integer> getColorArray(final ChartConfig chartConfig)
	{
		List<Integer> colors = new ArrayList<>();
		if (chartConfig != null && Checks.hasItems(chartConfig.getColors()))
		{
			for (final String stringColor : chartConfig.getColors())
			{
				colors.add(Color.parseColor(stringColor));
			}
		} else
		{
			// Replaces the empty list with one built from the library template, so the caller gets
			// a filled list in either branch.
			colors = ColorTemplate.createColors(ColorTemplate.COLORFUL_COLORS);
		}
		return colors;
	}

	public static Integer getColorForIndex(final Context context,
			final ChartConfig chartConfig, Integer index)
	{
		if (chartConfig == null)
		{
			// Without a config, the index's decimal text, for example "2" for index 2, goes to
			// pickNameColor, whose result must itself be a string Color.parseColor accepts.
			return Color.parseColor(
					ChatTextUtils.pickNameColor(index.toString(), context));
		} else
		{
			if (Checks.isEmptyList(chartConfig.getColors()))
			{
				return Color.parseColor(
						ChatTextUtils.pickNameColor(index.toString(), context));
			} else
			{
				try
				{
					// Cycles through the colours. With 3 colours, index 3 becomes 0, index 4
					// becomes 1 and index 5 becomes 2.
					if (index > chartConfig.getColors().size() - 1)
					{
						index = index % chartConfig.getColors().size();
					}
					return Color.parseColor(chartConfig.getColors().get(index));
				} catch (final IndexOutOfBoundsException ex)
				{
					return Color.parseColor(ChatTextUtils
							.pickNameColor(index.toString(), context));
				}
			}
		}
	}

	/**
	 * Explicit version id, so serialized instances stay readable after compatible edits to the
	 * fields below.
	 */
	private static final long serialVersionUID = -3962089604569850911L;

	private boolean hideLegends;

	private boolean moveToNavLevel;

	private boolean hasDependent;

	private boolean hideLocalFilters;

	private boolean hideChildHierarchy;

	private ArrayList<String> trends;

	private ArrayList<String> trendsDirection;

	private ArrayList<DependentConfiguration> dependentsConfiguration;

	private ArrayList<String> colors;

	private String yAxisTitle;

	private ArrayList<NavLevelConfigurations> navLevelConfigurations;

	public ArrayList<String> getColors()
	{
		return colors;
	}

	public ArrayList<DependentConfiguration> getDependentsConfiguration()
	{
		return dependentsConfiguration;
	}

	public ArrayList<NavLevelConfigurations> getNavLevelConfigurations()
	{
		return navLevelConfigurations;
	}

	public ArrayList<String> getTrends()
	{
		return trends;
	}

	public ArrayList<String> getTrendsDirection()
	{
		return trendsDirection;
	}

	public String getyAxisTitle()
	{
		return yAxisTitle;
	}

	public boolean isHasDependent()
	{
		return hasDependent;
	}

	public boolean isHideChildHierarchy()
	{
		return hideChildHierarchy;
	}

	public boolean isHideLegends()
	{
		return hideLegends;
	}

	public boolean isHideLocalFilters()
	{
		return hideLocalFilters;
	}

	public boolean isMoveToNavLevel()
	{
		return moveToNavLevel;
	}

	public void setColors(final ArrayList<String> colors)
	{
		this.colors = colors;
	}

	public void setDependentsConfiguration(
			final ArrayList<DependentConfiguration> dependentsConfiguration)
	{
		this.dependentsConfiguration = dependentsConfiguration;
	}

	public void setHasDependent(final boolean hasDependent)
	{
		this.hasDependent = hasDependent;
	}

	public void setHideChildHierarchy(final boolean hideChildHierarchy)
	{
		this.hideChildHierarchy = hideChildHierarchy;
	}

	public void setHideLegends(final boolean hideLegends)
	{
		this.hideLegends = hideLegends;
	}

	public void setHideLocalFilters(final boolean hideLocalFilters)
	{
		this.hideLocalFilters = hideLocalFilters;
	}

	public void setMoveToNavLevel(final boolean moveToNavLevel)
	{
		this.moveToNavLevel = moveToNavLevel;
	}

	public void setNavLevelConfigurations(
			final ArrayList<NavLevelConfigurations> navLevelConfigurations)
	{
		this.navLevelConfigurations = navLevelConfigurations;
	}

	public void setTrends(final ArrayList<String> trends)
	{
		this.trends = trends;
	}

	public void setTrendsDirection(final ArrayList<String> trendsDirection)
	{
		this.trendsDirection = trendsDirection;
	}

	public void setyAxisTitle(final String yAxisTitle)
	{
		this.yAxisTitle = yAxisTitle;
	}
}
