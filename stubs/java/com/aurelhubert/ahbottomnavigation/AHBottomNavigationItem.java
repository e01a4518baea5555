// Stand-in for com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem (the AHBottomNavigation library; not the real
// one): it is not served by the registries reachable here. A tab's title and icon.
package com.aurelhubert.ahbottomnavigation;

/** One tab of an AHBottomNavigation. */
public class AHBottomNavigationItem {

    private final String title;
    private final int drawableRes;

    public AHBottomNavigationItem(String title, int drawableRes) {
        this.title = title;
        this.drawableRes = drawableRes;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
