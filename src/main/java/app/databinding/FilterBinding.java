/*
 * Exposes the filter screen's views as public final fields: a drawer layout, a navigation view, a
 * toolbar, sort controls, a recycler view and a view pager for forms, form-name, field and status
 * sections with their own recycler views, start and end date texts, and plain divider views. Each
 * field is assigned once in the constructor, so a subclass must resolve all twenty-three views
 * before calling it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

public abstract class FilterBinding extends ViewDataBinding {
    // views
    public final TextView Formname;
    public final TextView StatusesToDisplayed;
    public final DrawerLayout drawerLayout;
    public final TextView endDate;
    public final TextView fieldNamesToDisplayed;
    public final RecyclerView filterFormRecyclerView;
    public final ViewPager filterFormViewPager;
    public final LinearLayout formFilteringHamburgerMenu;
    public final LinearLayout formNameLinearLayout;
    /**
     * horizontalLine1, verticalLine1 and verticalLine2 are typed as plain View, so only View
     * methods are available on them without a cast.
     */
    public final View horizontalLine1;
    public final NavigationView navigationView;
    public final RecyclerView selectedFieldsRecyclerView;
    public final RecyclerView selectedStatusesRecyclerView;
    public final TextView sortByTextView;
    public final ImageView sortImage;
    public final ImageView sortUpDown;
    public final TextView startDate;
    public final LinearLayout statusSpinnerLinearLayout;
    public final TextView textViewFormName;
    public final TextView textViewSortByItem;
    /**
     * This is the appcompat Toolbar rather than the platform one, so it can be passed to an
     * AppCompat activity's setSupportActionBar.
     */
    public final Toolbar toolbar;
    public final View verticalLine1;
    public final View verticalLine2;
    /**
     * Each argument is stored under the field of the same name, matched by position. With this
     * many TextView parameters, a caller that swaps two of them would still compile but would bind
     * the wrong views.
     */
    protected FilterBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView Formname
        , android.widget.TextView StatusesToDisplayed
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , android.widget.TextView endDate
        , android.widget.TextView fieldNamesToDisplayed
        , androidx.recyclerview.widget.RecyclerView filterFormRecyclerView
        , androidx.viewpager.widget.ViewPager filterFormViewPager
        , android.widget.LinearLayout formFilteringHamburgerMenu
        , android.widget.LinearLayout formNameLinearLayout
        , android.view.View horizontalLine1
        , com.google.android.material.navigation.NavigationView navigationView
        , androidx.recyclerview.widget.RecyclerView selectedFieldsRecyclerView
        , androidx.recyclerview.widget.RecyclerView selectedStatusesRecyclerView
        , android.widget.TextView sortByTextView
        , android.widget.ImageView sortImage
        , android.widget.ImageView sortUpDown
        , android.widget.TextView startDate
        , android.widget.LinearLayout statusSpinnerLinearLayout
        , android.widget.TextView textViewFormName
        , android.widget.TextView textViewSortByItem
        , androidx.appcompat.widget.Toolbar toolbar
        , android.view.View verticalLine1
        , android.view.View verticalLine2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.Formname = Formname;
        this.StatusesToDisplayed = StatusesToDisplayed;
        this.drawerLayout = drawerLayout;
        this.endDate = endDate;
        this.fieldNamesToDisplayed = fieldNamesToDisplayed;
        this.filterFormRecyclerView = filterFormRecyclerView;
        this.filterFormViewPager = filterFormViewPager;
        this.formFilteringHamburgerMenu = formFilteringHamburgerMenu;
        this.formNameLinearLayout = formNameLinearLayout;
        this.horizontalLine1 = horizontalLine1;
        this.navigationView = navigationView;
        this.selectedFieldsRecyclerView = selectedFieldsRecyclerView;
        this.selectedStatusesRecyclerView = selectedStatusesRecyclerView;
        this.sortByTextView = sortByTextView;
        this.sortImage = sortImage;
        this.sortUpDown = sortUpDown;
        this.startDate = startDate;
        this.statusSpinnerLinearLayout = statusSpinnerLinearLayout;
        this.textViewFormName = textViewFormName;
        this.textViewSortByItem = textViewSortByItem;
        this.toolbar = toolbar;
        this.verticalLine1 = verticalLine1;
        this.verticalLine2 = verticalLine2;
    }
}
