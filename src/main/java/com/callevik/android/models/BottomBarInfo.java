package com.callevik.android.models;

import android.content.Context;

import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.callevik.android.R;
import com.callevik.android.ApplicationFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Bottom bar settings
 */
@JsonIgnoreProperties
public class BottomBarInfo
{

	private String bottomBarLandingTabId;

	private ArrayList<TabInfo> tabs;

	public BottomBarInfo(final String bottomBarLandingTabId,
			final ArrayList<TabInfo> tabs)
	{
		super();
		this.bottomBarLandingTabId = bottomBarLandingTabId;
		this.tabs = tabs;
	}

	/**
	 * Reads the same raw resource as getBottomBarInfo but maps it to DisplayConfiguration. Returns
	 * null when reading or parsing fails, since Jackson parse errors are IOExceptions too.
	 */
	public static DisplayConfiguration getBottomBarConfig(
			final Context context)
	{
		// Creating an object of the InputStream and getting resource of the
		// file
		try (final InputStream file = context.getResources()
				.openRawResource(R.raw.bottom_bar_info))
		{
			// reading all bytes
			final int size = file.available();
			final byte[] buffer = new byte[size];
			file.read(buffer, 0, size);
			// Convert all the chars to string using the default character set
			final String json_str = new String(buffer);
			final DisplayConfiguration bottomBarInfo = ApplicationFile
					.getInstance().getObjectMapper()
					.readValue(json_str, DisplayConfiguration.class);
			return bottomBarInfo;
		} catch (final IOException ex)
		{
			// Callers get null here rather than an exception and must check for it.
			return null;
		}

	}

	public static BottomBarInfo getBottomBarInfo(final Context context)
	{
		// Creating an object of the InputStream and getting resource of the
		// file
		try (final InputStream file = context.getResources()
				.openRawResource(R.raw.bottom_bar_info))
		{
			// reading all bytes
			final int size = file.available();
			final byte[] buffer = new byte[size];
			file.read(buffer, 0, size);
			// Convert all the chars to string using the default character set
			final String json_str = new String(buffer);
			final BottomBarInfo bottomBarInfo = ApplicationFile.getInstance()
					.getObjectMapper().readValue(json_str, BottomBarInfo.class);
			return bottomBarInfo;
		} catch (final IOException ex)
		{
			return null;
		}

	}

	/**
	 * Gets the tab index.
	 *
	 * @param tabCode
	 *            the tab code
	 * @return the tab index
	 */
	public int getTabIndex(final String tabCode)
	{
		// Defaults to 0, so an empty code, a missing or empty tab list, or an unmatched code all
		// select the first tab. Matching ignores case, and the first match wins.
		int tabIndex = 0;
		if (Checks.isNotEmpty(tabCode) && Checks.hasItems(this.tabs))
		{
			for (int index = 0; index < this.tabs.size(); index++)
			{
				final TabInfo tab = this.tabs.get(index);
				if (tabCode.equalsIgnoreCase(tab.getId()))
				{
					tabIndex = index;
					break;
				}
			}
		}
		return tabIndex;
	}

	/**
	 * Requires tabs and every tab id to be non-null. Unlike getTabIndex, the id match is exact and
	 * case-sensitive.
	 */
	public boolean hasAlertsTab()
	{
		for (final TabInfo tabInfo : this.tabs)
		{
			if (tabInfo.getId().equals("A"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks for contacts tab.
	 *
	 * @return true, if successful
	 */
	public boolean hasContactsTab()
	{
		for (final TabInfo tab : this.tabs)
		{
			if (tab.getId().equals("C"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Used by readValue in getBottomBarInfo, which builds the object through this constructor and
	 * the setters.
	 */
	public BottomBarInfo()
	{
		super();
	}

	public String getBottomBarLandingTabId()
	{
		return bottomBarLandingTabId;
	}

	public ArrayList<TabInfo> getTabs()
	{
		return tabs;
	}

	public void setBottomBarLandingTabId(final String bottomBarLandingTabId)
	{
		this.bottomBarLandingTabId = bottomBarLandingTabId;
	}

	public void setTabs(final ArrayList<TabInfo> tabs)
	{
		this.tabs = tabs;
	}

}
